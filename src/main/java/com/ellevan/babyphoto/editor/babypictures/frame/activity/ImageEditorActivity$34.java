package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Colour picker callback; the picked colour is never applied.
 */
class ImageEditorActivity$34 implements AmbilWarnaDialog.OnAmbilWarnaListener
{
	@Override
	public final void a(int color) {
        String s = String.format("#%08x", Integer.valueOf(color));
        // The picked colour has no target, so picking always fails here.
        throw null;
	}

	/**
	 * Cancelling the picker changes nothing.
	 */
	@Override
	public final void onCancel() {
	}
}
