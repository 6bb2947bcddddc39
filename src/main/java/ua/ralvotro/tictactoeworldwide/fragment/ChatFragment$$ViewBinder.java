/*
 * Binds ChatFragment's three views from its layout and wires the send button to sendMsgClick. It
 * returns an Unbinder that later clears those fields and removes the click listener.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class ChatFragment$$ViewBinder<T extends ua.ralvotro.tictactoeworldwide.fragment.ChatFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is missing, so each of these
    // three views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.messages, "field 'messagesList'");
    target.messagesList = finder.castView(view, R.id.messages, "field 'messagesList'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.et_message, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.btn_send_message, "field 'sendBtn' and method 'sendMsgClick'");
    target.sendBtn = view;
    // The unbinder keeps its own reference to the button, so it can remove the click listener
    // without depending on the fragment's field.
    unbinder.sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsgClick(
        );
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ua.ralvotro.tictactoeworldwide.fragment.ChatFragment> implements Unbinder {
    private T target;

    View sendBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding happens once: target is nulled afterwards, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.messagesList = null;
      target.messageText = null;
      // Removing the listener ends the anonymous listener's hold on the fragment, which it
      // captured as target.
      sendBtnView.setOnClickListener(null);
      target.sendBtn = null;
    }
  }
}
