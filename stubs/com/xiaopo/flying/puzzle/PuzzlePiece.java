// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): a photo in an area, placed by its
// matrix; its fields and methods under the short names that the app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Arrays;

public class PuzzlePiece {
    /** The area. */
    public Area b;
    /** The drawable. */
    public Drawable c;
    /** The drawable's corners, and the same mapped by the matrix. */
    public float[] e;
    public final float[] i = new float[8];
    /** The drawable's mapped bounds and their centre, as d() last found them. */
    public final RectF g = new RectF();
    public final PointF h = new PointF();
    /** The matrix. */
    public final Matrix j = new Matrix();
    /** The matrix as last recorded. */
    final Matrix previous = new Matrix();

    PuzzlePiece(Drawable drawable, Area area) {
        j(drawable);
        b = area;
        j.set(MatrixUtils.a(area, drawable));
        i();
    }

    /** Sets the drawable. */
    public void j(Drawable drawable) {
        c = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        e = MatrixUtils.b(new RectF(drawable.getBounds()));
    }

    /** The drawable's bounds as the matrix maps them. */
    public RectF d() {
        j.mapPoints(i, e);
        g.set(MatrixUtils.e(i));
        return g;
    }

    /** The matrix's angle in degrees. */
    public float e() {
        return MatrixUtils.angle(j);
    }

    /** Moves the piece. */
    public void h(float dx, float dy) {
        j.postTranslate(dx, dy);
    }

    /** Records the matrix. */
    public void i() {
        previous.set(j);
    }

    /** Scales and moves the piece, if needed, so that it covers its whole area (the view is not needed here). */
    public void g(View view) {
        float minScale = MatrixUtils.d(this);
        float scale = MatrixUtils.c(j);
        if (scale < minScale) {
            d();
            j.postScale(minScale / scale, minScale / scale, g.centerX(), g.centerY());
        }
        Matrix rotation = new Matrix();
        rotation.setRotate(-e());
        j.mapPoints(i, e);
        float[] piece = Arrays.copyOf(i, i.length);
        float[] area = MatrixUtils.b(b.g());
        rotation.mapPoints(piece);
        rotation.mapPoints(area);
        RectF pieceRect = MatrixUtils.e(piece), areaRect = MatrixUtils.e(area);
        float[] gaps = {Math.max(0f, pieceRect.left - areaRect.left), Math.max(0f, pieceRect.top - areaRect.top),
                Math.min(0f, pieceRect.right - areaRect.right), Math.min(0f, pieceRect.bottom - areaRect.bottom)};
        rotation.setRotate(e());
        rotation.mapPoints(gaps);
        h(-(gaps[0] + gaps[2]), -(gaps[1] + gaps[3]));
        i();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(b.getAreaPath());
        canvas.concat(j);
        c.draw(canvas);
        canvas.restore();
    }
}
