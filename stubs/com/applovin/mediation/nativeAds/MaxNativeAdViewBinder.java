// Stand-in for the AppLovin MAX SDK (not served here): which views of a layout show a native ad's parts.
package com.applovin.mediation.nativeAds;

/**
 * Holds the layout id and the view ids that MaxNativeAdView.fill reads; any setter not called
 * leaves its id at 0, which fill treats as no view.
 */
public class MaxNativeAdViewBinder {
    final int layoutId;
    final int titleId;
    final int bodyId;
    final int advertiserId;
    final int iconId;
    final int mediaId;
    final int ctaId;

    MaxNativeAdViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        bodyId = builder.bodyId;
        advertiserId = builder.advertiserId;
        iconId = builder.iconId;
        mediaId = builder.mediaId;
        ctaId = builder.ctaId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int bodyId;
        private int advertiserId;
        private int iconId;
        private int mediaId;
        private int ctaId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setTitleTextViewId(int id) {
            titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            ctaId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
