/*
 * Binds the fragment's grid field to the required view with id gridview and returns an unbinder
 * that later sets the field to null. Unbind works once; calling it again throws
 * IllegalStateException because the stored target has been cleared.
 */
package ua.ralvotro.tictactoeworldwide.games.checkers;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class CheckersFragment$$ViewBinder<T extends CheckersFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'grid'");
    target.grid = finder.castView(view, R.id.gridview, "field 'grid'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CheckersFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // After this runs, the fragment's grid is null, so any code that touches grid after
      // onDestroyView would fail.
      target.grid = null;
    }
  }
}
