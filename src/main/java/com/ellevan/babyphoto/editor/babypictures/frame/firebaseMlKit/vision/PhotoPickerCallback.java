/*
 * Picker callback for the cut-out screen: a() ends the screen with result 0, first deleting the
 * last camera photo when the source was the camera; b() loads the chosen file; c() ends it with
 * result 3680 and the exception.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

class PhotoPickerCallback extends DefaultCallback {
  public final CutOutActivity activity;

  public PhotoPickerCallback(CutOutActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void a(EasyImage.ImageSource imageSource) {
    if (imageSource == EasyImage.ImageSource.CAMERA) {
      // Remove the photo last taken with the camera, if it still exists
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      File photoFile = null;
      // A missing key, or a file already gone, leaves photoFile null and deletes nothing.
      String path = preferences.getString("pl.aprilapps.easyphotopicker.last_photo", null);
      if (path != null) {
        File file = new File(path);
        if (file.exists())
          photoFile = file;
      }
      if (photoFile != null)
        photoFile.delete(); 
    } 
    activity.setResult(0);
    activity.finish();
  }
  
  @Override
  public final void b(File imageFile) {
    // The file becomes a file: Uri, e.g. /x/a.jpg gives file:/x/a.jpg, set on the activity before
    // loadSourceImage runs.
    Uri uri = Uri.parse(imageFile.toURI().toString());
    activity.imageUri = uri;
    activity.loadSourceImage();
  }
  
  @Override
  public final void c(Exception exception) {
    Intent intent = new Intent();
    // Every Throwable is Serializable, so the exception can travel in the result Intent.
    intent.putExtra("CUTOUT_EXTRA_RESULT", exception);
    activity.setResult(3680, intent);
    activity.finish();
  }
}
