/*
 * Connects the MapFragment's layout views to its fields and sends clicks on the new-game,
 * reconnect and filter buttons to its handler methods. bind looks up each view by id in source and
 * casts it into the target field. For the three buttons it also attaches a click listener and
 * keeps the view in the returned unbinder. That unbinder later nulls the fields and detaches the
 * listeners, and it can be used only once.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;

    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");

    view = finder.findRequiredView(source, R.id.new_game_btn,
        "field 'newGameBtn' and method 'newGameClick'");
    target.newGameBtn = finder.castView(view, R.id.new_game_btn, "field 'newGameBtn'");
    // Kept in the unbinder so unbind can detach this listener without reading the target's field.
    unbinder.newGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.newGameClick();
      }
    });

    view = finder.findRequiredView(source, R.id.reconnect_btn,
        "field 'reconnectBtn' and method 'reconnectBtn'");
    target.reconnectBtn = finder.castView(view, R.id.reconnect_btn, "field 'reconnectBtn'");
    unbinder.reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.reconnectBtn();
      }
    });

    view = finder.findRequiredView(source, R.id.filter_btn,
        "field 'filterBtn' and method 'toggleFilterList'");
    target.filterBtn = finder.castView(view, R.id.filter_btn, "field 'filterBtn'");
    unbinder.filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.toggleFilterList();
      }
    });

    // The carousel container gets a field only and has no click handler, so the unbinder keeps no
    // reference to it.
    view = finder.findRequiredView(source, R.id.carousel, "field 'filterContainer'");
    target.filterContainer = finder.castView(view, R.id.carousel, "field 'filterContainer'");

    return unbinder;
  }

  /**
   * A separate factory method, so a subclass binder can supply an unbinder subclass that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MapFragment> implements Unbinder {
    private T target;

    View newGameView;
    View reconnectView;
    View filterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching the
      // fields of a fragment already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rootView = null;
      newGameView.setOnClickListener(null);
      target.newGameBtn = null;
      reconnectView.setOnClickListener(null);
      target.reconnectBtn = null;
      filterView.setOnClickListener(null);
      target.filterBtn = null;
      target.filterContainer = null;
    }
  }
}
