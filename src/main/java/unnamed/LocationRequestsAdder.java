/*
 * Adds a collection of LocationRequestBuilder entries to a platform settings builder and returns a
 * new LocationSettingsBuilder around that builder. Id 1 unwraps a Google Play services
 * LocationSettingsRequest.Builder, converts each entry with toLocationRequest() and adds the
 * results one at a time. Id 0 unwraps the Huawei HMS builder, converts with
 * toHuaweiLocationRequest() and adds the whole list in one call. The builder field must wrap the
 * builder type for its id and requests must be a Collection of LocationRequestBuilder, or a cast
 * throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import location.LocationRequestBuilder;
import location.LocationSettings;

public final class LocationRequestsAdder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object builder;
    public final Object requests;

    public LocationRequestsAdder(int id, Object builder, Object requests) {
        super(0);
        this.id = id;
        this.builder = builder;
        this.requests = requests;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any other id throws NullPointerException through throw null.
                throw null;
            }
            LocationSettingsRequest.Builder gmsBuilder = (LocationSettingsRequest.Builder) ((LocationSettings.LocationSettingsBuilder) this.builder).instance;
            Iterable iterable = (Collection) this.requests;
            // The list is sized to the collection, so an empty collection gives an empty list and
            // nothing is added.
            ArrayList arrayList = new ArrayList<>(((Collection) iterable).size());
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(((LocationRequestBuilder) it.next()).toLocationRequest());
            }
            // This check comes after conversion, so a null inner builder still runs every
            // toLocationRequest() call before the NullPointerException.
            if (gmsBuilder == null) {
                throw null;
            }
            // Null requests are skipped
            for (LocationRequest request : (ArrayList<LocationRequest>) arrayList) {
                if (request != null) {
                    gmsBuilder.addLocationRequest(request);
                }
            }
            // The new wrapper holds the same builder object that was just filled.
            return new LocationSettings.LocationSettingsBuilder(gmsBuilder);
        }
        com.huawei.hms.location.LocationSettingsRequest.Builder hmsBuilder = (com.huawei.hms.location.LocationSettingsRequest.Builder) ((LocationSettings.LocationSettingsBuilder) this.builder).instance;
        Iterable iterable2 = (Collection) this.requests;
        ArrayList<com.huawei.hms.location.LocationRequest> arrayList2 = new ArrayList<>(((Collection) iterable2).size());
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            arrayList2.add(((LocationRequestBuilder) it2.next()).toHuaweiLocationRequest());
        }
        // The converted list is passed as it is, so no entries are skipped on this path.
        com.huawei.hms.location.LocationSettingsRequest.Builder addAllLocationRequests = hmsBuilder.addAllLocationRequests(arrayList2);
        return new LocationSettings.LocationSettingsBuilder(addAllLocationRequests);
    }
}
