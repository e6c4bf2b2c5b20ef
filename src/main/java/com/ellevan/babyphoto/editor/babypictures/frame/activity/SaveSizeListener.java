/*
 * Fills two size labels from the drawing layout once it has been laid out: its size in pixels and
 * twice that, each as width x height.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class SaveSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final ImageEditorActivity activity;
    public final TextView sizeText;
    public final TextView doubledSizeText;

    @Override
    public final void onGlobalLayout()
    {
        // The listener removes itself first, so the labels are set once from the first layout and
        // not again on later passes.
        activity.drawingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        sizeText.setText((new StringBuilder()).append(activity.drawingLayout.getWidth()).append(" x ").append(activity.drawingLayout.getHeight()).toString());
        // The doubling goes through float and truncates, so a 540 x 720 layout gives 1080 x 1440.
        doubledSizeText.setText((new StringBuilder()).append((int)(2.0F * (float)activity.drawingLayout.getWidth())).append(" x ").append((int)(2.0F * (float)activity.drawingLayout.getHeight())).toString());
    }

    public SaveSizeListener(ImageEditorActivity imageeditoractivity, TextView textview, TextView textview1)
    {
        this.activity = imageeditoractivity;
        this.sizeText = textview;
        this.doubledSizeText = textview1;
    }
}
