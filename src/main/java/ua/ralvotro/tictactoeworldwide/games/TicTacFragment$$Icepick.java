/*
 * Saves and restores TicTacFragment's board string, marks, turn flag and result through a Bundle
 * for Icepick, under keys built from H's prefix and each field name.
 */
package ua.ralvotro.tictactoeworldwide.games;

import android.os.Bundle;

import icepick.Injector;

public class TicTacFragment$$Icepick<T extends TicTacFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("ua.ralvotro.tictactoeworldwide.games.TicTacFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // With no bundle nothing is restored, so the fields keep their current values.
    if (state == null) {
      return;
    }
    target.fieldState = H.getString(state, "fieldState");
    target.yourMark = H.getChar(state, "yourMark");
    target.enemyMark = H.getChar(state, "enemyMark");
    target.yourTurn = H.getBoolean(state, "yourTurn");
    target.win = H.getBoxedBoolean(state, "win");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "fieldState", target.fieldState);
    H.putChar(state, "yourMark", target.yourMark);
    H.putChar(state, "enemyMark", target.enemyMark);
    H.putBoolean(state, "yourTurn", target.yourTurn);
    // The boxed form keeps a null result, which means a draw, apart from a loss.
    H.putBoxedBoolean(state, "win", target.win);
  }
}
