/*
 * Reads a MarkerOptions from a Parcel when invoked and wraps it in the shared MarkerOptions model:
 * id 1 decodes with the Google Play services CREATOR and id 0 with the Huawei HMS CREATOR.
 */
package unnamed;

import android.os.Parcel;

import pl.obsalix.msb.maps.model.MarkerOptions;

public final class MarkerOptionsCreator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object parcel;

    public MarkerOptionsCreator(int id, Object parcel) {
        super(0);
        this.id = id;
        this.parcel = parcel;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any other id throws NullPointerException through throw null.
                throw null;
            }
            // Reading begins at the parcel's current position and moves it on, so the parcel must
            // hold marker options in this SDK's layout.
            Object createFromParcel = com.google.android.gms.maps.model.MarkerOptions.CREATOR.createFromParcel((Parcel) this.parcel);
            return new MarkerOptions((com.google.android.gms.maps.model.MarkerOptions) createFromParcel);
        }
        Object createFromParcel2 = com.huawei.hms.maps.model.MarkerOptions.CREATOR.createFromParcel((Parcel) this.parcel);
        return new MarkerOptions((com.huawei.hms.maps.model.MarkerOptions) createFromParcel2);
    }
}
