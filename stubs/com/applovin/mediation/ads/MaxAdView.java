// Stand-in for the AppLovin MAX SDK (not served here): a banner that shows a labelled placeholder.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.Placeholder;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** Later on the main thread: fails on an empty unit id, else shows the placeholder and reports it loaded and displayed. */
    public void loadAd() {
        Placeholder.post(() -> {
            MaxError error = Placeholder.check(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            MaxAd ad = Placeholder.ad(adUnitId);
            removeAllViews();
            addView(Placeholder.label(getContext(), "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
        });
    }
}
