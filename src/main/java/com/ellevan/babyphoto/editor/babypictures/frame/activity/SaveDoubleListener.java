/*
 * Save-button handler paired with SaveNormalListener; the two differ only in the tag passed to
 * SaveDoneThread, res2 here and res1 there.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;

class SaveDoubleListener implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    /**
     * Captures drawingLayout now and saves it in the background, tagged res2.
     */
    @Override
    public final void onClick(View view)
    {
        (activity.new SaveDoneThread(ImageEditorActivity.captureLayout(activity.drawingLayout), "res2")).execute(new Void[0]);
    }

    /**
     * The activity provides both the layout to capture and the enclosing instance for
     * SaveDoneThread.
     */
    public SaveDoubleListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
