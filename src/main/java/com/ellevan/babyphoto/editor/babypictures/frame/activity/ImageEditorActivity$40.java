package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;

class ImageEditorActivity$40 implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onClick(View view)
    {
        // Only closes the dialog; editing continues.
        activity.discardDialog.dismiss();
    }

    public ImageEditorActivity$40(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
