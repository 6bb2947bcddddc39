/*
 * Runs a tic-tac-toe board for a two-sided game, kept as a nine-character string indexed row by
 * row. When it is this side's turn, a cell tap writes the player's mark into the string, reports
 * it through onTurn and checks for an end. The host delivers the other side's moves through turn
 * and starts a new round with restart. After each change checkEnd looks for a line or a full
 * board, draws the strike line and calls finish. State survives recreation through Icepick and a
 * copy handed to SharedPreferenceHelper.
 */
package ua.ralvotro.tictactoeworldwide.games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.leakcanary.RefWatcher;

import icepick.Icepick;
import icepick.State;

import java.util.List;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.util.ButterKnifeHelper;
import ua.ralvotro.tictactoeworldwide.util.SharedPreferenceHelper;

public class TicTacFragment extends BaseGameFragment {
    private static final char EMPTY = '-';
    private static final char CROSS = 'X';
    private static final char CIRCLE = 'O';

    private static String EMPTY_FIELD = "---------";

    /**
     * Rows come first, then columns, then the two diagonals. mark() picks the strike line's angle
     * and offset from the index into this table, so the order matters.
     */
    private static final int WINING_COMBINATIONS[][] = new int[][]{
            {0, 1, 2},
            {3, 4, 5},
            {6, 7, 8},

            {0, 3, 6},
            {1, 4, 7},
            {2, 5, 8},

            {0, 4, 8},
            {2, 4, 6}
    };

    @BindView(R.id.mark) ImageView mark;
    @BindViews({R.id.figure0, R.id.figure1, R.id.figure2,
            R.id.figure3, R.id.figure4, R.id.figure5,
            R.id.figure6, R.id.figure7, R.id.figure8}) List<ImageView> figures;

    /**
     * состояние поля - 9 символов (крестик - "X",
     * нолик - "O", пусто - "-" (минус))
     */
    @State String fieldState;
    /**
     * когда поле загрузилось и всё такое яы узнаем каким ходить
     * пока нет - это просто ничего не значит (если можно так сказать)
     */
    @State boolean yourTurn = false;
    // чем ходят пользователь и противник
    @State char yourMark, enemyMark;
    // null - ничья
    @State Boolean win;

    /**
     * Decoded once in onCreate as the horizontal strike line, and mark() rotates copies of it for
     * columns and diagonals.
     */
    private Bitmap markLine;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markLine = BitmapFactory.decodeResource(getResources(), R.drawable.line);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = TicTacApplication.getRefWatcher();
        // LeakCanary reports this fragment if it is not garbage collected after destruction.
        refWatcher.watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tictac_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a system bundle, the state last handed to SharedPreferenceHelper is used
        // instead, so a recreated fragment can still pick up the previous board.
        if (savedInstanceState == null) savedInstanceState = SharedPreferenceHelper.getInstanceState();
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Only a fresh game reaches this. The waiting argument decides the roles: true gives this
        // side crosses and the first move, false gives it circles.
        if (savedInstanceState == null) {
            if (getArguments() == null || getArguments().isEmpty())
                throw new IllegalStateException("must receive INITIATOR and GAME_CREATED params.");
            clearField(getArguments().getBoolean("waiting"));
        }
        // Redraws the restored or empty board and re-runs the end check, so a restored board that
        // is already won or full goes through finish again.
        loadField(figures, fieldState);
        checkEnd();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        // The same bundle goes to SharedPreferenceHelper, which onViewCreated reads when no bundle
        // arrives.
        SharedPreferenceHelper.saveInstanceState(outState);
    }

    // нарисовать поле
    private void loadField(List<ImageView> figures, String fieldState) {
        if (figures == null || figures.isEmpty())
            throw new IllegalStateException("figures are not loaded by butterKnife&");
        // Character i paints figures.get(i), and any character other than X or O clears the cell.
        // The string must not be longer than the nine cells.
        for (int i = 0; i < fieldState.length(); i++) {
            ImageView figure = figures.get(i);
            switch (fieldState.charAt(i)) {
                case CIRCLE:
                    figure.setImageResource(R.drawable.circle);
                    break;
                case CROSS:
                    figure.setImageResource(R.drawable.cross);
                    break;
                default:
                    figure.setImageResource(android.R.color.transparent);
                    break;
            }
        }
    }

    /**
     * The parameter picks roles, not a result: true makes this side crosses with the first move,
     * false makes it circles waiting for the opponent, and null keeps the current roles and turn.
     */
    public void clearField(Boolean win) {
        mark.setImageResource(android.R.color.transparent);
        ButterKnife.apply(figures, ButterKnifeHelper.SRC, android.R.color.transparent);
        fieldState = EMPTY_FIELD;
        loadField(figures, fieldState);
        if (win != null) {
            this.yourTurn = win;
            if (win) {
                yourMark = CROSS;
                enemyMark = CIRCLE;
            } else {
                yourMark = CIRCLE;
                enemyMark = CROSS;
            }
        }
    }

    // check if someone won or the field is full
    private boolean checkEnd() {
        for (int i = 0; i < WINING_COMBINATIONS.length; i++) {
            int[] comb = WINING_COMBINATIONS[i];
            // A combination that starts on an empty cell is skipped, so three empty cells never
            // count as a line.
            if (fieldState.charAt(comb[0]) == EMPTY) continue;
            if (fieldState.charAt(comb[0]) == fieldState.charAt(comb[1])
                    && fieldState.charAt(comb[1]) == fieldState.charAt(comb[2])) {
                mark(i);
                // The line's own mark decides the result, true only if it is yourMark, and the
                // turn stays closed until restart.
                win = fieldState.charAt(comb[0]) == yourMark;
                yourTurn = false;
                finish(win);
                return true;
            }
        }
        // A full board with no line is a draw. win becomes null and the turn flag goes to whoever
        // holds crosses, for example true when yourMark is X.
        if (!fieldState.contains(String.valueOf(EMPTY))) {
            win = null;
            yourTurn = (yourMark == CROSS);
            finish(win);
            return true;
        }
        return false;
    }

    private void mark(int combination) {
        Bitmap markBitmap;
        // Translations exist only from Honeycomb on, so older devices get the line unshifted.
        // Resetting them first removes the offset of a previous strike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mark.setTranslationX(0);
            mark.setTranslationY(0);
        }
        Matrix matrix = new Matrix();
        switch (combination) {
            case 0:
                markBitmap = markLine;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mark.setTranslationY(-mark.getHeight() / 3);
                break;
            case 1:
                markBitmap = markLine;
                break;
            case 2:
                markBitmap = markLine;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mark.setTranslationY(mark.getHeight() / 3);
                break;
            case 3:
                // Columns use the line turned 90 degrees, and the outer columns shift left or
                // right by a third of the view width.
                matrix.postRotate(90);
                markBitmap = Bitmap.createBitmap(markLine, 0, 0, markLine.getWidth(), markLine.getHeight(), matrix, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mark.setTranslationX(-mark.getWidth() / 3f);
                break;
            case 4:
                matrix.postRotate(90);
                markBitmap = Bitmap.createBitmap(markLine, 0, 0, markLine.getWidth(), markLine.getHeight(), matrix, true);
                break;
            case 5:
                matrix.postRotate(90);
                markBitmap = Bitmap.createBitmap(markLine, 0, 0, markLine.getWidth(), markLine.getHeight(), matrix, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mark.setTranslationX(mark.getWidth() / 3f);
                break;
            case 6:
                // Index 6 is the 0-4-8 diagonal and 7 the 2-4-6 one. Both pass through the centre
                // cell, so neither needs a shift.
                matrix.postRotate(45);
                markBitmap = Bitmap.createBitmap(markLine, 0, 0, markLine.getWidth(), markLine.getHeight(), matrix, true);
                break;
            case 7:
                matrix.postRotate(-45);
                markBitmap = Bitmap.createBitmap(markLine, 0, 0, markLine.getWidth(), markLine.getHeight(), matrix, true);
                break;
            default:
                markBitmap = markLine;
        }
        mark.setImageBitmap(markBitmap);
    }

    @OnClick({R.id.figure0, R.id.figure1, R.id.figure2,
            R.id.figure3, R.id.figure4, R.id.figure5,
            R.id.figure6, R.id.figure7, R.id.figure8})
    void onClick(ImageView view) {
        int i = figures.indexOf(view);
        if (yourTurn && fieldState.charAt(i) == EMPTY) {
            // The turn is closed before reporting, so a tap on another cell is ignored until
            // turn() hands it back.
            yourTurn = false;
            view.setImageResource(yourMark == CROSS ? R.drawable.cross : R.drawable.circle);
            // For example, an empty board, cell 4 and mark X give ----X----.
            fieldState = fieldState.substring(0, i) + yourMark + fieldState.substring(i + 1);
            // The new state is reported before the end check, so the opponent also receives the
            // winning or final move.
            onTurn(fieldState);
            checkEnd();
        }
    }

    @Override
    public void restart() {
        // The previous result picks the new roles: a winner takes crosses and moves first, and a
        // loser takes circles. After a draw the roles stay and crosses move first, as checkEnd
        // set. win is then cleared for the new round.
        clearField(win);
        win = null;
    }

    @Override
    public void turn(String fieldState) {
        // null is ignored. Otherwise the received state replaces the local one as a whole, and the
        // turn passes here unless the move ended the game, whose end set the turn already.
        if (fieldState != null) {
            this.fieldState = fieldState;
            loadField(figures, fieldState);
            if (!checkEnd()) yourTurn = true;
        }
    }

    @Override
    public String getFieldState() {
        return fieldState;
    }
}
