// Stand-in for the AppLovin MAX SDK (not served here): the binder's layout, filled with a placeholder native ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.Placeholder;

/**
 * Inflates the binder's layout into itself, and fill puts fixed text, an orange icon and an "Ad"
 * label in the bound views, where the SDK shows the served ad's own assets; ids of 0 are skipped.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    void fill() {
        setText(binder.titleId, "Sample ad");
        setText(binder.bodyId, "A placeholder in place of a served native ad.");
        setText(binder.advertiserId, "Advertiser");
        setText(binder.ctaId, "Open");
        View icon = binder.iconId == 0 ? null : findViewById(binder.iconId);
        if (icon instanceof ImageView) ((ImageView) icon).setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.rgb(0xE0, 0x8A, 0x2E)));
        View media = binder.mediaId == 0 ? null : findViewById(binder.mediaId);
        if (media instanceof ViewGroup) {
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(Placeholder.label(getContext(), "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
