// Stands in for Google Mobile Ads (not served here): the end of initialisation.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
