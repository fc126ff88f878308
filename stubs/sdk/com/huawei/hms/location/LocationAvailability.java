// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location), which no registry serves: written from the app's calls.
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

/** Whether a location provider for the request is enabled. */
public class LocationAvailability implements Parcelable {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(available ? 1 : 0);
    }
}
