// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: whether the provider behind a request is enabled.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
