/*
 * Shows the tutorial when its view is tapped, handing ShowCaseView the root view of the whole
 * window rather than the tapped view.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import android.view.View;

import com.ellevan.babyphoto.editor.babypictures.frame.utils.ShowCaseView;

class CutOutTutorialListener implements View.OnClickListener {
    public final CutOutActivity activity;

    public CutOutTutorialListener(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShowCaseView.showTutorial(activity.getWindow().getDecorView().getRootView(), activity);
    }
}
