package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.view.View;

/**
 * The back button shares the system back path, so the previous activity is finished too.
 */
class CutOutActivity$4 implements View.OnClickListener {
    public final CutOutActivity activity;

    public CutOutActivity$4(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
