package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets;

import java.util.ArrayList;
import java.util.Arrays;

public class BrushColorAsset {

    /**
     * Colour codes for Color.parseColor, in swatch order. The text tool shows all but the last
     * two, which are the half-transparent tones of the brush.
     */
    public static ArrayList listColors() {
        return new ArrayList<>(Arrays.asList(
                "#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#FF6F8F", "#9C27B0",
                "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
                "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548",
                "#80FFFFFF", "#80000000"));
    }
}
