/*
 * A custom View that keeps an editable bitmap, a Canvas that draws straight onto it, and undo/redo
 * that steps through numbered PNG snapshots in a Temp folder. onSizeChanged records the view size
 * and builds drawCanvas over the current bitmap, which setOffsetDistanceSize and setBrushSize then
 * draw on, so those two need a bitmap set and a size pass done first. getUndoImage and
 * getRedoImage share undoIndex as the position in the cut_out_temp_N.png sequence and return the
 * decoded snapshot, or null with a toast.
 */
package com.ellevan.babyphoto.editor.babypictures.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ScaleImageView extends View implements View.OnTouchListener {


    /**
     * Gesture callbacks for this view; onDown returns false, so a detector using this listener
     * reports the down event as unhandled.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            throw null;
        }
    }

    /**
     * Brush size in pixels; half of it, after integer division, sets the crosshair arm length in
     * setOffsetDistanceSize.
     */
    public int brushSize;
    /**
     * Built in onSizeChanged over bitmap, so drawing on it writes into the bitmap's pixels; it
     * stays null until a size change happens while a bitmap is present.
     */
    public Canvas drawCanvas;
    public float centerX;
    public float centerY;
    public int offsetDistance;
    public Bitmap bitmap;

    public int viewWidth;
    public int viewHeight;
    /**
     * Position in the snapshot sequence: getRedoImage raises it only when the next file exists,
     * and getUndoImage lowers it only while it is above 0.
     */
    public int undoIndex;
    /** Draws the offset marker, its circle and crosshair. */
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleImageView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    public Bitmap getBitmap2() {
        throw null;
    }

    /**
     * Steps undoIndex forward and decodes the matching temp file; shows a toast and returns null
     * when the Temp folder or the next temp file is missing.
     */
    public Bitmap getRedoImage() {
        File file;
        // From API 30 the folder is Temp inside the app's own Pictures directory on external
        // storage; below that it is Temp at the external storage root.
        if (Build.VERSION.SDK_INT >= 30) {
            file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + "/Temp");
        } else {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/Temp");
        }
        // Example: with undoIndex 2 this looks for cut_out_temp_3.png, and only if that file
        // exists does it raise undoIndex to 3 and decode it.
        if (file.exists() && new File(file, String.format("%s_%d" + ".png", "cut_out_temp", undoIndex + 1)).exists()) {
            undoIndex++;
            return BitmapFactory.decodeFile(new File(file,
                    String.format("%s_%d" + ".png", "cut_out_temp",
                            undoIndex)).getAbsolutePath());
        }
        // undoIndex is left unchanged here, so a later call checks the same next file again.
        Toast.makeText(getContext(), "Its Original Image No need Undo",
                Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Steps undoIndex back by one and decodes that snapshot; from 3 it loads cut_out_temp_2.png,
     * and at 0 it returns null with a toast.
     */
    public Bitmap getUndoImage() {
        File file;
        if (Build.VERSION.SDK_INT >= 30) {
            file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + "/Temp");
        } else {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/Temp");
        }
        // Only the folder's existence is checked here; BitmapFactory.decodeFile yields null for a
        // missing or undecodable file, and undoIndex has already been lowered by then.
        if (file.exists() && undoIndex > 0) {
            undoIndex--;
            return BitmapFactory.decodeFile(new File(file,
                    String.format("%s_%d" + ".png", "cut_out_temp",
                            undoIndex)).getAbsolutePath());
        }
        Toast.makeText(getContext(), "Its Original Image No need Undo",
                Toast.LENGTH_SHORT).show();
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.restore();
        invalidate();

    }


    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth,
                              int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Stored so the fit calculations below, and later code, use the laid-out size.
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;


        if (this.bitmap != null) {
            // Canvas(Bitmap) needs a mutable bitmap and throws IllegalStateException for an
            // immutable one.
            this.drawCanvas = new Canvas(this.bitmap);
            int bitmapHeight = this.bitmap.getHeight();
            int bitmapWidth = this.bitmap.getWidth();
            if (bitmapWidth > this.viewWidth) {
                // Fit by width: a 2000x1000 bitmap in a 1000x800 view scales by 0.5 to 500 high,
                // giving topMargin (800 - 500) / 2 = 150.
                int topMargin = (this.viewHeight - (int) (bitmapHeight * ((float) this.viewWidth / bitmapWidth))) / 2;
                throw null;
            }
            // Otherwise fit by height: a 500x1000 bitmap in a 1000x800 view scales by 0.8 to 400
            // wide, giving leftMargin (1000 - 400) / 2 = 300.
            int leftMargin = (this.viewWidth - (int) (bitmapWidth * ((float) this.viewHeight / bitmapHeight))) / 2;
            throw null;
        }
    }



    /**
     * Redraws the offset marker: a circle whose radius equals size, centred size pixels above the
     * canvas origin, with a crosshair inside it.
     */
    public void setOffsetDistanceSize(int size) {
        this.offsetDistance = size;
        this.centerX = 0.0f;
        this.centerY = 0.0f - this.offsetDistance;
        // Clearing with colour 0 in CLEAR mode makes every pixel of the underlying bitmap
        // transparent before the marker is drawn.
        this.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float radius = (float) this.offsetDistance;
        // The 2-pixel gap leaves the exact centre point unmarked; each arm runs from 2 pixels out
        // to half the brush size.
        float gap = 2.0f;
        // At scale 1, as this view never zooms, the centre stays offsetDistance above the origin.
        this.centerY = 0.0f - (int) (radius / 1.0f);
        this.drawCanvas.drawCircle(this.centerX, this.centerY, radius, markerPaint);
        Canvas  drawCanvas = this.drawCanvas;
        float x1 = this.centerX;
        // Integer division happens before the float cast, so a brushSize of 31 gives 15.0, the
        // same as 30.
        float halfBrush = (float) (this.brushSize / 2);
        float y1 = this.centerY;
        // Left, right, up and down arms follow in that order, all around the same centre.
        drawCanvas.drawLine(x1 - halfBrush, y1, x1 - gap, y1, markerPaint);
        Canvas drawCanvas2 = this.drawCanvas;
        float x2 = this.centerX;
        float y2 = this.centerY;
        drawCanvas2.drawLine(x2 + gap, y2, x2 + ((float) (this.brushSize / 2)), y2, markerPaint);
        Canvas drawCanvas3 = this.drawCanvas;
        float x3 = this.centerX;
        float halfBrush3 = (float) (this.brushSize / 2);
        float y3 = this.centerY;
        drawCanvas3.drawLine(x3, y3 - halfBrush3, x3, y3 - gap, markerPaint);
        Canvas drawCanvas4 = this.drawCanvas;
        float x4 = this.centerX;
        float y4 = this.centerY;
        drawCanvas4.drawLine(x4, y4 + gap, x4, y4 + ((float) (this.brushSize / 2)), markerPaint);
        this.drawCanvas.drawCircle(this.centerX, this.centerY, (float) this.offsetDistance, markerPaint);
    }

    public int lastBrushSize;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        throw null;
    }

    /**
     * Stores the size in both brushSize and lastBrushSize, then clears drawCanvas, so drawCanvas
     * must already exist.
     */
    public void setBrushSize(int size) {
        this.brushSize = size;
        this.lastBrushSize = size;
        this.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.drawCanvas.drawCircle(0.0f, 0.0f, 10.0f / 0.0f, null);
        this.brushSize = (int) (this.lastBrushSize / 0.0f);
        throw null;
    }

    /**
     * A null bitmap leaves the current one in place and only schedules a redraw.
     */
    public void setImageBitmap(Bitmap bitmapNew) {
        if (bitmapNew == null) {
            invalidate();
            return;
        }
        this.bitmap = bitmapNew;
        // The view's width and height are read at this point, and both are 0 before the first
        // layout.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.bitmap.getHeight();
        this.bitmap.getWidth();
        throw null;
    }

    public void setbooleanflag_erase(boolean flag_erase) {
        if (flag_erase) {
            throw null;
        }
    }

    public void setbooleanflag_zoom(boolean flag_zoom) {
        if (flag_zoom) {
            throw null;
        }
    }

    public void sethresoldSize(int sethresold) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every event unconsumed, so it passes on to other handlers.
        return false;
    }
}
