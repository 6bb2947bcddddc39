/*
 * Binds the fragment's grid field to the R.id.gridview view inside a layout and returns an
 * unbinder that later clears that field; the fragment holds this unbinder from creating its view
 * until destroying it.
 */
package ua.ralvotro.tictactoeworldwide.games.tictactoex5;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class TicTacX5Fragment$$ViewBinder<T extends ua.ralvotro.tictactoeworldwide.games.tictactoex5.TicTacX5Fragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, rather than leaving grid
    // null.
    view = finder.findRequiredView(source, R.id.gridview, "field 'grid'");
    target.grid = finder.castView(view, R.id.gridview, "field 'grid'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ua.ralvotro.tictactoeworldwide.games.tictactoex5.TicTacX5Fragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target is dropped after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.grid = null;
    }
  }
}
