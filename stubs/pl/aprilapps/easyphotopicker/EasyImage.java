// Stand-in for EasyImage 1.x (pl.aprilapps.easyphotopicker, not served here): hands the results of its own
// gallery and camera requests to a callback (a = handleActivityResult) and ignores every other request.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    public static final int REQ_TAKE_PICTURE = 7459;

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public static void a(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        ImageSource source;
        if (requestCode == REQ_PICK_PICTURE_FROM_GALLERY) {
            source = ImageSource.GALLERY;
        } else if (requestCode == REQ_TAKE_PICTURE) {
            source = ImageSource.CAMERA;
        } else {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.a(source);
            return;
        }
        try {
            File file;
            if (source == ImageSource.CAMERA) {
                file = new File(PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("pl.aprilapps.easyphotopicker.last_photo", ""));
            } else {
                file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            callbacks.b(file);
        } catch (Exception e) {
            callbacks.c(e);
        }
    }
}
