/*
 * Dialog button handler; optionsDialog must already be set on the activity when tapped, since it
 * is dismissed without a null check.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;

class SavedOkListener implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onClick(View view)
    {
        // Only closes the options dialog.
        activity.optionsDialog.dismiss();
    }

    public SavedOkListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
