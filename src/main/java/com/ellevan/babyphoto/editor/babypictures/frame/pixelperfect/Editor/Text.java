package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets.FontFileAsset;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Utils.SystemUtil;

import java.util.ArrayList;

/**
 * One piece of styled text, as TextFragment edits it. Sizes are in sp, paddings and the corner
 * radius in dp; textColor and backgroundColor carry no alpha of their own, textAlpha and
 * backgroundAlpha (0-255) hold it. textAlign is a View.TEXT_ALIGNMENT_* constant.
 */
public class Text {
    public String text;
    public int textSize;
    public String fontName;
    public int fontIndex;
    public int textColor;
    public int textAlpha;
    public int backgroundColor;
    public int backgroundAlpha;
    public int backgroundCornerRadius;
    public boolean showBackground;
    public int paddingWidth;
    public int paddingHeight;
    public int textAlign;
    public Shader shader;
    public TextShadow textShadow;
    public int textWidth;
    public int textHeight;

    public static class TextShadow {
        public float radius;
        public float dx;
        public float dy;
        public int color;

        public TextShadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    private static ArrayList<TextShadow> textShadows;

    /**
     * The shadow presets, always the same objects in the same order; the first one is no shadow.
     */
    public static ArrayList getTextShadows() {
        if (textShadows == null) {
            textShadows = new ArrayList<>();
            textShadows.add(new TextShadow(0, 0, 0, 0));
            textShadows.add(new TextShadow(8, 0, 0, Color.BLACK));
            textShadows.add(new TextShadow(4, 4, 4, Color.BLACK));
            textShadows.add(new TextShadow(6, -4, 4, Color.parseColor("#FF6F8F")));
            textShadows.add(new TextShadow(10, 0, 0, Color.parseColor("#4A90E2")));
            textShadows.add(new TextShadow(12, 0, 0, Color.WHITE));
        }
        return textShadows;
    }

    /**
     * Draws the text as the dialog's preview shows it, at most textWidth wide when that is known,
     * on a transparent bitmap of the text's own size.
     */
    public Bitmap toBitmap(Context context) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(textSize);
        FontFileAsset.applyFont(context, view, fontName);
        view.setTextColor(Color.argb(textAlpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        view.setTextAlignment(textAlign);
        if (shader != null) {
            view.getPaint().setShader(shader);
        }
        if (textShadow != null) {
            view.setShadowLayer(textShadow.radius, textShadow.dx, textShadow.dy, textShadow.color);
        }
        if (showBackground) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.argb(backgroundAlpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
            gd.setCornerRadius(SystemUtil.dpToPx(context, backgroundCornerRadius));
            view.setBackground(gd);
        }
        view.setPadding(SystemUtil.dpToPx(context, paddingWidth), SystemUtil.dpToPx(context, paddingHeight),
                SystemUtil.dpToPx(context, paddingWidth), SystemUtil.dpToPx(context, paddingHeight));
        int widthSpec = textWidth > 0 ? View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
