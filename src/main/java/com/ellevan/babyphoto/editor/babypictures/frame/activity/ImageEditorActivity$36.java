package com.ellevan.babyphoto.editor.babypictures.frame.activity;

/**
 * Deferred task that only clears adLoading.
 */
class ImageEditorActivity$36 implements Runnable
{
    public final ImageEditorActivity activity;

    @Override
    public final void run()
    {
        activity.adLoading = false;
    }

    public ImageEditorActivity$36(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;

    }
}
