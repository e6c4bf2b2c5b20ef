// Stand-in for top.defaults:checkerboarddrawable (not served here): fills its bounds with the paint `a` holds.
package top.defaults.checkerboarddrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CheckerboardDrawable extends Drawable {
    /** The paint, usually with a tiled checkerboard shader. */
    public Paint a = new Paint();

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), a);
    }

    @Override
    public void setAlpha(int alpha) {
        a.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        a.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
