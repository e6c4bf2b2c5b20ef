/*
 * Close button of the editor's picker. It hides the top pager, the sticker list and the button
 * itself, and hiding keeps their content, so they can be shown again.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;

class PickerCloseListener implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.closeButton.setVisibility(View.GONE);
        activity.topPager.setVisibility(View.GONE);
        activity.stickerRecycler.setVisibility(View.GONE);
    }

    public PickerCloseListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
