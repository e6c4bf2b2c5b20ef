/*
 * Applies the frame picked from the editor's frame list to its overlay image. Position 0 hides the
 * overlay, and any other position shows the frameBitmaps entry at that index.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class FrameClickListener implements AdapterView.OnItemClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        if (position == 0)	
            activity.overlayImage.setVisibility(View.GONE);
        else{
            activity.overlayImage.setVisibility(View.VISIBLE);
            // List positions must match frameBitmaps indexes, so index 0 is never shown.
            activity.overlayImage.setImageBitmap((Bitmap)activity.frameBitmaps.get(position));
        }
    }

    public FrameClickListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;

    }
}
