// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// the singleton through which the application asks whether Play services are available.
package com.google.android.gms.common;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }
}
