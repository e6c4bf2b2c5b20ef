// Stands in for Firebase Remote Config's fetch handler (not served here): its default fetch interval.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    /** Twelve hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
}
