/*
 * Applies one LayoutFilter type to the editor's drawingLayout when a row of the filter grid is
 * tapped, choosing the type by the row's position. The listener keeps nothing but the editor. The
 * filter works directly on drawingLayout, the view that is later captured and saved, so each tap
 * changes the picture at once.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ellevan.babyphoto.editor.babypictures.frame.utils.LayoutFilter;

class FilterClickListener implements AdapterView.OnItemClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        // Each position maps to one filter on drawingLayout; positions outside 0 to 11 apply
        // nothing.
        if (position == 0)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.DENOISE);
        // These are separate ifs, not else-ifs, so each tap tests all twelve positions, but at
        // most one test can match, so one filter is applied per tap.
        if (position == 1)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.GRAYSCALE);
        if (position == 2)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.SEPIA);
        if (position == 3)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.VIGNETTE);
        if (position == 4)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.OIL_PAINTING);
        if (position == 5)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.THRESHOLD);
        if (position == 6)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.HIGH_CONTRAST);
        if (position == 7)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.POSTERIZE);
        // Positions 3 and 8 both give VIGNETTE.
        if (position == 8)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.VIGNETTE);
        if (position == 9)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.EMBOSS);
        // Example: a tap on the eleventh row gives position 10, only this test passes, and BLUR is
        // applied to drawingLayout.
        if (position == 10)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.BLUR);
        // The order of these checks must match the order of the filter list items, or taps apply
        // the wrong filter.
        if (position == 11)
            LayoutFilter.applyFilter(activity.drawingLayout, LayoutFilter.FilterType.GAUSSIAN_BLUR);
    }

    /**
     * The editor is needed only to reach drawingLayout at tap time, so a later change of that
     * field is seen here.
     */
    public FilterClickListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
