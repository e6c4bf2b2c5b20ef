/*
 * Declares OverlayFileAsset with an empty nested OverlayCode class; neither has members.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets;

public class OverlayFileAsset {
    public static class OverlayCode{



    }
}
