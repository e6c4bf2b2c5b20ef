/*
 * Shows one bitmap through a single Matrix and lets the user move, rotate, scale and mirror it by
 * touch. setBitmap fits the bitmap and sets the scale limits; onDraw maps the four bitmap corners
 * through the matrix, draws the image and rebuilds four handle rectangles on those corners;
 * onTouchEvent hit-tests those rectangles from the last draw to choose which gesture a finger
 * starts. The rotating, translating and scaling flags, with pivot and the last-touch fields, carry
 * gesture state from the down and pointer-down branches into the move branch, and up or cancel
 * clears the flags.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CutView extends AppCompatImageView {
    public Bitmap bitmap;
    public Bitmap topLeftCorner;
    public Bitmap topRightCorner;
    public Bitmap bottomLeftCorner;
    public Bitmap bottomRightCorner;
    public int topLeftCornerWidth;
    public int topLeftCornerHeight;
    public int topRightCornerWidth;
    public int topRightCornerHeight;
    public int bottomLeftCornerWidth;
    public int bottomLeftCornerHeight;
    public int bottomRightCornerWidth;
    public int bottomRightCornerHeight;
    /**
     * Callbacks raised from onTouchEvent: onBitmapTap for a down on topLeftRect, onSelected for a
     * down on bottomRightRect, and onTouchFinished after every event the view reports as handled.
     */
    public interface OperationListener {
        void onSelected();
        void onTouchFinished(CutView customImageView);
        void onBitmapTap();
    }

    /**
     * Defaults only; setBitmap replaces both limits from the bitmap's longer side before any
     * gesture checks them.
     */
    public float maxScale = 1.2f;
    public float minScale = 0.5f;

    /**
     * Finger-to-pivot distance at the last accepted scale step; the rotate branch divides by it to
     * get the per-move scale factor.
     */
    public float lastDistance;

    /**
     * Half the unscaled bitmap diagonal; dividing the finger's distance from the pivot by it gives
     * roughly the current scale, e.g. a 400x300 bitmap gives 250, so a finger 300 px from the
     * center reads as 1.2.
     */
    public double bitmapHalfDiagonal;


    public float lastTouchX;
    public float lastTouchY;

    /**
     * When false, onDraw skips the outline and handle icons, but the handle rectangles are still
     * rebuilt and still hit-tested.
     */
    public boolean inEdit;
    public boolean rotating = false;
    public boolean scaling = false;
    public boolean translating;

    /**
     * Maps bitmap pixels to view pixels; every corner, handle and hit test is derived from it, and
     * each gesture post-multiplies it so changes apply in screen space.
     */
    public final Matrix matrix;
    /**
     * Center for rotation and scaling, set by updatePivot when a rotate or pinch gesture starts.
     */
    public final PointF pivot;

    public float lastAngle;
    /**
     * Unscaled bitmap width, used by the pinch branch to turn the on-screen width into a scale
     * factor.
     */
    public float bitmapWidth = 0;

    /**
     * Handle hit areas, rebuilt in each onDraw around the mapped corners, so touches are tested
     * against where the handles were at the last draw.
     */
    public final Rect topLeftRect;
    public final Rect topRightRect;
    public final Rect bottomLeftRect;
    public final Rect bottomRightRect;
    public OperationListener operationListener;
    public final Paint borderPaint;

    /**
     * Span between the two fingers when the pinch began; each move compares the current span
     * against it.
     */
    public float pinchStartDistance;
    /**
     * Screen width in pixels from display metrics, not the view's measured width; setBitmap uses
     * it for the scale limits and initial placement.
     */
    public final int viewWidth;

    public CutView(Context context) {
        super(context);
        inEdit = true;
        rotating = false;
        scaling = false;
        this.matrix = new Matrix();
        this.pivot = new PointF();
        this.topLeftRect = new Rect();
        this.topRightRect = new Rect();
        this.bottomLeftRect = new Rect();
        this.bottomRightRect = new Rect();
        this.borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        viewWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Tests only the first pointer and counts points on the edges as inside; the added 0.0 changes
     * nothing.
     */
    public static boolean isInsideRect(MotionEvent motionEvent, Rect rect) {
        return !(((double) motionEvent.getX(0)) < ((double) rect.left) + 0.0d) && !(((double) motionEvent.getX(0)) > ((double) rect.right) + 0.0d) && !(((double) motionEvent.getY(0)) < ((double) rect.top) + 0.0d) && !(((double) motionEvent.getY(0)) > ((double) rect.bottom) + 0.0d);
    }

    /**
     * Distance in view pixels from the first pointer to pivot.
     */
    public final float distanceToPivot(MotionEvent motionEvent) {
        return (float) Math.hypot(motionEvent.getX(0) - this.pivot.x, motionEvent.getY(0) - this.pivot.y);
    }

    /**
     * Returns 0 unless exactly two pointers are down, which callers treat as no pinch, so a third
     * finger halts scaling.
     */
    public static float getPointerSpan(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() != 2) {
            return 0.0F;
        }
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    // true when the touch is within 20px around the rotate handle
    public final boolean isNearTopRightRect(MotionEvent motionEvent) {
        // The margin widens the target on all four sides, so touches just outside the icon still
        // start rotate-and-scale rather than falling through to the body hit test.
        Rect rect = this.topRightRect;
        int top = (rect.top - 20);
        int right = (rect.right + 20);
        int bottom = (rect.bottom + 20);
        return !(motionEvent.getX(0) < this.topRightRect.left - 20) && !(motionEvent.getX(0) > right) && !(motionEvent.getY(0) < top) && !(motionEvent.getY(0) > bottom);
    }

    /**
     * Sets pivot to the midpoint of the first pointer and the mapped bitmap origin (0,0); with the
     * finger on the rotate handle at the mapped (width,height) corner this lands on the bitmap
     * center. The 0.0 terms drop out, leaving the translation entries.
     */
    public final void updatePivot(MotionEvent motionEvent) {
        float[] values = new float[9];
        this.matrix.getValues(values);
        PointF pointF = this.pivot;
        float originX = values[1] * 0.0f + values[0] * 0.0f + values[2];
        float originY = values[4] * 0.0f + values[3] * 0.0f + values[5];
        pointF.set((motionEvent.getX(0) + originX) / 2.0f, (motionEvent.getY(0) + originY) / 2.0f);
    }

    /**
     * Angle in degrees of the first pointer as seen from the mapped bitmap origin, not from pivot;
     * atan2 keeps it within -180 to 180.
     */
    public final float getAngle(MotionEvent motionEvent) {
        float[] values = new float[9];
        this.matrix.getValues(values);
        float y = motionEvent.getY(0);
        double dy = y - (values[4] * 0.0f + values[3] * 0.0f + values[5]);
        float x = motionEvent.getX(0);
        return (float) Math.toDegrees(Math.atan2(dy, x - (values[1] * 0.0f + values[0] * 0.0f + values[2])));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            float[] values = new float[9];
            Matrix matrix = this.matrix;
            matrix.getValues(values);
            // corners of the bitmap mapped through the matrix
            float leftTopX = values[1] * 0.0f + values[0] * 0.0f + values[2];
            float leftTopY = values[4] * 0.0f + values[3] * 0.0f + values[5];
            float rightTopX = values[1] * 0.0f + values[0] * this.bitmap.getWidth() + values[2];
            float rightTopY = values[4] * 0.0f + values[3] * this.bitmap.getWidth() + values[5];
            float leftBottomX = values[1] * this.bitmap.getHeight() + values[0] * 0.0f + values[2];
            float leftBottomY = values[4] * this.bitmap.getHeight() + values[3] * 0.0f + values[5];
            float rightBottomX = values[1] * this.bitmap.getHeight() + values[0] * this.bitmap.getWidth() + values[2];
            float rightBottomY = values[4] * this.bitmap.getHeight() + values[3] * this.bitmap.getWidth() + values[5];
            canvas.save();
            // A drawing failure is only logged, so the outline and handles are still drawn and the
            // rectangles still rebuilt.
            try {
                canvas.drawBitmap(this.bitmap, matrix, null);
            } catch (Exception e) {
                Log.e("TAG", "onDraw: " + e.getMessage());
            }
            // topLeftRect is centered on the mapped (width,0) corner and acts as the tap handle;
            // its half-size comes from the icon size scaled in setBitmap.
            Rect rect = this.topLeftRect;
            rect.left = (int) (rightTopX - this.topLeftCornerWidth / 2);
            rect.right = (int) (this.topLeftCornerWidth / 2 + rightTopX);
            rect.top = (int) (rightTopY - this.topLeftCornerHeight / 2);
            rect.bottom = (int) (this.topLeftCornerHeight / 2 + rightTopY);
            // topRightRect is centered on the mapped (width,height) corner, the handle that starts
            // rotate-and-scale.
            Rect rect2 = this.topRightRect;
            rect2.left = (int) (rightBottomX - this.topRightCornerWidth / 2);
            rect2.right = (int) (this.topRightCornerWidth / 2 + rightBottomX);
            rect2.top = (int) (rightBottomY - this.topRightCornerHeight / 2);
            rect2.bottom = (int) (this.topRightCornerHeight / 2 + rightBottomY);
            // bottomRightRect is centered on the mapped origin (0,0), the handle that brings the
            // view to front and selects it.
            Rect rect3 = this.bottomRightRect;
            rect3.left = (int) (leftTopX - this.bottomLeftCornerWidth / 2);
            rect3.right = (int) (this.bottomLeftCornerWidth / 2 + leftTopX);
            rect3.top = (int) (leftTopY - this.bottomLeftCornerHeight / 2);
            rect3.bottom = (int) (this.bottomLeftCornerHeight / 2 + leftTopY);
            // bottomLeftRect is centered on the mapped (0,height) corner, the mirror handle.
            Rect rect4 = this.bottomLeftRect;
            rect4.left = (int) (leftBottomX - this.bottomRightCornerWidth / 2);
            rect4.right = (int) (this.bottomRightCornerWidth / 2 + leftBottomX);
            rect4.top = (int) (leftBottomY - this.bottomRightCornerHeight / 2);
            rect4.bottom = (int) (this.bottomRightCornerHeight / 2 + leftBottomY);
            if (this.inEdit) {
                canvas.drawLine(leftTopX, leftTopY, rightTopX, rightTopY, this.borderPaint);
                canvas.drawLine(rightTopX, rightTopY, rightBottomX, rightBottomY, this.borderPaint);
                canvas.drawLine(leftBottomX, leftBottomY, rightBottomX, rightBottomY, this.borderPaint);
                canvas.drawLine(leftBottomX, leftBottomY, leftTopX, leftTopY, this.borderPaint);
                canvas.drawBitmap(this.topLeftCorner, (Rect) null, this.topLeftRect, (Paint) null);
                canvas.drawBitmap(this.topRightCorner, (Rect) null, this.topRightRect, (Paint) null);
                canvas.drawBitmap(this.bottomLeftCorner, (Rect) null, this.bottomLeftRect, (Paint) null);
                canvas.drawBitmap(this.bottomRightCorner, (Rect) null, this.bottomRightRect, (Paint) null);
            }
            canvas.restore();
        }
    }

    /**
     * Returns false only for a down that misses the bitmap and every handle, which lets the touch
     * pass to views below and skips onTouchFinished; every other event is reported as handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        Matrix matrix = this.matrix;
        float scale = 1.0f;
        boolean handled = true;
        // Handles are tested in a fixed order, so where rectangles overlap the earlier wins: tap,
        // rotate with margin, mirror, select, then the bitmap body.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            boolean mirror = false;
            if (isInsideRect(motionEvent, this.topLeftRect)) {
                OperationListener operationListener = this.operationListener;
                if (operationListener != null) {
                    operationListener.onBitmapTap();
                }
            } else if (isNearTopRightRect(motionEvent)) {
                this.rotating = true;
                this.lastAngle = getAngle(motionEvent);
                updatePivot(motionEvent);
                this.lastDistance = distanceToPivot(motionEvent);
            } else if (isInsideRect(motionEvent, this.bottomLeftRect)) {
                mirror = true;
            } else if (isInsideRect(motionEvent, this.bottomRightRect)) {
                bringToFront();
                OperationListener operationListener = this.operationListener;
                if (operationListener != null) {
                    operationListener.onSelected();
                } else {
                    // without a listener this tap mirrors the bitmap
                    mirror = true;
                }
            } else {
                // Body hit test; reads the bitmap size, so a bitmap must be set before touches get
                // here. Corners are stored top-left, top-right, bottom-right, bottom-left so
                // neighbouring entries share an edge.
                float[] values = new float[9];
                matrix.getValues(values);
                float leftTopX = values[1] * 0.0f + values[0] * 0.0f + values[2];
                float leftTopY = values[4] * 0.0f + values[3] * 0.0f + values[5];
                float rightTopX = values[1] * 0.0f + values[0] * this.bitmap.getWidth() + values[2];
                float rightTopY = values[4] * 0.0f + values[3] * this.bitmap.getWidth() + values[5];
                float leftBottomX = values[1] * this.bitmap.getHeight() + values[0] * 0.0f + values[2];
                float leftBottomY = values[4] * this.bitmap.getHeight() + values[3] * 0.0f + values[5];
                float rightBottomX = values[1] * this.bitmap.getHeight() + values[0] * this.bitmap.getWidth() + values[2];
                float rightBottomY = values[4] * this.bitmap.getHeight() + values[3] * this.bitmap.getWidth() + values[5];
                float[] cornersX = new float[4];
                float[] cornersY = new float[4];
                cornersX[0] = leftTopX;
                cornersX[1] = rightTopX;
                cornersX[2] = rightBottomX;
                cornersX[3] = leftBottomX;
                cornersY[0] = leftTopY;
                cornersY[1] = rightTopY;
                cornersY[2] = rightBottomY;
                cornersY[3] = leftBottomY;
                float x = motionEvent.getX(0);
                float y = motionEvent.getY(0);
                double topEdge = Math.hypot(cornersX[0] - cornersX[1], cornersY[0] - cornersY[1]);
                double rightEdge = Math.hypot(cornersX[1] - cornersX[2], cornersY[1] - cornersY[2]);
                double bottomEdge = Math.hypot(cornersX[3] - cornersX[2], cornersY[3] - cornersY[2]);
                double leftEdge = Math.hypot(cornersX[0] - cornersX[3], cornersY[0] - cornersY[3]);
                double toCorner0 = Math.hypot(x - cornersX[0], y - cornersY[0]);
                double toCorner1 = Math.hypot(x - cornersX[1], y - cornersY[1]);
                double toCorner2 = Math.hypot(x - cornersX[2], y - cornersY[2]);
                double toCorner3 = Math.hypot(x - cornersX[3], y - cornersY[3]);
                // half perimeters of the four triangles formed by the touch point and each edge
                double halfTop = (topEdge + toCorner0 + toCorner1) / 2.0;
                double halfRight = (rightEdge + toCorner1 + toCorner2) / 2.0;
                double halfBottom = (bottomEdge + toCorner2 + toCorner3) / 2.0;
                double halfLeft = (leftEdge + toCorner3 + toCorner0) / 2.0;
                // Heron's formula: the point is inside when the triangle areas add up to the rectangle's area
                double areaSum = Math.sqrt((halfTop - toCorner1) * ((halfTop - toCorner0) * ((halfTop - topEdge) * halfTop)));
                areaSum = Math.sqrt((halfRight - toCorner2) * ((halfRight - toCorner1) * ((halfRight - rightEdge) * halfRight))) + areaSum;
                areaSum = Math.sqrt((halfBottom - toCorner3) * ((halfBottom - toCorner2) * ((halfBottom - bottomEdge) * halfBottom))) + areaSum;
                // The rectangle's area is taken as topEdge times rightEdge; a point outside makes
                // the triangle areas sum to more, and the 0.5 square-pixel tolerance absorbs
                // rounding, so anything beyond it counts as a miss.
                if (Math.abs(topEdge * rightEdge
                        - (Math.sqrt((halfLeft - toCorner0) * ((halfLeft - toCorner3) * ((halfLeft - leftEdge) * halfLeft))) + areaSum))
                        < 0.5) {
                    // Starts a drag; lastTouch stores the finger so each move translates by the
                    // delta since the previous event.
                    this.translating = true;
                    this.lastTouchX = motionEvent.getX(0);
                    this.lastTouchY = motionEvent.getY(0);
                } else {
                    handled = false;
                }
            }
            // Mirrors about the bitmap center, taken as the midpoint of the mapped (0,0) and
            // (width,height) corners; postScale(-1,1) flips along the screen x axis, so a rotated
            // bitmap is mirrored on screen rather than along its own axis.
            if (mirror) {
                PointF center = new PointF();
                float[] values = new float[9];
                matrix.getValues(values);
                float centerX = (values[1] * 0.0f + values[0] * 0.0f + values[2]
                        + (values[1] * this.bitmap.getHeight() + values[0] * this.bitmap.getWidth() + values[2])) / 2.0f;
                float centerY = (values[4] * this.bitmap.getHeight() + values[3] * this.bitmap.getWidth() + values[5]
                        + (values[4] * 0.0f + values[3] * 0.0f + values[5])) / 2.0f;
                center.set(centerX, centerY);
                matrix.postScale(-1.0f, 1.0f, center.x, center.y);
                invalidate();
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            PointF pointF = this.pivot;
            if (!this.scaling) {
                // Only a drag started inside the bitmap translates, and only one started on the
                // rotate handle rotates and scales; other single-finger moves change nothing.
                if (!this.rotating && this.translating) {
                    float x = motionEvent.getX(0);
                    float y = motionEvent.getY(0);
                    matrix.postTranslate(x - this.lastTouchX, y - this.lastTouchY);
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    invalidate();
                } else if (this.rotating) {
                    // The angle is measured from the far corner, which sees roughly half the angle
                    // the handle sweeps around the central pivot, so doubling keeps the rotation
                    // under the finger.
                    matrix.postRotate((getAngle(motionEvent) - this.lastAngle) * 2.0f, pointF.x, pointF.y);
                    this.lastAngle = getAngle(motionEvent);
                    float distanceRatio = distanceToPivot(motionEvent) / this.lastDistance;
                    // Blocks shrinking once distance over halfDiagonal is at or below minScale and
                    // growing once it is at or above maxScale, while steps back toward the range
                    // pass, e.g. with maxScale 2 a reading of 2.1 and ratio 0.95 is accepted.
                    if ((!(distanceToPivot(motionEvent) / this.bitmapHalfDiagonal > this.minScale) && !(distanceRatio >= 1.0f))
                            || (!(distanceToPivot(motionEvent) / this.bitmapHalfDiagonal < this.maxScale) && !(distanceRatio <= 1.0f))) {
                        // At a limit the gesture keeps rotating only while the finger stays within
                        // the handle margin; otherwise rotating is dropped and later moves do
                        // nothing until a new down.
                        if (!isNearTopRightRect(motionEvent)) {
                            this.rotating = false;
                        }
                    } else {
                        this.lastDistance = distanceToPivot(motionEvent);
                        scale = distanceRatio;
                    }
                    // scale is still 1 when the limit blocked the step, so the size then stays
                    // unchanged.
                    matrix.postScale(scale, scale, pointF.x, pointF.y);
                    invalidate();
                }
            } else {
                // After one finger lifts, scaling stays set and the span reads 0, so remaining
                // moves change nothing until the last finger is up.
                float span = getPointerSpan(motionEvent);
                float pinchScale;
                // Spans under 20 px give no scaling; otherwise the factor is damped, e.g. start
                // span 200 and current span 300 give (1.5-1)*0.09+1 = 1.045, applied on each move
                // while pinchStartDistance stays fixed.
                if (span != 0.0f && !(span < 20.0f)) {
                    pinchScale = (span / this.pinchStartDistance - 1.0f) * 0.09f + 1.0f;
                } else {
                    pinchScale = 1.0f;
                }
                // Estimates the resulting scale from the horizontal distance between the mapped
                // (0,height) and (width,height) handles, times the pending factor, over the
                // unscaled width; for an unrotated bitmap this is the on-screen width ratio.
                float widthScale = Math.abs(this.bottomLeftRect.left - this.topRightRect.left) * pinchScale / this.bitmapWidth;
                if ((widthScale > this.minScale || pinchScale >= 1.0f) && (widthScale < this.maxScale || pinchScale <= 1.0f)) {
                    this.lastDistance = distanceToPivot(motionEvent);
                    scale = pinchScale;
                }
                matrix.postScale(scale, scale, pointF.x, pointF.y);
                invalidate();
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // Ends every gesture; a later move without a new down does nothing.
            this.rotating = false;
            this.translating = false;
            this.scaling = false;
        } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger cancels drag and rotate and starts a pinch only when the fingers are
            // more than 20 px apart, with pivot taken from the first finger and the mapped origin.
            if (getPointerSpan(motionEvent) > 20.0f) {
                this.pinchStartDistance = getPointerSpan(motionEvent);
                this.scaling = true;
                updatePivot(motionEvent);
            } else {
                this.scaling = false;
            }
            this.translating = false;
            this.rotating = false;
        }
        if (handled) {
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                operationListener.onTouchFinished(this);
            }
        }
        return handled;
    }

    /**
     * Resets the matrix, so earlier moves, rotations and mirroring are lost; expects a non-null
     * bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.matrix.reset();
        this.bitmap = bitmap;
        this.bitmapHalfDiagonal = Math.hypot(bitmap.getWidth(), this.bitmap.getHeight()) / 2.0d;

        // Limits follow the longer side: the smallest size is one eighth of the screen width and
        // the largest the full screen width, each clamped to 1 when the bitmap is already beyond
        // it. A 1080 px screen and a 540x270 bitmap give minScale 135/540 = 0.25 and maxScale
        // 1080/540 = 2.
        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            if (this.bitmap.getWidth() < viewWidth / 8)
                this.minScale = 1.0f;
            else
                this.minScale = (viewWidth / 8) * 1.0f / this.bitmap.getWidth();
            if (this.bitmap.getWidth() > viewWidth)
                this.maxScale = 1.0f;
            else
                this.maxScale = viewWidth * 1.0f / this.bitmap.getWidth();
        } else {
            if (this.bitmap.getHeight() < viewWidth / 8)
                this.minScale = 1.0f;
            else
                this.minScale = (viewWidth / 8) * 1.0f / this.bitmap.getHeight();
            if (this.bitmap.getHeight() > viewWidth)
                this.maxScale = 1.0f;
            else
                this.maxScale = viewWidth * 1.0f / this.bitmap.getHeight();
        }

        // Handle icons are decoded on every call and drawn at 70% of their size, which also sets
        // the handle hit areas built in onDraw.
        this.bottomRightCorner = BitmapFactory.decodeResource(getResources(), 2131755015);
        this.topLeftCorner = BitmapFactory.decodeResource(getResources(), 2131755011);
        this.bottomLeftCorner = BitmapFactory.decodeResource(getResources(), 2131755012);
        this.topRightCorner = BitmapFactory.decodeResource(getResources(), 2131755013);

        this.topLeftCornerWidth = (int) (this.topLeftCorner.getWidth() * 0.7f);
        this.topLeftCornerHeight = (int) (this.topLeftCorner.getHeight() * 0.7f);
        this.topRightCornerWidth = (int) (this.topRightCorner.getWidth() * 0.7f);
        this.topRightCornerHeight = (int) (this.topRightCorner.getHeight() * 0.7f);
        this.bottomLeftCornerWidth = (int) (this.bottomLeftCorner.getWidth() * 0.7f);
        this.bottomLeftCornerHeight = (int) (this.bottomLeftCorner.getHeight() * 0.7f);
        this.bottomRightCornerWidth = (int) (this.bottomRightCorner.getWidth() * 0.7f);
        this.bottomRightCornerHeight = (int) (this.bottomRightCorner.getHeight() * 0.7f);

        int imageWidth = this.bitmap.getWidth();
        int imageHeight = this.bitmap.getHeight();
        this.bitmapWidth = imageWidth;
        // Starts midway between the limits, 1.125 in the example above, scaled about the bitmap
        // center and then moved so that center lands at (viewWidth/2, viewWidth/2), the middle of
        // a screen-wide square at the top of the view.
        float initialScale = (this.minScale + this.maxScale) / 2.0f;

        int centerX = imageWidth / 2;
        int centerY = imageHeight / 2;
        matrix.postScale(initialScale, initialScale, centerX, centerY);
        int dx = viewWidth / 2 - centerX;
        int dy = viewWidth / 2 - centerY;
        this.matrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Routes the standard ImageView setter through setBitmap, so the image is drawn by onDraw with
     * this matrix instead of as an ImageView drawable.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    @Override
    public void setImageResource(int bitmapResId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), bitmapResId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

}
