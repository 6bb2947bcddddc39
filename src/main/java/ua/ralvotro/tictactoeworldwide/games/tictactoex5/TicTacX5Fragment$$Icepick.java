/*
 * Saves and restores the fragment's four @State fields (figure, board string, highlighted cell,
 * result) in a Bundle, each under its own key, through a helper built with this class's qualified
 * name; save writes the superclass state first and restore reads it last.
 */
package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

import android.os.Bundle;

import icepick.Injector;

public class TicTacX5Fragment$$Icepick<T extends ua.ralvotro.tictactoeworldwide.games.tictactoex5.TicTacX5Fragment> extends Injector.Object<T> {
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("ua.ralvotro.tictactoeworldwide.games.tictactoex5.TicTacX5Fragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle skips all restoring, including the superclass, so every field keeps its
    // current value.
    if (state == null) {
      return;
    }
    target.fieldState = H.getString(state, "fieldState");
    target.highlighted = H.getInt(state, "highlighted");
    target.yourFigure = H.getChar(state, "yourFigure");
    target.win = H.getBoxedBoolean(state, "win");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "fieldState", target.fieldState);
    H.putInt(state, "highlighted", target.highlighted);
    H.putChar(state, "yourFigure", target.yourFigure);
    H.putBoxedBoolean(state, "win", target.win);
  }
}
