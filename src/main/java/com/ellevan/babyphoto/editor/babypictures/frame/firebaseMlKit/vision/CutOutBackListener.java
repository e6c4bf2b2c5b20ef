/*
 * Makes a tap on its view act as the system back key on the cut-out screen.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.view.View;

class CutOutBackListener implements View.OnClickListener {
    public final CutOutActivity activity;

    public CutOutBackListener(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
