/*
 * Runs a 144-cell tic-tac-toe board whose whole state lives in one string of cell characters
 * followed by turn and last-move data. onViewCreated restores or initialises that string and
 * builds the adapter; local taps in onItemClick and remote states in turn both rewrite the string,
 * refresh the adapter and re-check for a win or a full board. The @State fields are saved to a
 * Bundle and through SharedPreferenceHelper so the board survives re-creation.
 */
package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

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

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.games.BaseGameFragment;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

public class TicTacX5Fragment extends BaseGameFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.gridview)
    GridView grid;

    TickTackX5Adapter adapter;

    @State
    char yourFigure;

    @State
    String fieldState;

    @State
    int highlighted;

    @State
    Boolean win;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tictac_x5_layout, container, false);

        unbinder = ButterKnife.bind(TicTacX5Fragment.this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears grid once the view is gone; this relies on onCreateView having run first, since
        // unbinder is only set there.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            // With no framework Bundle, falls back to the state last persisted in
            // onSaveInstanceState, so a fresh fragment can resume a game.
            savedInstanceState = SharedPreferenceHelper.getInstanceState();
        }
        // Must run before the adapter is built, because the adapter is seeded with the restored
        // fieldState and highlighted.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Still null means a brand-new game: a true 'waiting' argument makes this side X,
        // otherwise O, with an empty board and no highlight.
        if (savedInstanceState == null) {
            if (getArguments() == null || getArguments().isEmpty())
                throw new IllegalStateException("must receive INITIATOR and GAME_CREATED params.");

            boolean initiator = getArguments().getBoolean("waiting");

            yourFigure = initiator ? 'X' : 'O';
            fieldState = "------------------------------------------------------------------------------------------------------------------------------------------------_X";
            highlighted = -1;
        }

        adapter = new TickTackX5Adapter(getActivity(), fieldState, highlighted);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        win = TickTackX5Util.checkEnd(fieldState, yourFigure);

        // checkEnd gives null while the game is open; a board with no '-' left also ends it, then
        // as a draw with win null.
        if (win != null || !fieldState.contains(String.valueOf('-')))
            finish(win);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
        SharedPreferenceHelper.saveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = TicTacApplication.getRefWatcher();
        refWatcher.watch(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores taps on the opponent's turn or on a taken cell; positions run 0 to 143 from the
        // adapter.
        if (!TickTackX5Util.isMyTurn(fieldState, yourFigure) || fieldState.charAt(position) != '-')
            return;

        highlighted = -1;
        StringBuilder fieldBuilder = new StringBuilder(fieldState);
        fieldBuilder.replace(position, position + 1, String.valueOf(yourFigure));
        // index 145 holds whose turn is next, the tail from 146 holds the last move
        fieldBuilder.replace(145, 146, String.valueOf(yourFigure == 'X' ? 'O' : 'X'));
        String str = Integer.toString(position);
        // The tail becomes the decimal position, e.g. a tap on cell 37 by X writes 'X' at 37, 'O'
        // at 145 and "37" from 146 onward.
        fieldBuilder.replace(146, fieldBuilder.length(), str);

        fieldState = fieldBuilder.toString();
        adapter.setFieldState(fieldState);
        adapter.setHighlighted(highlighted);
        adapter.notifyDataSetChanged();

        onTurn(fieldState);

        win = TickTackX5Util.checkEnd(fieldState, yourFigure);
        if (win != null || !fieldState.contains(String.valueOf('-')))
            finish(win);
    }

    private void clearField(Boolean win) {
        // After a decided game the winner takes 'O' and the loser 'X'; a draw keeps both figures.
        // E.g. win true makes this side 'O'.
        if (win != null)
            yourFigure = win ? 'O' : 'X';

        fieldState = "------------------------------------------------------------------------------------------------------------------------------------------------_X";
        adapter.setFieldState(fieldState);

        highlighted = -1;
        adapter.setHighlighted(highlighted);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void restart() {
        clearField(win);
        // win is cleared only after clearField has used it to swap figures.
        win = null;
    }

    @Override
    public void turn(String field) {
        fieldState = field;

        // The highlight comes from the received state, whereas a local move resets it to -1.
        highlighted = TickTackX5Util.getHighlighted(fieldState);
        adapter.setHighlighted(highlighted);

        adapter.setFieldState(fieldState);
        adapter.notifyDataSetChanged();

        win = TickTackX5Util.checkEnd(fieldState, yourFigure);
        if (win != null || !fieldState.contains(String.valueOf('-')))
            finish(win);
    }

    @Override
    public String getFieldState() {
        return fieldState;
    }

}
