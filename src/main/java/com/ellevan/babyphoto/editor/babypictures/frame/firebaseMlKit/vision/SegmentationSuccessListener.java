/*
 * On a successful segmentation, puts the foreground bitmap of the result into the cut-out screen's
 * DrawView, enables undo, clicks sourceOptionsLayout and closes the loading dialog.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;

import java.lang.ref.WeakReference;

class SegmentationSuccessListener implements OnSuccessListener<MLImageSegmentation> {
  public final CutOutActivity activity;

  public SegmentationSuccessListener(CutOutActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onSuccess(MLImageSegmentation segmentation) {
    // With a null result none of these steps run.
    if (segmentation != null) {
      Bitmap foreground = segmentation.getForeground();
      activity.drawView.setBitmap(foreground);
      (new WeakReference<DrawView>(activity.drawView)).get().undoButton.setEnabled(true);
      // performClick runs the layout's click handler as a real tap would.
      activity.sourceOptionsLayout.performClick();
      MyApplication.dismissLoading();
    } 
  }
}
