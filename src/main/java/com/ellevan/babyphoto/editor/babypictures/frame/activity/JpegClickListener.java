/*
 * Handles a tap on the JPEG format button; JPEG, PNG and WebP each get their own handler, and all
 * three receive the same three buttons, so any tap resets the whole group.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.view.View;
import android.widget.TextView;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;

class JpegClickListener implements View.OnClickListener
{
    public final TextView pngButton;
    public final TextView jpegButton;
    public final TextView webpButton;

    @Override
    public final void onClick(View view)
    {
        // Stored app-wide for later saves. Exactly one of the three format buttons is selected.
        MyApplication.instance.fileExtension = ".jpeg";
        (pngButton).setSelected(false);
        (jpegButton).setSelected(true);
        (webpButton).setSelected(false);
    }

    /**
     * The arguments are the PNG, JPEG and WebP buttons, in that order; swapping them would
     * highlight the wrong button.
     */
    public JpegClickListener(TextView textview, TextView textview1, TextView textview2)
    {
        this.pngButton = textview;
        this.jpegButton = textview1;
        this.webpButton = textview2;

    }
}
