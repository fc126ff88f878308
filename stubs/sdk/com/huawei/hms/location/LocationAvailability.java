// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location), which no registry serves: written from the app's calls.
package com.huawei.hms.location;

/** Whether a location provider for the request is enabled. */
public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
