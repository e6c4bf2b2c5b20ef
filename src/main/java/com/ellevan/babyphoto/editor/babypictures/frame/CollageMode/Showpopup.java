package com.ellevan.babyphoto.editor.babypictures.frame.CollageMode;

import android.graphics.drawable.Drawable;

/**
 * Holds the background textures and the borders that the collage screen loads from the assets.
 */
public class Showpopup {
    public static Showpopup instance;
    public Drawable[] textures = new Drawable[0];
    public Drawable[] borders = new Drawable[0];
}
