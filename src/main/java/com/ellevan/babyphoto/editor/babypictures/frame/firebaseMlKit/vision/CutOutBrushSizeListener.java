/*
 * Keeps the eraser brush of the cut-out screen's DrawView in step with the seek bar.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.widget.SeekBar;

class CutOutBrushSizeListener implements SeekBar.OnSeekBarChangeListener {
  public final CutOutActivity activity;

  public CutOutBrushSizeListener(CutOutActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress is scaled by 5, so progress 4 gives a stroke width and pointer size of 20.
    activity.drawView.setStrokeWidth(seekBar.getProgress() * 5);
    activity.drawView.setTouchPointerSize(seekBar.getProgress() * 5);
  }
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
