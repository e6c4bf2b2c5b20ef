package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.animation.Animation;

/**
 * Animation listener with no callbacks.
 */
class ImageEditorActivity$42 implements Animation.AnimationListener
{
    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    public ImageEditorActivity$42()
    {
    }
}
