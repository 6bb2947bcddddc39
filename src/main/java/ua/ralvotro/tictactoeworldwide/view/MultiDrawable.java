/*
 * Splits its bounds around the integer centre point and gives each of the first four drawables one
 * part. Each drawable is set to a square as wide as its part's longer side, centred on the part,
 * and drawn through a clip of that part. Alpha and colour filter go to every drawable in the list.
 */
package ua.ralvotro.tictactoeworldwide.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Up to four drawables in one: one fills the bounds; two share them as left and right halves;
 * three as a left half and two right quarters; four as quarters. Each is cropped to its part,
 * keeping its aspect.
 */
public class MultiDrawable extends Drawable {

    private final List<Drawable> drawables;

    public MultiDrawable(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Drawables past the fourth are not drawn, and an empty list draws nothing.
        int count = Math.min(4, drawables.size());
        int midX = bounds.centerX();
        int midY = bounds.centerY();
        for (int i = 0; i < count; i++) {
            Rect part;
            if (count == 1) {
                part = new Rect(bounds);
            } else if (i == 0) {
                part = new Rect(bounds.left, bounds.top, midX, count == 4 ? midY : bounds.bottom);
            } else if (i == 1) {
                part = new Rect(midX, bounds.top, bounds.right, count == 2 ? bounds.bottom : midY);
            } else if (i == 2 && count == 3) {
                part = new Rect(midX, midY, bounds.right, bounds.bottom);
            } else if (i == 2) {
                part = new Rect(bounds.left, midY, midX, bounds.bottom);
            } else {
                part = new Rect(midX, midY, bounds.right, bounds.bottom);
            }
            // For the left half 0,0,50,100, half is 50, so the drawable spans -25,0,75,100 and the
            // clip keeps only its middle 50 pixels across.
            int half = Math.max(part.width(), part.height()) / 2;
            Drawable drawable = drawables.get(i);
            drawable.setBounds(part.centerX() - half, part.centerY() - half,
                    part.centerX() + half, part.centerY() + half);
            // Save and restore stop each part's clip from narrowing the drawing of the next part.
            canvas.save();
            canvas.clipRect(part);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable drawable : drawables) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : drawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // It is reported as translucent whatever the drawables are, so what lies behind it is
        // never treated as covered.
        return PixelFormat.TRANSLUCENT;
    }
}
