package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Utils;

import android.content.Context;

public class SystemUtil {

    /**
     * Converts dp to whole pixels for the screen of the given context.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
