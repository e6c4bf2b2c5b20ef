/*
 * Works with font files packaged under the assets folder "fonts". listFonts returns their file
 * names, and applyFont loads one by name as a Typeface and sets it on a TextView. Names from
 * listFonts can go straight to applyFont, which adds the "fonts/" prefix.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class FontFileAsset {

    public static ArrayList listFonts(Context context){
        ArrayList allFontFileName=new ArrayList();
        AssetManager assetManager = context.getAssets();
        try {
            // An IOException is only printed, so a failed listing returns an empty list. The raw
            // ArrayList holds String file names.
            String[] fontFiles = assetManager.list("fonts");

            if (fontFiles != null) {
                for (String fontFile : fontFiles) {
                    allFontFileName.add(fontFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return allFontFileName;
    }

    public static void applyFont(Context context, TextView textView, String fontName){
        AssetManager assetManager = context.getAssets();
        // A name such as "a.ttf" becomes the asset path "fonts/a.ttf". A new Typeface is created
        // on every call.
        Typeface typeface = Typeface.createFromAsset(assetManager,"fonts/"+fontName);
        textView.setTypeface(typeface);
    }
}
