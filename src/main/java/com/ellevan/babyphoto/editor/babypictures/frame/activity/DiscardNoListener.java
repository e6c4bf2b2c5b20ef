/*
 * The No button of the editor's discard dialog. It keeps the editor only so that the click can
 * reach its discardDialog field.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;

class DiscardNoListener implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onClick(View view)
    {
        // Only closes the dialog; editing continues.
        activity.discardDialog.dismiss();
    }

    public DiscardNoListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
