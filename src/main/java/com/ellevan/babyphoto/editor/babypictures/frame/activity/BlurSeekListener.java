/*
 * Turns every blur bar change into a new LoadBlurBitmap task on the editor, using the bar's
 * progress as the blur amount. The editor's blurSource must be set before the progress changes.
 * Touch start and stop do nothing.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.widget.SeekBar;

class BlurSeekListener
        implements SeekBar.OnSeekBarChangeListener
{
    public final ImageEditorActivity activity;

    /**
     * Starts one background blur task for every progress change, so dragging starts many.
     */
    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        (activity.new LoadBlurBitmap(i)).execute(new Void[0]);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    public BlurSeekListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
