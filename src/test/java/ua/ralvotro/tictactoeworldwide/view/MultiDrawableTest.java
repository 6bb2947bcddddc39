/*
 * Draws a MultiDrawable of one to five solid ColorDrawables into a 100×100 bitmap and samples the
 * centre of each quarter. One drawable fills everything; two split left and right; three put the
 * first on the left with the second and third stacked on the right; four fill the quarters; a
 * fifth changes nothing.
 */
package ua.ralvotro.tictactoeworldwide.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiDrawableTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.BLACK};

    /** The colours drawn in the top left, top right, bottom left and bottom right quarters. */
    private static List<Integer> quarters(int count) {
        List<Drawable> drawables = new ArrayList<>();
        for (int i = 0; i < count; i++) drawables.add(new ColorDrawable(COLORS[i]));
        MultiDrawable multiDrawable = new MultiDrawable(drawables);
        multiDrawable.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        multiDrawable.draw(new Canvas(bitmap));
        // The points sampled are the centres of the top-left, top-right, bottom-left and
        // bottom-right quarters, in that order.
        return Arrays.asList(bitmap.getPixel(25, 25), bitmap.getPixel(75, 25), bitmap.getPixel(25, 75),
                bitmap.getPixel(75, 75));
    }

    @Test
    public void upToFourDrawablesShareTheBounds() {
        assertEquals(Arrays.asList(Color.RED, Color.RED, Color.RED, Color.RED), quarters(1));
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.RED, Color.GREEN), quarters(2));
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.RED, Color.BLUE), quarters(3));
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW), quarters(4));
        // Five drawables draw exactly as four, so the fifth is not shown.
        assertEquals(quarters(4), quarters(5));
    }
}
