/*
 * Saves and restores ChatFragment's message list and current game in a Bundle, under keys formed
 * from the helper's prefix plus the field name.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.os.Bundle;

import icepick.Injector;

public class ChatFragment$$Icepick<T extends ua.ralvotro.tictactoeworldwide.fragment.ChatFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("ua.ralvotro.tictactoeworldwide.fragment.ChatFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so both fields stay untouched and onViewCreated fills
    // them from the arguments instead.
    if (state == null) {
      return;
    }
    target.messages = H.getParcelableArrayList(state, "messages");
    target.game = H.getParcelable(state, "game");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "messages", target.messages);
    H.putParcelable(state, "game", target.game);
  }

}
