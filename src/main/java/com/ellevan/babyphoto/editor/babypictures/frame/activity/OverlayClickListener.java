/*
 * Applies the overlay picked from the editor's overlay list to its fade image. Position 0 hides
 * it, and any other position shows the overlayBitmaps entry at that index, so list positions must
 * match those indexes.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class OverlayClickListener implements AdapterView.OnItemClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        if (position == 0)
            activity.fadeImage.setVisibility(View.GONE);
        else {
            activity.fadeImage.setVisibility(View.VISIBLE);
            activity.fadeImage.setImageBitmap((Bitmap)activity.overlayBitmaps.get(position));
        }
    }

    public OverlayClickListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
