/*
 * Posted one second after a save tap, it clears the editor's adLoading flag so a later tap can
 * show an ad again.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

/**
 * Deferred task that only clears adLoading.
 */
class AdLoadingReset implements Runnable
{
    public final ImageEditorActivity activity;

    @Override
    public final void run()
    {
        activity.adLoading = false;
    }

    public AdLoadingReset(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;

    }
}
