// Stand-in for Google's User Messaging Platform (not served here): the device's consent state.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
