/*
 * A view that shows one bitmap fitted and centred inside it and lets the user edit it; action, set
 * from outside, chooses erasing, lasso cropping or zoom, and in zoom mode touches go to the view's
 * default handling. setBitmap resamples an incoming bitmap to the fitted size, and onDraw draws
 * it, replays the erase strokes kept on undoStack with a CLEAR-mode paint, then the stroke in
 * progress, the pointer and the dashed lasso. onTouchEvent turns finger movement into those paths:
 * an erase stroke is pushed as an undo entry, while a finished lasso replaces the bitmap with a
 * clipped copy after pushing the old one. undoButton and redoButton are assigned from outside and
 * must be set before erasing or lassoing, since touch handling enables and disables them.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.uiKit.views.graphic.BaseGraphic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class DrawView extends View {

    /**
     * Chế độ thao tác hiện tại của DrawView
     */
    public enum DrawViewAction {
        MANUAL_CLEAR,
        ZOOM,
        LASSOCROP,
    }

    /**
     * Both are 1 for every instance and are only read back through their getters.
     */
    public final float widthScaleValue, heightScaleValue;

    public Bitmap bitmap;

    /**
     * BaseGraphic objects whose draw() onDraw calls on each frame while holding drawLock; code
     * that changes the list should hold the same lock.
     */
    public final ArrayList graphics;

    /**
     * Each entry is a Pair whose first is a (Path, Paint) erase stroke or whose second is a bitmap
     * snapshot; onDraw replays strokes from undoStack, and CutOutToolbarListener moves entries
     * between the two stacks.
     */
    public final Stack undoStack, redoStack;

    public final int cameraFacing;

    public  ImageView undoButton, redoButton;

    /**
     * Set by onTouchEvent; lassoDrawing is true from a lasso finger-down until finger-up, and it
     * decides whether onDraw shows the lasso and whether lifting the finger crops.
     */
    public boolean manualDrawing, lassoDrawing;
    public final Path lassoPath;
    public final Paint lassoPaint;
    /**
     * Null until setAction is first called; while null, touches on a shown bitmap are consumed
     * without effect.
     */
    public DrawViewAction action;

    /**
     * The erase stroke being drawn, in view coordinates; at finger-up it is stored on undoStack
     * and replaced by a new Path.
     */
    public Path manualPath = new Path();
    public Paint eraserPaint;

    public float touchX, touchY;
    /**
     * Touch points are moved by this many pixels vertically so the stroke lands above the finger:
     * a finger at y=800 draws at y=500, while the handle drawable is drawn back at the finger.
     */
    public int pointerOffsetY = -300;
    /**
     * Size in pixels of the pointer drawable; the eraser's stroke width is taken from it only in
     * the constructor, so later width changes go through setStrokeWidth.
     */
    public int touchPointerSize = 30;

    public final Drawable pointerDrawable, lassoHandleDrawable ;

    public final Object drawLock = new Object();



    public DrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.widthScaleValue = 1;
        this.heightScaleValue = 1;
        this.cameraFacing = 0;
        this.graphics = new ArrayList();
        this.undoStack = new Stack<>();
        this.redoStack = new Stack<>();
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setDither(true);
        eraserPaint.setColor(0xFFFF0000);
        // CLEAR transfer mode makes the stroke wipe pixels to transparent rather than paint red,
        // so the colour has no visible effect.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(touchPointerSize);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        this.lassoPath = new Path();
        this.lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        eraserPaint.setDither(true);
        this.lassoPaint.setColor(Color.GREEN);
        this.lassoPaint.setStyle(Paint.Style.STROKE);
        this.lassoPaint.setStrokeWidth(5f);
        this.pointerDrawable = this.getResources().getDrawable(R.drawable.ic_cut_out);
        this.lassoHandleDrawable = this.getResources().getDrawable(R.drawable.ic_hold_pink);
    }

    public int getCameraFacing() {
        return this.cameraFacing;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        synchronized (this.drawLock) {
            // The loop calls draw() on each graphic in its update clause; the body is empty.
            for (Iterator iterator = this.graphics.iterator(); iterator.hasNext(); ((BaseGraphic) iterator.next()).draw()) {}
        }

        Bitmap bitmap;
        if ((bitmap = this.bitmap) != null) {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = (float) bitmap.getHeight();
            float bitmapAspectRatio = bitmapWidth / bitmapHeight;
            int canvasWidth = this.getWidth();
            int canvasHeight = this.getHeight();

            // vừa khít bitmap vào view, giữ nguyên tỉ lệ
            int draw_a = Math.min(canvasWidth, (int) ((float) canvasHeight * bitmapAspectRatio));
            int draw_b = Math.min(canvasHeight, (int) ((float) canvasWidth / bitmapAspectRatio));

            int startX = (canvasWidth - draw_a) / 2;
            int startY = (canvasHeight - draw_b) / 2;
            Rect rect = new Rect(startX, startY, startX + draw_a, startY + draw_b);
            canvas.drawBitmap(this.bitmap, null, rect, null);


            // Strokes are replayed from the bottom of the stack to the top; snapshot entries,
            // whose first is null, draw nothing here.
            Iterator iterator2 = this.undoStack.iterator();

            while (iterator2.hasNext()) {
                Pair undoAction = (Pair) iterator2.next();
                if (undoAction.first != null) {
                    canvas.drawPath((Path) ((Pair) undoAction.first).first, (Paint) ((Pair) undoAction.first).second);
                }
            }

            // In erase mode the stroke in progress is drawn as well, with the pointer centred on
            // the erase point.
            if (this.action == DrawViewAction.MANUAL_CLEAR) {
                canvas.drawPath(this.manualPath, this.eraserPaint);
                Drawable pointerDrawable = this.pointerDrawable;
                if (pointerDrawable != null) {
                    pointerDrawable.setBounds((int) (this.touchX - this.touchPointerSize / 2), (int) (this.touchY - this.touchPointerSize / 2), (int) (this.touchX + this.touchPointerSize / 2), (int) (this.touchY + this.touchPointerSize / 2));
                    pointerDrawable.draw(canvas);
                }

                float touchX = this.touchX;
                float touchY = this.touchY;
                Drawable lassoHandleDrawable = this.lassoHandleDrawable;
                if (lassoHandleDrawable != null) {
                    // The handle, 50 px square, is drawn at touchY minus pointerOffsetY, which
                    // puts it back under the finger; with the default offset that is 300 px below
                    // the erase point.
                    lassoHandleDrawable.setBounds(
                            (int) (touchX - 25), (int) (touchY - 25 - this.pointerOffsetY),
                            (int) (touchX + 25), (int) (touchY + 25 - this.pointerOffsetY) );
                    lassoHandleDrawable.draw(canvas);
                }
            }

            if (this.action == DrawViewAction.LASSOCROP && this.lassoDrawing) {

                Path lassoPath = this.lassoPath;
                Paint PAINT = this.lassoPaint;
                PathEffect pathEffect = PAINT.getPathEffect();

                // Dashes of 20 px on and 10 px off outline the lasso; the paint's earlier path
                // effect is put back afterwards because the same paint is used on later frames.
                PAINT.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
                canvas.drawPath(lassoPath, PAINT);
                PAINT.setPathEffect(pathEffect);
            }

        }
        canvas.restore();
    }

    /**
     * Where onDraw shows the bitmap: fitted inside the view, keeping its proportions, and centred.
     */
    private RectF shownRect() {
        // Repeats onDraw's arithmetic, integer truncation included, so a point in view pixels maps
        // onto the same bitmap pixel that onDraw shows there; it needs a non-null bitmap.
        float bitmapAspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        float width = Math.min(getWidth(), (int) (getHeight() * bitmapAspectRatio));
        float height = Math.min(getHeight(), (int) (getWidth() / bitmapAspectRatio));
        float left = (int) ((getWidth() - width) / 2);
        float top = (int) ((getHeight() - height) / 2);
        return new RectF(left, top, left + width, top + height);
    }

    public void setAction(DrawViewAction action) {
        this.action = action;
    }

    @Override
    public final void onSizeChanged(int activeWidth, int activeHeight, int activeViewWidth, int activeViewHeight) {
        super.onSizeChanged(activeWidth, activeHeight, activeViewWidth, activeViewHeight);
    }

    public Bitmap getCurrentBitmap() {
        return this.bitmap;
    }

    /**
     * Stores the bitmap and, once the view is laid out, resamples it to the largest size that fits
     * the view at its own aspect ratio, so bitmap pixels match view pixels; before layout, at zero
     * size, the bitmap is kept as given.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        if(viewWidth > 0 && viewHeight > 0 && bitmap != null) {
            float bitmapAspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
            // An image wider in ratio than the view is limited by the view width, otherwise by its
            // height. Example: view 1080x1920 and bitmap 2000x1000: 2 > 0.5625, so the result is
            // 1080x540.
            if (bitmapAspectRatio > (float) viewWidth / (float) viewHeight) {
                viewHeight = (int) ((float) viewWidth / bitmapAspectRatio);
            } else {
                viewWidth = (int) ((float) viewHeight * bitmapAspectRatio);
            }

            Bitmap newBitmap = bitmap;
            Bitmap resizedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            float bitmapWidth = (float) newBitmap.getWidth();
            float bitmapHeight = (float) newBitmap.getHeight();

            Canvas beCuzYouAskedMeTo = new Canvas(resizedBitmap);

            // One uniform scale comes from the target width, and the vertical translation centres
            // any rounding gap; in the example it is 0, since 1000 x 0.54 = 540.
            float bitmapScaleValue = viewWidth / bitmapWidth;

            Matrix matrix = new Matrix();
            matrix.postTranslate(0.0f, ((float) viewHeight - (bitmapHeight * bitmapScaleValue)) / 2.0f);
            matrix.preScale(bitmapScaleValue, bitmapScaleValue);

            Paint firebasemlpaint = new Paint();
            firebasemlpaint.setFilterBitmap(true);
            beCuzYouAskedMeTo.drawBitmap(newBitmap, matrix, firebasemlpaint);
            this.bitmap = resizedBitmap;
            this.bitmap.setHasAlpha(true);
        }
        this.invalidate();
    }

    public void setStrokeWidth(int width) {
        // A fresh copy is made because undo entries keep a reference to the paint they were drawn
        // with; changing the old object would alter the width of strokes already drawn.
        eraserPaint = new Paint(eraserPaint);
        eraserPaint.setStrokeWidth(width);
    }

    public void setTouchPointerSize(int size) {
        this.touchPointerSize = size;
        this.invalidate();
    }

    public float getWidthScaleValue() {
        return this.widthScaleValue;
    }

    public float getHeightScaleValue() {
        return this.heightScaleValue;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // With no bitmap, or in ZOOM mode, the event goes to View's default handling and its
        // result is returned.
        if (bitmap != null && this.action != DrawViewAction.ZOOM) {
            float touchX = event.getX();
            float touchY = event.getY() + pointerOffsetY;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (this.action == DrawViewAction.LASSOCROP) {
                    this.lassoDrawing = true;
                    this.manualDrawing = false;
                    lassoPath.reset();
                    lassoPath.moveTo(touchX, touchY);

                } else if (this.action == DrawViewAction.MANUAL_CLEAR) {
                    this.lassoDrawing = false;
                    // Always true in this branch.
                    this.manualDrawing = this.action == DrawViewAction.MANUAL_CLEAR;

                    float newTouchX = event.getX();
                    float newTouchY = event.getY() + this.pointerOffsetY;
                    this.touchX = newTouchX;
                    this.touchY = newTouchY;

                    // A new stroke clears the redo history, so redo cannot bring back entries that
                    // no longer follow the current state.
                    redoStack.clear();
                    redoButton.setEnabled(false);

                    if (manualDrawing) manualPath.moveTo(touchX, touchY);
                    invalidate();
                }
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                if (this.lassoDrawing) {
                    this.lassoDrawing = false;
                    RectF area = new RectF();
                    lassoPath.computeBounds(area, true);
                    // A tap encloses nothing: it leaves the bitmap as it is.
                    if (area.isEmpty()) {
                        lassoPath.reset();
                        invalidate();
                        return true;
                    }
                    // The entry holds only the bitmap before the crop, which undo brings back; a
                    // stroke onDraw would replay is not needed.
                    undoStack.push(new Pair<>(null, bitmap));
                    undoButton.setEnabled(true);

                    RectF bounds = new RectF();
                    lassoPath.computeBounds(bounds, true);
                    // The output keeps the bitmap's size; everything outside the lasso stays
                    // transparent because only the clipped region is drawn.
                    Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(outputBitmap);
                    // The path is in view pixels: it is mapped onto the bitmap where onDraw shows it.
                    Matrix toBitmap = new Matrix();
                    toBitmap.setRectToRect(shownRect(), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Matrix.ScaleToFit.FILL);
                    lassoPath.transform(toBitmap);
                    canvas.clipPath(lassoPath, Region.Op.INTERSECT);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    bitmap = outputBitmap;

                    invalidate();
                    lassoPath.reset();

                } else if (action == DrawViewAction.MANUAL_CLEAR) {
                    if (action == DrawViewAction.MANUAL_CLEAR) {
                        // The stroke is closed at the last touch point and stored with the current
                        // eraserPaint; a new Path is started so the stored one is not extended by
                        // the next stroke.
                        manualPath.lineTo(this.touchX, this.touchY);
                        undoStack.push(new Pair<>(new Pair<>(manualPath, eraserPaint), null));
                        manualPath = new Path();
                        undoButton.setEnabled(true);
                    }
                    invalidate();
                    return true;
                }
                // Other finger-ups, such as a lift in lasso mode with no lasso in progress, only
                // redraw.
                invalidate();
                return true;

                /// xử lí khi đụng giữ tay trên màn hình

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                if (this.lassoDrawing) {
                    this.manualDrawing = false;
                    this.lassoDrawing = true;
                    lassoPath.lineTo(touchX, touchY);
                    invalidate();

                } else if (this.action == DrawViewAction.MANUAL_CLEAR) {
                    this.lassoDrawing = false;
                    this.manualDrawing = true;
                    float newTouchX = event.getX();
                    float newTouchY = event.getY() + pointerOffsetY;

                    if (manualDrawing) {
                        // The curve uses the previous point as its control and ends midway to the
                        // new one, which smooths the stroke. Example: previous (100, 200) and new
                        // (120, 210) curve to (110, 205).
                        manualPath.quadTo(this.touchX, this.touchY, ((float)newTouchX + this.touchX) / 2, (newTouchY + this.touchY) / 2);
                        this.touchX = newTouchX;
                        this.touchY = newTouchY;
                    }
                    invalidate();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
