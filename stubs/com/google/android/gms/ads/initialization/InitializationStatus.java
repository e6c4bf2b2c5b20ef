// Stands in for Google Mobile Ads (not served here): the state after initialisation.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
