// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: the fixes handed to a LocationCallback, oldest first.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult implements Parcelable {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(locations);
    }
}
