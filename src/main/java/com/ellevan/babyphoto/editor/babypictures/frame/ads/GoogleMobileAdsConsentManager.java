package com.ellevan.babyphoto.editor.babypictures.frame.ads;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** Holds the consent information of the Google User Messaging Platform (UMP) SDK. */
public class GoogleMobileAdsConsentManager {
    public final ConsentInformation consentInformation;
    /**
     * Static holder that this class never assigns.
     */
    public static GoogleMobileAdsConsentManager instance;

    /** Interface definition for a callback to be invoked when consent gathering is complete. */
    public interface OnConsentGatheringCompleteListener {

        void onConsentGatheringComplete(FormError consentError);
    }

    /**
     * Creates a new {@linkplain GoogleMobileAdsConsentManager GoogleMobileAdsConsentManager}.
     */
    public GoogleMobileAdsConsentManager(Context context) {
        // Only reads the UMP consent state for this context; this class neither requests nor
        // updates consent.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }
}
