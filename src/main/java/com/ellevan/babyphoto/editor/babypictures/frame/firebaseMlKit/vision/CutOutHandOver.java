package com.ellevan.babyphoto.editor.babypictures.frame.firebaseMlKit.vision;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;

/**
 * Hands the cut-out kept in the application to the open editor, unless the editor took it when it
 * came back to the front, then closes the loading dialog.
 */
class CutOutHandOver implements Runnable {
    public CutOutHandOver() {
    }

    @Override
    public final void run() {
        MyApplication app = MyApplication.instance;
        if (app.cutOutBitmap != null) {
            app.editorActivity.addCutOutBitmap(app.cutOutBitmap);
            app.cutOutBitmap = null;
        }
        MyApplication.dismissLoading();
    }
}
