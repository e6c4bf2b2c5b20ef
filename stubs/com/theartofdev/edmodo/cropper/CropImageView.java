// Stand-in for Android-Image-Cropper 2.8 (com.theartofdev.edmodo.cropper, not served here): shows a bitmap with a
// crop window that is moved by dragging inside it and resized by dragging a corner, and crops the bitmap to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final int MOVE = 4;

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /** The crop window, in bitmap pixels. */
    private final RectF crop = new RectF();
    /** Where the bitmap is drawn, in view pixels. */
    private final RectF shown = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragging = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts 10% in from each edge.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        crop.inset(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f);
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Rect getCropRect() {
        Rect rect = new Rect();
        crop.round(rect);
        return rect;
    }

    public void setCropRect(Rect rect) {
        crop.set(rect);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    private float scale() {
        return shown.width() / bitmap.getWidth();
    }

    private RectF cropOnScreen() {
        float s = scale();
        return new RectF(shown.left + crop.left * s, shown.top + crop.top * s, shown.left + crop.right * s, shown.top + crop.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * s;
        float h = bitmap.getHeight() * s;
        shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, shown, null);
        RectF window = cropOnScreen();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(shown, Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(window, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging >= 0)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - shown.left) / s;
        float y = (event.getY() - shown.top) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = corner(x, y, 24 * getResources().getDisplayMetrics().density / s);
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** The corner near the point (0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom), MOVE inside, else -1. */
    private int corner(float x, float y, float reach) {
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(corners[i][0] - x) <= reach && Math.abs(corners[i][1] - y) <= reach) {
                return i;
            }
        }
        return crop.contains(x, y) ? MOVE : -1;
    }

    private void drag(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float min = Math.min(w, h) / 10;
        if (dragging == MOVE) {
            dx = Math.max(-crop.left, Math.min(dx, w - crop.right));
            dy = Math.max(-crop.top, Math.min(dy, h - crop.bottom));
            crop.offset(dx, dy);
            return;
        }
        if (dragging == 0 || dragging == 3) {
            crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - min));
        }
        if (dragging == 1 || dragging == 2) {
            crop.right = Math.min(w, Math.max(crop.right + dx, crop.left + min));
        }
        if (dragging == 0 || dragging == 1) {
            crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - min));
        }
        if (dragging == 2 || dragging == 3) {
            crop.bottom = Math.min(h, Math.max(crop.bottom + dy, crop.top + min));
        }
    }
}
