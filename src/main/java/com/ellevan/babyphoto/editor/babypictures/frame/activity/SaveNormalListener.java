/*
 * Save-button handler paired with SaveDoubleListener; the only difference is the tag, res1 here,
 * given to SaveDoneThread.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;

class SaveNormalListener implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    /**
     * Captures drawingLayout now and saves it in the background, tagged res1.
     */
    @Override
    public final void onClick(View view)
    {
        (activity.new SaveDoneThread(ImageEditorActivity.captureLayout(activity.drawingLayout), "res1")).execute(new Void[0]);
    }

    /**
     * The activity provides the layout to capture and the enclosing instance for the task.
     */
    public SaveNormalListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
