/*
 * Handles a tap on the PNG format button; the JPEG and WebP handlers get the same three buttons,
 * so whichever is tapped resets the whole group.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;
import android.widget.TextView;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;

class PngClickListener implements View.OnClickListener
{
    public final TextView pngButton;
    public final TextView jpegButton;
    public final TextView webpButton;

    @Override
    public final void onClick(View view)
    {
        // Stored app-wide for later saves. Exactly one of the three format buttons is selected.
        MyApplication.instance.fileExtension = ".png";
        (pngButton).setSelected(true);
        (jpegButton).setSelected(false);
        (webpButton).setSelected(false);
    }

    /**
     * The arguments are the PNG, JPEG and WebP buttons, in that order; a different order would
     * select the wrong one.
     */
    public PngClickListener(TextView textview, TextView textview1, TextView textview2)
    {
        this.pngButton = textview;
        this.jpegButton = textview1;
        this.webpButton = textview2;

    }
}
