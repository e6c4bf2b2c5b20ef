/*
 * Callbacks for one overlay sticker on the static photo editor view. A tap drops it from
 * overlayViews and from that view, a finished touch moves the edit outline onto it, and selecting
 * adds another layer through addLayerView.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Bitmap;

import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;

class OverlayViewListener implements CutView.OperationListener
{
    public final ImageEditorActivity activity;
    public final CutView cutView;
    public final Bitmap resource;

    @Override
    public final void onBitmapTap()
    {
        activity.overlayViews.remove(cutView);
        ImageEditorActivity.photoEditorView.removeView(cutView);
    }

    @Override
    public final void onTouchFinished(CutView cutview)
    {
        // The sticker that loses its outline is the one held in the static activeOverlayView,
        // which layer stickers share too.
        ImageEditorActivity.activeOverlayView.setInEdit(false);
        ImageEditorActivity.activeOverlayView = cutview;
        cutview.setInEdit(true);
    }

    @Override
    public final void onSelected() {
        activity.addLayerView(resource);
    }

    public OverlayViewListener(ImageEditorActivity imageeditoractivity, CutView cutview, Bitmap bitmap)
    {
        this.activity = imageeditoractivity;
        this.cutView = cutview;
        this.resource = bitmap;
    }

}
