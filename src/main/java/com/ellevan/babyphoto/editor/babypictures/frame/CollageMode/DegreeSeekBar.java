/*
 * Draws a horizontal ruler whose ticks slide under a fixed centre mark that shows the current
 * value, and turns sideways drags into whole-step value changes. onTouchEvent sums the drag
 * distance, converts it into steps of one tick spacing, clamps the result to 0 through degreeRange
 * and reports each change to the ScrollingListener between its start and end calls. onDraw places
 * every tick relative to currentDegrees, so each change of value redraws the ruler shifted.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler that scrolls sideways under a fixed mark: its value runs from 0 to the range, one tick a step.
 */
public class DegreeSeekBar extends View {
    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int value);

        void onScrollEnd();
    }

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance between two ticks: 8 dp, so 16 px at density 2.
     */
    private final float tickSpacing;
    private int currentDegrees;
    private int degreeRange = 30;
    private float lastX;
    /**
     * Drag distance not yet worth a whole step, carried over between move events so that slow
     * drags still add up.
     */
    private float scrolled;
    private ScrollingListener scrollingListener;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 8f * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(Color.BLACK);
        markPaint.setStrokeWidth(2f * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The value is taken as it is: the screen sets it before or after the range, and a scroll keeps to the range. */
    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    public void setDegreeRange(int range) {
        degreeRange = range;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float bottom = getHeight() * 0.9f;
        for (int value = 0; value <= degreeRange; value++) {
            // Ticks are placed relative to the current value: with current 10 and 16 px spacing,
            // value 12 sits 32 px to the right of the mark.
            float x = centerX + (value - currentDegrees) * tickSpacing;
            // Ticks outside the view are not drawn.
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every fifth value, counting from 0, gets a longer tick.
            float length = value % 5 == 0 ? getHeight() * 0.35f : getHeight() * 0.2f;
            canvas.drawLine(x, bottom - length, x, bottom, tickPaint);
        }
        canvas.drawLine(centerX, getHeight() * 0.45f, centerX, bottom, markPaint);
        canvas.drawText(String.valueOf(currentDegrees), centerX, getHeight() * 0.35f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                scrolled = 0f;
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left moves the ruler left, onto higher values
                scrolled += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero, so partial steps stay in scrolled: 40 px at 16
                // px spacing gives 2 steps and 8 px left; -20 px gives -1 step and -4 px left.
                int steps = (int) (scrolled / tickSpacing);
                if (steps != 0) {
                    scrolled -= steps * tickSpacing;
                    // Clamped to 0 through degreeRange, so one large drag cannot pass either end.
                    int degrees = Math.max(0, Math.min(degreeRange, currentDegrees + steps));
                    // At an end the clamped value stays the same, so no redraw or onScroll
                    // follows.
                    if (degrees != currentDegrees) {
                        currentDegrees = degrees;
                        invalidate();
                        if (scrollingListener != null) {
                            scrollingListener.onScroll(currentDegrees);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                break;
            default:
                break;
        }
        // Consuming every event, including the down event, is what keeps the move and up events
        // coming to this view.
        return true;
    }
}
