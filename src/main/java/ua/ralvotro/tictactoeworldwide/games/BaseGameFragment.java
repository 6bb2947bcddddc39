/*
 * Base for game screens that report each local move upward and show the end-of-game result. On
 * attach it finds a TurnListener: the host activity if it implements one, otherwise the first
 * fragment in the activity's fragment manager that does. Subclasses call onTurn after a move and
 * finish when the game ends, while the host drives them through turn, getFieldState and restart.
 */
package ua.ralvotro.tictactoeworldwide.games;

import android.content.Context;
import android.support.v4.app.Fragment;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.GameEndedDialog;
import ua.ralvotro.tictactoeworldwide.util.NotificationHelper;

public abstract class BaseGameFragment extends Fragment {
    TurnListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof TurnListener) listener = (TurnListener) getActivity();
        else {
            for (Fragment f : getActivity().getSupportFragmentManager().getFragments())
                if (f instanceof TurnListener) {
                    listener = (TurnListener) f;
                    return;
                }
            throw new IllegalStateException("Activity or fragment must implement "
                    + TurnListener.class.getCanonicalName());
        }
    }

    protected void onTurn(String fieldState) {
        assert listener != null;
        listener.onTurn(fieldState);
    }

    public void finish(Boolean win) {
        // win is passed on unchanged, and TicTacFragment passes null for a draw.
        GameEndedDialog.show(getFragmentManager(), win);
        NotificationHelper.send(getString(R.string.nm_game_finished), false);
    }

    // выполнить ход противника
    public abstract void turn(String fieldState);

    // получить состояние поля
    public abstract String getFieldState();

    // очистить поле
    public abstract void restart();

    public interface TurnListener {
        public void onTurn(String fieldState);
    }
}
