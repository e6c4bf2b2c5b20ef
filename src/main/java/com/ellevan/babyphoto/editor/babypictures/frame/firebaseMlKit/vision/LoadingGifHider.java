/*
 * Runnable that hides the cut-out screen's loadingGif view.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

class LoadingGifHider implements Runnable {
    public final CutOutActivity activity;

    public LoadingGifHider(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 8 is View.GONE, so the view also gives up its layout space.
        activity.loadingGif.setVisibility(8);
    }
}
