// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: what a location request asks for. The priority picks the Android location provider
// (high accuracy: GPS; balanced or low power: network; no power: passive); numUpdates ends the
// request after that many fixes.
package com.google.android.gms.location;

import android.location.LocationManager;

public final class LocationRequest {
    private static final int PRIORITY_HIGH_ACCURACY = 100;
    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    private static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        if (numUpdates <= 0) throw new IllegalArgumentException("invalid numUpdates: " + numUpdates);
        this.numUpdates = numUpdates;
        return this;
    }

    /** The Android provider that serves this priority. */
    String provider() {
        if (priority == PRIORITY_HIGH_ACCURACY) return LocationManager.GPS_PROVIDER;
        if (priority == PRIORITY_NO_POWER) return LocationManager.PASSIVE_PROVIDER;
        return LocationManager.NETWORK_PROVIDER;
    }
}
