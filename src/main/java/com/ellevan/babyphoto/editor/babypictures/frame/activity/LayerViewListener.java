/*
 * Callbacks for one layer sticker in the editor's layer layout. A tap drops it from overlayViews
 * and from the layer layout, a finished touch moves the edit outline onto it, and selecting adds
 * another layer made from the same bitmap.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Bitmap;

import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;

class LayerViewListener implements CutView.OperationListener
{
    public final ImageEditorActivity activity;
    public final CutView cutView;
    public final Bitmap resource;

    @Override
    public final void onBitmapTap()
    {
        activity.overlayViews.remove(cutView);
        activity.layerLayout.removeView(cutView);
    }

    @Override
    public final void onTouchFinished(CutView cutview)
    {
        // activeOverlayView is static, is shared with the overlay stickers, and must be set before
        // the first touch ends.
        ImageEditorActivity.activeOverlayView.setInEdit(false);
        ImageEditorActivity.activeOverlayView = cutview;
        cutview.setInEdit(true);
    }

    @Override
    public final void onSelected() {
        activity.addLayerView(resource);
    }

    public LayerViewListener(ImageEditorActivity imageeditoractivity, CutView cutview, Bitmap bitmap)
    {
        this.activity = imageeditoractivity;
        this.cutView = cutview;
        this.resource = bitmap;
    }
}
