/*
 * Binds a cell holder's figure and selector image fields to R.id.figure and R.id.selector inside
 * one cell layout and returns an unbinder that nulls both; the adapter's ViewHolder constructor
 * triggers this once per newly inflated cell.
 */
package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class TickTackX5Adapter$ViewHolder$$ViewBinder<T extends ua.ralvotro.tictactoeworldwide.games.tictactoex5.TickTackX5Adapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids are required; a cell layout missing either fails here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.figure, "field 'figure'");
    target.figure = finder.castView(view, R.id.figure, "field 'figure'");
    view = finder.findRequiredView(source, R.id.selector, "field 'selector'");
    target.selector = finder.castView(view, R.id.selector, "field 'selector'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ua.ralvotro.tictactoeworldwide.games.tictactoex5.TickTackX5Adapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once; a repeat call throws since the target has been cleared.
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
