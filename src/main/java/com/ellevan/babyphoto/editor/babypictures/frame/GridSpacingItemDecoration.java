/*
 * Computes per-item pixel offsets for a RecyclerView grid so that every column gets an equal share
 * of the gaps, optionally with spacing on the outer edges too. RecyclerView calls getItemOffsets
 * for each child during layout, and the three fields fixed at construction decide how the spacing
 * is split.
 */
package com.ellevan.babyphoto.editor.babypictures.frame;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        if (this.includeEdge) {
            // Example with spanCount 3 and spacing 12: columns 0, 1 and 2 get left/right of 12/4,
            // 8/8 and 4/12, so each inner gap sums to 12 and both outer edges get 12.
            outRect.left = this.spacing - (this.spacing * column) / this.spanCount;
            outRect.right = ((column + 1) * this.spacing) / this.spanCount;
            // With edges, only the first row gets a top gap, and every row gets a bottom gap.
            if (position < this.spanCount) {
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing;
            return;
        }

        // Without edges, the same settings give 0/8, 4/4 and 8/0, so inner gaps still sum to 12
        // and the outer edges stay flush.
        outRect.left = (column * this.spacing) / this.spanCount;
        outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
        // Here every row after the first gets the top gap instead.
        if (position >= this.spanCount) {
            outRect.top = this.spacing;
        }
    }
}
