// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location), which no registry serves: written from the app's calls.
package com.huawei.hms.location;

/** What a location request asks for: a priority (100 high accuracy, else network) and how many updates (0 = no limit). */
public class LocationRequest {
    private int priority = 102;
    private int numUpdates;

    public LocationRequest() {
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
        this.numUpdates = numUpdates;
        return this;
    }
}
