/*
 * The end-of-game dialog. show puts the outcome in the arguments and shows the dialog under TAG,
 * and onCreateDialog turns that outcome into one of three messages. Both buttons reach back to the
 * GameFragment in the activity's fragment manager, either to request another game or to exit.
 * GameFragment.restartBoard looks up TAG to dismiss the dialog when a new round starts.
 */
package ua.ralvotro.tictactoeworldwide.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.fragment.GameFragment;

/**
 * Shows how a game ended and offers another game or leaving it.
 */
public class GameEndedDialog extends DialogFragment {
    public static final String TAG = "game_ended";
    private static final String WIN = "win";

    /**
     * @param win true for a win, false for a loss, null for a draw.
     */
    public static void show(FragmentManager fragmentManager, Boolean win) {
        Bundle args = new Bundle();
        // The outcome is stored as a Serializable because a Bundle's putBoolean cannot hold null,
        // and null is the draw case.
        args.putSerializable(WIN, win);
        GameEndedDialog dialog = new GameEndedDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Boolean win = (Boolean) getArguments().getSerializable(WIN);
        return new AlertDialog.Builder(getContext())
                .setMessage(win == null ? R.string.game_draw : win ? R.string.game_win : R.string.game_lose)
                .setPositiveButton(R.string.play_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findGameFragment().requestAgain();
                    }
                })
                .setNegativeButton(R.string.exit_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findGameFragment().exitGame();
                    }
                })
                .create();
    }

    private GameFragment findGameFragment() {
        // Only the activity's top-level fragments are searched; if none is a GameFragment, the
        // click throws IllegalStateException.
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments())
            if (f instanceof GameFragment) return (GameFragment) f;
        throw new IllegalStateException("No " + GameFragment.class.getCanonicalName() + " to end");
    }
}
