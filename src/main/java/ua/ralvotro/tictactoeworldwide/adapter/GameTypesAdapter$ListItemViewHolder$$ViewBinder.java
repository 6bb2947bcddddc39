/*
 * Binds the list item's image view into a GameTypesAdapter.ListItemViewHolder and returns an
 * unbinder that clears it again. bind looks the view up by id through the Finder and stores it in
 * the holder's field, while InnerUnbinder keeps the holder until unbind nulls that field.
 */
package ua.ralvotro.tictactoeworldwide.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ua.ralvotro.tictactoeworldwide.R;

public final class GameTypesAdapter$ListItemViewHolder$$ViewBinder<T extends GameTypesAdapter.ListItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = new InnerUnbinder<T>(target);
    View view;
    // The description string is what the Finder reports for this field if the id cannot be found
    // in the source view.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    return unbinder;
  }

  protected static final class InnerUnbinder<T extends GameTypesAdapter.ListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imageView = null;
      this.target = null;
    }
  }
}
