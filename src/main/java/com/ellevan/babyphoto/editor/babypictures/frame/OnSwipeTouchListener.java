/*
 * Turns raw touch events on a view into swipe detection. onTouch forwards every event to a
 * GestureDetector, whose listener classifies each fling by its dominant axis and calls onSwipeDown
 * for a long, fast downward fling. Subclasses override onSwipeDown to react; horizontal and upward
 * flings are consumed but do nothing.
 */
package com.ellevan.babyphoto.editor.babypictures.frame;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        this.gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Hook with an empty body; override it to act on a downward swipe.
     */
    public void onSwipeDown() {
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum travel in pixels and minimum speed in pixels per second, both measured along the
         * dominant axis.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger of the two displacements picks the axis, so a diagonal fling counts
                // only along one axis.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Horizontal swipes are consumed but trigger no action
                    if (Math.abs(diffX) > (float) SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > (float) SWIPE_VELOCITY_THRESHOLD) {
                        return true;
                    }
                } else if (Math.abs(diffY) > (float) SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) > (float) SWIPE_VELOCITY_THRESHOLD) {
                    // Screen Y grows downward, so a positive diffY is a downward fling; for
                    // example, a move from 200 to 450 at 900 px/s clears both thresholds.
                    if (diffY > 0.0F) {
                        OnSwipeTouchListener.this.onSwipeDown();
                    }

                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return false;
        }
    }
}
