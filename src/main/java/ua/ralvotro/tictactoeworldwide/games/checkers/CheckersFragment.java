/*
 * Runs one player's side of a checkers game on a grid. The board is a string whose first 32
 * characters are figure positions and whose character at index 33 names the side to move. A tap on
 * an own figure asks CheckersUtil for landing cells and capturable victims; a following tap moves
 * the figure, records captures in killed, continues capture chains, and on turn end removes the
 * captured figures, passes the move marker and sends the board through onTurn. Opponent boards
 * arrive through turn, are mirrored, and have their changed cells highlighted.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.leakcanary.RefWatcher;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.games.BaseGameFragment;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

public class CheckersFragment extends BaseGameFragment implements AdapterView.OnItemClickListener {
    /**
     * The victims map is written to the bundle by hand: the list of keys goes under this name, and
     * one list per key goes under this name followed by the key.
     */
    private static final String VICTIMS_KEY = "victims";
    @BindView(R.id.gridview)
    GridView grid;
    @State
    String fieldState;
    @State
    ArrayList<Integer> highlighted;
    @State
    ArrayList<Integer> killed;
    @State
    int selected;
    @State
    char yourColor;
    @State
    boolean attackAvailible;
    CheckersAdapter adapter;
    /**
     * Maps a capturable figure position to the landing positions that capture it; calcHighlighted
     * fills it. It is not an Icepick field, so onSaveInstanceState saves it explicitly.
     */
    Map<Integer, ArrayList<Integer>> victims;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkers_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared before unbind, because unbind sets grid to null.
        grid.setOnItemClickListener(null);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the system passes no bundle, the copy stored in shared preferences is used, so a
        // game can resume in a freshly created fragment; only when both are null does setup come
        // from the arguments.
        if (savedInstanceState == null) savedInstanceState = SharedPreferenceHelper.getInstanceState();
        Icepick.restoreInstanceState(this, savedInstanceState);

        if (savedInstanceState == null) {

            if (getArguments() == null || getArguments().isEmpty()) {
                throw new IllegalStateException("must receive INITIATOR and GAME_CREATED params.");
            }
            // The waiting argument chooses the side: true gives WHITE with INITIAL_FIELD_W, false
            // gives BLACK with INITIAL_FIELD_B.
            boolean initiator = getArguments().getBoolean("waiting");

            yourColor = initiator ? CheckersUtil.WHITE : CheckersUtil.BLACK;
            fieldState = yourColor == CheckersUtil.WHITE ? CheckersUtil.INITIAL_FIELD_W : CheckersUtil.INITIAL_FIELD_B;
            highlighted = new ArrayList<>();
            killed = new ArrayList<>();
            victims = new HashMap<>();
            selected = -1;
        } else {
            ArrayList<Integer> victimsKeys = savedInstanceState.getIntegerArrayList(VICTIMS_KEY);
            victims = new HashMap<>();
            // This expects a bundle written by onSaveInstanceState, which always stores the key
            // list alongside one list per key.
            for (int i : victimsKeys) {
                victims.put(i, savedInstanceState.getIntegerArrayList(VICTIMS_KEY + i));
            }
        }

        adapter = new CheckersAdapter(getActivity(), fieldState, highlighted, selected);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        // A restored board may already be decided; checkEnd returns null while play continues and
        // otherwise the result passed to finish.
        Boolean win = CheckersUtil.checkEnd(fieldState, yourColor, killed);
        if (win != null) finish(win);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);

        ArrayList<Integer> victimsKeys = new ArrayList<>();
        for (int i : victims.keySet()) {
            victimsKeys.add(i);
            outState.putIntegerArrayList(VICTIMS_KEY + i, victims.get(i));
        }
        outState.putIntegerArrayList(VICTIMS_KEY, victimsKeys);

        // Shared preferences keep this bundle as the fallback that onViewCreated reads when no
        // saved state is passed.
        SharedPreferenceHelper.saveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = TicTacApplication.getRefWatcher();
        refWatcher.watch(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMyTurn()) {
            int figurePos = CheckersUtil.calcFigurePos(position);
            // While a capture chain is in progress (killed is non-empty), only taps on highlighted
            // positions are handled; every other tap is ignored.
            if (killed.isEmpty() || highlighted.contains(figurePos)) {
                // Tapping the selected figure again, or a cell with no figure position, cancels
                // the selection.
                if (figurePos == selected || figurePos == -1) {
                    highlighted.clear();
                    victims.clear();
                    selected = -1;
                } else if (fieldState.charAt(figurePos) == CheckersUtil.EMPTY) {
                    if (highlighted.contains(figurePos)) {
                        if (selected == -1) {
                            return;
                        }
                        StringBuilder sb = new StringBuilder(fieldState);
                        sb.replace(selected, selected + 1, String.valueOf(CheckersUtil.EMPTY));
                        // The move is built on a copy of the board: the source cell becomes EMPTY
                        // and the target receives the moved character.
                        sb.replace(figurePos, figurePos + 1, String.valueOf(fieldState.charAt(selected)));

                        boolean kill = false;
                        // Every victim whose landing list contains the target is added to killed;
                        // captured figures stay on the board until the chain ends.
                        for (int victim : victims.keySet()) {
                            if (victims.get(victim).contains(figurePos)) {
                                killed.add(victim);
                                kill = true;
                            }
                        }

                        char figure = sb.charAt(figurePos);
                        // An own plain figure landing on positions 0 to 3 is crowned by writing
                        // the upper-case form of yourColor.
                        if ((figure == yourColor && figurePos < 4)
                                || (figure != yourColor && figurePos > 27)) {
                            sb.replace(figurePos, figurePos + 1, String.valueOf(Character.toUpperCase(yourColor)));
                        }
                        fieldState = sb.toString();

                        if (kill) {
                            // After a capture, landing cells are recomputed from the new square
                            // with killed passed in. An empty victims result ends the chain:
                            // captured cells are emptied, killed is cleared and the turn passes.
                            // Otherwise the moved figure stays selected and only the next capture
                            // landings are highlighted.
                            CheckersUtil.calcHighlighted(figurePos, fieldState, highlighted, victims, killed);
                            selected = figurePos;
                            if (victims.isEmpty()) {
                                highlighted.clear();
                                selected = -1;

                                StringBuilder sb1 = new StringBuilder(fieldState);
                                for (int kd : killed) {
                                    sb1.replace(kd, kd + 1, String.valueOf(CheckersUtil.EMPTY));
                                }
                                fieldState = sb1.toString();
                                killed.clear();

                                finishTurn();
                            } else {
                                highlighted.clear();
                                for (List l : victims.values()) {
                                    highlighted.addAll(l);
                                }
                            }
                        } else {
                            highlighted.clear();
                            victims.clear();
                            selected = -1;
                            finishTurn();
                        }

                        // The board is sent after every step, so the opponent also receives the
                        // intermediate states of a capture chain, not only the final one.
                        onTurn(fieldState);

                        Boolean win = CheckersUtil.checkEnd(fieldState, yourColor, killed);
                        if (win != null) finish(win);
                    } else {
                        if (fieldState.charAt(figurePos) != CheckersUtil.EMPTY) {
                            throw new RuntimeException("Shouldn't be here");
                        }
                        highlighted.clear();
                        victims.clear();
                        selected = -1;
                    }
                } else if (Character.toLowerCase(fieldState.charAt(figurePos)) == yourColor) {// own piece, plain or crowned
                    highlighted.clear();
                    victims.clear();
                    selected = figurePos;
                    // attackAvailible, set in turn from the last received board, is passed to the
                    // target calculation for the newly selected figure.
                    CheckersUtil.calcHighlighted(figurePos, fieldState, highlighted, victims, attackAvailible);
                }

                adapter.setFieldState(fieldState);
                adapter.setHighlighted(highlighted);
                adapter.setSelected(selected);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isMyTurn() {
        return fieldState.charAt(33)  == yourColor;
    }

    private void finishTurn() {
        // The marker only flips while it still names yourColor, so a repeated call within the same
        // turn changes nothing.
        if (isMyTurn()) {
            StringBuilder sb = new StringBuilder(fieldState);
            if (yourColor == CheckersUtil.WHITE) {
                sb.replace(33, 34, String.valueOf(CheckersUtil.BLACK));
            } else {
                sb.replace(33, 34, String.valueOf(CheckersUtil.WHITE));
            }
            this.fieldState = sb.toString();
        }
    }

    private void calcOpponentMove(String lastFieldState, String newFieldState, ArrayList<Integer> highlighted) {
        highlighted.clear();
        // Only indices 0 to 31 are compared, so a change of the turn marker is never highlighted;
        // for example, a figure moving from 9 to 13 highlights 9 and 13.
        for (int i = 0; i < 32; i++) {
            if (lastFieldState.charAt(i) != newFieldState.charAt(i)) {
                highlighted.add(i);
            }
        }
    }

    @Override
    public void restart() {
        // Restart keeps yourColor, so each side gets its own starting layout back.
        fieldState = yourColor == CheckersUtil.WHITE ? CheckersUtil.INITIAL_FIELD_W : CheckersUtil.INITIAL_FIELD_B;
        attackAvailible = false;
        highlighted.clear();
        killed.clear();
        victims.clear();
        selected = -1;
        adapter.setFieldState(fieldState);
        adapter.setHighlighted(highlighted);
        adapter.setSelected(selected);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void turn(String fieldState) {
        // Received boards are mirrored with reverseField before they are compared with the local
        // board and stored.
        String newField = CheckersUtil.reverseField(fieldState);

        calcOpponentMove(this.fieldState, newField, highlighted);
        this.fieldState = newField;

        adapter.setFieldState(newField);
        adapter.notifyDataSetChanged();

        Boolean win = CheckersUtil.checkEnd(newField, yourColor, killed);
        if (win != null) finish(win);

        // This is recomputed on every received board and used by the next selection in
        // onItemClick.
        attackAvailible = CheckersUtil.isAttackAvailable(newField, yourColor);
    }

    @Override
    public String getFieldState() {
        // WHITE's board is sent as stored, while BLACK's is mirrored first.
        return yourColor == CheckersUtil.WHITE ? fieldState : CheckersUtil.reverseField(fieldState);
    }
}
