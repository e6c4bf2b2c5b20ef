/*
 * Sets the editor's preview image, reached through the static ImageEditorActivity.instance, to a
 * solid drawable of the picked colour, and cancelling leaves the preview as it was.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Colour picker callback; the picked colour becomes the picture's background.
 */
class BackgroundColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{
	@Override
	public final void onOk(AmbilWarnaDialog dialog, int color) {
        // %08x writes all four ARGB bytes with alpha first, so parseColor reads it back as
        // #AARRGGBB.
        String s = String.format("#%08x", Integer.valueOf(color));
        ImageEditorActivity.instance.previewImage.setImageDrawable(new ColorDrawable(Color.parseColor(s)));
	}

	@Override
	public final void onCancel(AmbilWarnaDialog dialog) {
	}
}
