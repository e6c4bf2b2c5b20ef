package com.ellevan.babyphoto.editor.babypictures.frame;

/**
 * Another package-private Runnable with no fields and a single run method.
 */
class ScaleImageView$2 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
