/*
 * Binds the chat message text view into a MessagesAdapter.ViewHolder and hands back an unbinder
 * that releases it. bind finds the view by id, casts it into mTextView and returns the unbinder
 * from createUnbinder, and unbind clears the field once and throws on a second call.
 */
package ua.ralvotro.tictactoeworldwide.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class MessagesAdapter$ViewHolder$$ViewBinder<T extends MessagesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chat_msg_text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.chat_msg_text, "field 'mTextView'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass whose unbind(T) clears
   * further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessagesAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Field clearing goes through the overridable unbind(T), while the null guard and the
      // nulling of target stay in this final method.
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mTextView = null;
    }
  }
}
