/*
 * Copies the fragment's six annotated state fields into a Bundle and reads them back. save writes
 * the superclass state before the fields. restore reads the fields before delegating to super, and
 * returns at once on a null bundle, which leaves the current field values unchanged.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import android.os.Bundle;

import icepick.Injector;

public class CheckersFragment$$Icepick<T extends CheckersFragment>
        extends Injector.Object<T> {
    /**
     * The helper prefixes every key with this string, so these entries stay apart from other
     * values stored in the same bundle.
     */
    private static final Injector.Helper H =
            new Injector.Helper("ua.ralvotro.tictactoeworldwide.games.checkers.CheckersFragment$$Icepick.");
    @Override public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.fieldState = H.getString(state, "fieldState");
        target.highlighted = H.getIntegerArrayList(state, "highlighted");
        target.killed = H.getIntegerArrayList(state, "killed");
        target.selected = H.getInt(state, "selected");
        target.yourColor = H.getChar(state, "yourColor");
        target.attackAvailible = H.getBoolean(state, "attackAvailible");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "fieldState", target.fieldState);
        H.putIntegerArrayList(state, "highlighted", target.highlighted);
        H.putIntegerArrayList(state, "killed", target.killed);
        H.putInt(state, "selected", target.selected);
        H.putChar(state, "yourColor", target.yourColor);
        H.putBoolean(state, "attackAvailible", target.attackAvailible);
    }
}
