/*
 * Copies the fragment's newGameInfo into a saved-state Bundle and back, so the game being set up
 * survives fragment recreation.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.os.Bundle;

import icepick.Injector;

public class MapFragment$$Icepick<T extends MapFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("ua.ralvotro.tictactoeworldwide.fragment.MapFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means first creation, so the field keeps its default and the superclass
    // restore is skipped too.
    if (state == null) {
      return;
    }
    target.newGameInfo = H.getParcelable(state, "newGameInfo");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "newGameInfo", target.newGameInfo);
  }
}
