// Stand-in for the puzzle library (com.xiaopo.flying.puzzle, not served here): matrix sums for the pieces,
// under the short names that the app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class MatrixUtils {
    /** Scratch values of a matrix. */
    public static final float[] a = new float[9];
    /** Scratch matrix. */
    public static final Matrix b = new Matrix();

    /** The matrix that scales the drawable to cover the area and centres it there. */
    public static Matrix a(Area area, Drawable drawable) {
        RectF rect = area.g();
        float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        float scale = Math.max(rect.width() / width, rect.height() / height);
        Matrix matrix = new Matrix();
        matrix.postTranslate(rect.centerX() - width / 2f, rect.centerY() - height / 2f);
        matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
        return matrix;
    }

    /** The corners of a rect: left-top, right-top, right-bottom, left-bottom. */
    public static float[] b(RectF r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /** The scale of a matrix, whatever its rotation or mirroring. */
    public static float c(Matrix matrix) {
        matrix.getValues(a);
        return (float) Math.hypot(a[Matrix.MSCALE_X], a[Matrix.MSKEW_Y]);
    }

    /** The least scale at which the piece, at its angle, still covers its area. */
    public static float d(PuzzlePiece piece) {
        b.reset();
        b.setRotate(-piece.e());
        float[] corners = b(piece.b.g());
        b.mapPoints(corners);
        RectF rect = e(corners);
        return Math.max(rect.width() / piece.c.getIntrinsicWidth(), rect.height() / piece.c.getIntrinsicHeight());
    }

    /** The bounds of the points x0, y0, x1, y1, ... */
    public static RectF e(float[] points) {
        RectF rect = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (int i = 1; i < points.length; i += 2) {
            rect.left = Math.min(rect.left, points[i - 1]);
            rect.top = Math.min(rect.top, points[i]);
            rect.right = Math.max(rect.right, points[i - 1]);
            rect.bottom = Math.max(rect.bottom, points[i]);
        }
        return rect;
    }

    static float angle(Matrix matrix) {
        matrix.getValues(a);
        return -(float) Math.round(Math.toDegrees(Math.atan2(a[Matrix.MSKEW_X], a[Matrix.MSCALE_X])));
    }
}
