// Stand-in for Huawei HMS Map Kit (com.huawei.hms.maps.model), which no registry serves: a map
// model value the app reads back from a Parcel through CREATOR (unnamed/*Creator).
package com.huawei.hms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions() {
    }

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions();
            if (in.readInt() != 0) options.position = LatLng.CREATOR.createFromParcel(in);
            options.title = in.readString();
            options.snippet = in.readString();
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(position != null ? 1 : 0);
        if (position != null) position.writeToParcel(out, flags);
        out.writeString(title);
        out.writeString(snippet);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
