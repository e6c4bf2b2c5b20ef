// Stand-in for Google's User Messaging Platform (not served here): hands out the consent state.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = () -> true;
        }
        return consentInformation;
    }
}
