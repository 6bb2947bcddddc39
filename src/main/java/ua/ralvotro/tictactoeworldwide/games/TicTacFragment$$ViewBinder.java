/*
 * Connects a TicTacFragment to its inflated layout for ButterKnife by looking up the mark image
 * and the nine board cells, sending a click on any cell to the fragment's onClick with the cell
 * cast to ImageView, and filling the figures list. The returned InnerUnbinder keeps the nine cell
 * views so that unbind can detach their listeners and clear the fragment's view fields. The
 * fragment calls bind in onCreateView and unbind in onDestroyView, and each unbinder may be used
 * only once.
 */
package ua.ralvotro.tictactoeworldwide.games;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class TicTacFragment$$ViewBinder<T extends TicTacFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each cell view can be stored on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so the layout must contain mark and figure0 to figure8.
    view = finder.findRequiredView(source, R.id.mark, "field 'mark'");
    target.mark = finder.castView(view, R.id.mark, "field 'mark'");
    view = finder.findRequiredView(source, R.id.figure0, "method 'onClick'");
    unbinder.figure0View = view;
    // The debouncing listener lets one click through and ignores further clicks on bound views
    // until the main thread has handled it, so a fast double tap does not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked View to the ImageView that onClick declares, and the quoted
        // names only feed its error message.
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure1, "method 'onClick'");
    unbinder.figure1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure2, "method 'onClick'");
    unbinder.figure2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure3, "method 'onClick'");
    unbinder.figure3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure4, "method 'onClick'");
    unbinder.figure4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure5, "method 'onClick'");
    unbinder.figure5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure6, "method 'onClick'");
    unbinder.figure6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure7, "method 'onClick'");
    unbinder.figure7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    view = finder.findRequiredView(source, R.id.figure8, "method 'onClick'");
    unbinder.figure8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            finder.castParam(p0, "doClick", 0, "onClick", 0)
          );
      }
    });
    // The list follows figure0 to figure8, so a list index equals the board index used in
    // fieldState. The same views are looked up again for this list.
    target.figures = Utils.listOf(
        finder.findRequiredView(source, R.id.figure0, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure1, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure2, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure3, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure4, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure5, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure6, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure7, "field 'figures'"), 
        finder.findRequiredView(source, R.id.figure8, "field 'figures'"));
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, along with the cell views whose listeners it must remove.
   */
  protected static class InnerUnbinder<T extends TicTacFragment> implements Unbinder {
    private T target;

    View figure0View;

    View figure1View;

    View figure2View;

    View figure3View;

    View figure4View;

    View figure5View;

    View figure6View;

    View figure7View;

    View figure8View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first call, so a second unbind throws instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears what bind set: the mark field, every cell's click listener and the figures list.
     */
    protected void unbind(T target) {
      target.mark = null;

      figure0View.setOnClickListener(null);
      figure1View.setOnClickListener(null);
      figure2View.setOnClickListener(null);
      figure3View.setOnClickListener(null);
      figure4View.setOnClickListener(null);
      figure5View.setOnClickListener(null);
      figure6View.setOnClickListener(null);
      figure7View.setOnClickListener(null);
      figure8View.setOnClickListener(null);
      target.figures = null;
    }
  }
}
