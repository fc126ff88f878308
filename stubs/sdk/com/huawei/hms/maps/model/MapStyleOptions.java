// Stand-in for Huawei HMS Map Kit (com.huawei.hms.maps.model), which no registry serves: a map
// model value the app reads back from a Parcel through CREATOR (unnamed/*Creator).
package com.huawei.hms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MapStyleOptions implements Parcelable {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static final Creator<MapStyleOptions> CREATOR = new Creator<MapStyleOptions>() {
        @Override
        public MapStyleOptions createFromParcel(Parcel in) {
            return new MapStyleOptions(in.readString());
        }

        @Override
        public MapStyleOptions[] newArray(int size) {
            return new MapStyleOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
