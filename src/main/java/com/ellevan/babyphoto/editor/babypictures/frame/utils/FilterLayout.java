package com.ellevan.babyphoto.editor.babypictures.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws its children through the filter that {@link LayoutFilter#applyFilter} set:
 * the children are drawn into a bitmap, the bitmap is filtered and drawn in their place.
 */
public class FilterLayout extends FrameLayout {
    public LayoutFilter.FilterType filter;

    public FilterLayout(Context context) {
        super(context);
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(LayoutFilter.FilterType filter) {
        this.filter = filter;
        // drawn in software, so that a child's change draws the whole layout through the filter again
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (filter == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.dispatchDraw(new Canvas(bitmap));
        LayoutFilter.filter(bitmap, filter);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }
}
