package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the cut-out screen on a picture. */
public class CutOut {
    public static final String CUTOUT_EXTRA_SOURCE = "CUTOUT_EXTRA_SOURCE";
    public static final String CUTOUT_EXTRA_CROP = "CUTOUT_EXTRA_CROP";

    public static class ActivityBuilder {
        /** The picture comes from the gallery, as inputUri. */
        public boolean openFromGallery;
        public Uri inputUri;
        /** Lets the user crop the picture before the cut-out. */
        public boolean showEditor;

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CutOutActivity.class);
            if (openFromGallery) {
                intent.putExtra(CUTOUT_EXTRA_SOURCE, inputUri);
            }
            intent.putExtra(CUTOUT_EXTRA_CROP, showEditor);
            activity.startActivity(intent);
        }
    }
}
