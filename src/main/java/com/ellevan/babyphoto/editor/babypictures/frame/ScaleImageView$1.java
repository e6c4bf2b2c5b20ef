package com.ellevan.babyphoto.editor.babypictures.frame;

/**
 * A package-private Runnable holding no state, with only a run method.
 */
class ScaleImageView$1 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
