/*
 * Moves the cut-out DrawView's touch pointer up or down as the zoom bar moves.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.widget.SeekBar;

/**
 * Zoom bar listener. The pointer offset is -20 times progress, from 0 to -600, and the starting 15
 * gives -300.
 */
class CutOutPointerOffsetListener implements SeekBar.OnSeekBarChangeListener {
  public final CutOutActivity activity;

  public CutOutPointerOffsetListener(CutOutActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    DrawView drawView = activity.drawView;
    // This reads the bar's progress rather than the progress argument, and the invalidate below
    // redraws with the new offset at once.
    drawView.pointerOffsetY = -20 * seekBar.getProgress();
    drawView.invalidate();
  }
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
