/*
 * Callbacks for one cut-out sticker on the editor's canvas. A tap drops it from the editor's list
 * and from the canvas, a finished touch moves the edit outline onto it, and selecting adds another
 * sticker made from the same bitmap.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Bitmap;

import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;

class CutOutListener implements CutView.OperationListener
{
    public final ImageEditorActivity activity;
    public final CutView cutView;
    public final Bitmap resource;

    @Override
    public final void onBitmapTap()
    {
        activity.cutViews.remove(cutView);
        activity.canvasLayout.removeView(cutView);
    }

    @Override
    public final void onTouchFinished(CutView cutview)
    {
        // activeCutView is static and must already hold a sticker. The old sticker loses its
        // outline before this one gains it, so only one sticker is in edit at a time.
        ImageEditorActivity.activeCutView.setInEdit(false);
        ImageEditorActivity.activeCutView = cutview;
        cutview.setInEdit(true);
    }

    @Override
    public final void onSelected() {
        activity.addStickerCutView(resource);
    }

    public CutOutListener(ImageEditorActivity imageeditoractivity, CutView cutview, Bitmap bitmap)
    {
        this.activity = imageeditoractivity;
        this.cutView = cutview;
        this.resource = bitmap;

    }
}
