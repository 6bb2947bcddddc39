// Stand-in for the Maps SDK utility library's IconGenerator (not served here): draws the content
// view into a bitmap, with the given text in a dark badge at its bottom right.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class IconGenerator {
  private final Context context;
  private View contentView;

  public IconGenerator(Context context) {
    this.context = context;
  }

  public void setContentView(View contentView) {
    this.contentView = contentView;
  }

  public Bitmap makeIcon() {
    return makeIcon(null);
  }

  /**
   * This stub draws the bare content view and paints the text in a dark circle at its bottom
   * right. The library instead puts the text into the content view's TextView with the id amu_text
   * and wraps the view in a bubble background.
   */
  public Bitmap makeIcon(CharSequence text) {
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int width = contentView.getLayoutParams() != null && contentView.getLayoutParams().width > 0
        ? View.MeasureSpec.makeMeasureSpec(contentView.getLayoutParams().width,
        View.MeasureSpec.EXACTLY) : unspecified;
    int height = contentView.getLayoutParams() != null && contentView.getLayoutParams().height > 0
        ? View.MeasureSpec.makeMeasureSpec(contentView.getLayoutParams().height,
        View.MeasureSpec.EXACTLY) : unspecified;
    contentView.measure(width, height);
    int w = Math.max(1, contentView.getMeasuredWidth());
    int h = Math.max(1, contentView.getMeasuredHeight());
    contentView.layout(0, 0, w, h);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    contentView.draw(canvas);
    if (text != null) {
      float density = context.getResources().getDisplayMetrics().density;
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize(14 * density);
      float radius = Math.max(paint.measureText(text.toString()) / 2, 7 * density) + 3 * density;
      paint.setColor(Color.rgb(33, 33, 33));
      canvas.drawCircle(w - radius, h - radius, radius, paint);
      paint.setColor(Color.WHITE);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(text.toString(), w - radius, h - radius - (paint.ascent() + paint.descent()) / 2,
          paint);
    }
    return bitmap;
  }
}
