/*
 * Supplies a ButterKnife setter that sets one drawable resource id as the image of each ImageView
 * it is applied to.
 */
package ua.ralvotro.tictactoeworldwide.util;

import android.widget.ImageView;

import butterknife.ButterKnife;

public class ButterKnifeHelper {

    private ButterKnifeHelper() {
        // DO NOTHING
    }

    public static final ButterKnife.Setter<ImageView, Integer> SRC =
            new ButterKnife.Setter<ImageView, Integer>() {
                @Override
                public void set(ImageView view, Integer value, int index) {
                    // The index is ignored, so every view in the list gets the same resource.
                    view.setImageResource(value);
                }
            };
}
