package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;

/**
 * Shows the progress dialog of the application's shared dialog host.
 */
class CutOutActivity$5 implements Runnable {
    public CutOutActivity$5() {
    }

    @Override
    public final void run() {
        MyApplication.instance.dialogHost.progressDialog.show();
    }
}
