/*
 * The game-type chooser shown from the map. The items come from the game_types array resource, and
 * the click listener is the MapFragment found in the activity's fragment manager, which receives
 * the index of the picked item as which.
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
import ua.ralvotro.tictactoeworldwide.fragment.MapFragment;

/**
 * Lists the game types; the index of the pick goes to MapFragment.onClick.
 */
public class GamePickerDialog extends DialogFragment {
    private static final String TAG = "game_picker";

    public static void show(FragmentManager fragmentManager) {
        new GamePickerDialog().show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.new_game)
                .setItems(R.array.game_types, findListener())
                .create();
    }

    private DialogInterface.OnClickListener findListener() {
        // The listener is looked up when the dialog is created, also when it is rebuilt after a
        // restart, so it finds the current MapFragment; with none, it throws
        // IllegalStateException.
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments())
            if (f instanceof MapFragment) return (MapFragment) f;
        throw new IllegalStateException("No " + MapFragment.class.getCanonicalName() + " to pick for");
    }
}
