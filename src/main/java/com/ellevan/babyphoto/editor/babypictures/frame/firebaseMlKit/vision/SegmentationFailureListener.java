package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

/**
 * On failure the image shown before segmentation stays in place.
 */
class SegmentationFailureListener implements OnFailureListener {
  public final CutOutActivity activity;

  public SegmentationFailureListener(CutOutActivity activity) {
    this.activity = activity;
  }
  
  // A failure is told to the user, and the screen goes back to erasing as after a success
  @Override
  public final void onFailure() {
    Toast.makeText(activity.getApplicationContext(), R.string.no_face_found, Toast.LENGTH_SHORT).show();
    activity.sourceOptionsLayout.performClick();
    MyApplication.dismissLoading();
  }
}
