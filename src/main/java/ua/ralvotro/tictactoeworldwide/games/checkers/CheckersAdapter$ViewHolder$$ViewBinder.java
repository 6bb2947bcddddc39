/*
 * Binds a board cell holder's two required image views, figure and selector, by looking them up by
 * id in the source view. It returns an unbinder that keeps the holder until unbind is called and
 * then sets both fields to null. A second unbind call throws because the stored target has already
 * been cleared.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class CheckersAdapter$ViewHolder$$ViewBinder<T extends CheckersAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.figure, "field 'figure'");
    target.figure = finder.castView(view, R.id.figure, "field 'figure'");
    view = finder.findRequiredView(source, R.id.selector, "field 'selector'");
    target.selector = finder.castView(view, R.id.selector, "field 'selector'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CheckersAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is set to null after the first unbind, a repeated call fails here instead
      // of touching a holder that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.figure = null;
      target.selector = null;
    }
  }
}
