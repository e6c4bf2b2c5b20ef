// Stand-in for Google's User Messaging Platform (not served here): hands out the consent state, which allows requests; no consent form is ever required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation() {
                @Override
                public boolean canRequestAds() {
                    return true;
                }

                @Override
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                        OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                    new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
                }
            };
        }
        return consentInformation;
    }

    /** No form is required, so the listener hears at once (on the main thread) that it is done, without error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
