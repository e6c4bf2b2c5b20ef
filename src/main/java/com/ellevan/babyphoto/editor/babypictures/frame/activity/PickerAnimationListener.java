/*
 * All three callbacks are empty, so attaching this listener adds nothing to the animation.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.animation.Animation;

/**
 * Animation listener with no callbacks.
 */
class PickerAnimationListener implements Animation.AnimationListener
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

    /**
     * Has no fields, so instances are interchangeable.
     */
    public PickerAnimationListener()
    {
    }
}
