/*
 * Maps a seek bar's progress to the opacity of the cut-out sticker that is active at that moment,
 * read from the static activeCutView on every change.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.widget.SeekBar;

class OpacitySeekListener
        implements SeekBar.OnSeekBarChangeListener
{

    /**
     * Dividing by 100 makes progress 0 fully transparent and 100 fully opaque.
     */
    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Skipped when no cut view is active; progress 50 gives alpha 0.5.
        if (ImageEditorActivity.activeCutView != null)
            ImageEditorActivity.activeCutView.setAlpha((float)i / 100F);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    public OpacitySeekListener()
    {
    }
}
