package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import com.huawei.hmf.tasks.OnFailureListener;

/**
 * Nothing is reset on failure, so the image shown before segmentation stays in place.
 */
class CutOutActivity$8 implements OnFailureListener {
  public final CutOutActivity activity;

  public CutOutActivity$8(CutOutActivity activity) {
    this.activity = activity;
  }
  
  // Segmentation failures are ignored
  @Override
  public final void onFailure() {
  }
}
