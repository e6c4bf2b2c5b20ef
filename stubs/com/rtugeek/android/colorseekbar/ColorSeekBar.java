// Stand-in for ColorSeekBar (com.rtugeek.android.colorseekbar, not served here): a bar of hues; touching it picks
// the colour under the finger and reports it to the listener's a(color).
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void a(int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private float position;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4f);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /** The colour at a position from 0 (left) to 1 (right) along the bar. */
    private int getColor(float position) {
        float scaled = Math.max(0f, Math.min(1f, position)) * (COLORS.length - 1);
        int i = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = h / 4f;
        bar.set(inset, h / 3f, w - inset, h * 2f / 3f);
        barPaint.setShader(new LinearGradient(bar.left, 0f, bar.right, 0f, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bar, bar.height() / 2f, bar.height() / 2f, barPaint);
        float x = bar.left + bar.width() * position;
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 4f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bar.width() <= 0f) {
            return false;
        }
        position = Math.max(0f, Math.min(1f, (event.getX() - bar.left) / bar.width()));
        if (onColorChangeListener != null) {
            onColorChangeListener.a(getColor(position));
        }
        invalidate();
        return true;
    }
}
