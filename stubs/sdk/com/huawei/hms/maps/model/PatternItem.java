// Stand-in for Huawei HMS Map Kit (com.huawei.hms.maps.model), which no registry serves: a map
// model value the app reads back from a Parcel through CREATOR (unnamed/*Creator).
package com.huawei.hms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A dash, dot or gap of a stroke pattern: its type and, for dashes and gaps, its length in px. */
public class PatternItem implements Parcelable {
    private final int type;
    private final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    public static final Creator<PatternItem> CREATOR = new Creator<PatternItem>() {
        @Override
        public PatternItem createFromParcel(Parcel in) {
            int type = in.readInt();
            Float length = in.readInt() != 0 ? in.readFloat() : null;
            return new PatternItem(type, length);
        }

        @Override
        public PatternItem[] newArray(int size) {
            return new PatternItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(length != null ? 1 : 0);
        if (length != null) out.writeFloat(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
