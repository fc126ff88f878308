package unnamed;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;

import location.LocationSettings;

/**
 * Turns a wrapped platform location settings builder into a LocationSettings. The id decides which
 * library's builder type the wrapped instance is cast to.
 */
public final class LocationSettingsFactory extends h0.p.c.j implements h0.p.b.a<LocationSettings> {
    public final int id;
    public final Object builder;

    public LocationSettingsFactory(int id, Object builder) {
        super(0);
        this.id = id;
        this.builder = builder;
    }

    // id 1 builds the Play Services request, id 0 the HMS one
    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            // Any id other than 0 or 1 throws NullPointerException.
            if (id != 1) {
                throw null;
            }
            LocationSettingsRequest.a gmsBuilder = (LocationSettingsRequest.a) ((LocationSettings.LocationSettingsBuilder) this.builder).instance;
            if (gmsBuilder == null) {
                throw null;
            }
            ArrayList<LocationRequest> requests = gmsBuilder.a;
            boolean firstFlag = gmsBuilder.b;
            boolean secondFlag = gmsBuilder.c;
            // The request is built from the builder's fields a, b and c in that order, with null
            // as the last argument.
            LocationSettingsRequest request = new LocationSettingsRequest(requests, firstFlag, secondFlag, null);
            h0.p.c.i.b(request, "getGInstance().build()");
            return new LocationSettings(request);
        }
        // The wrapped instance must be an HMS builder here, or the cast throws ClassCastException.
        com.huawei.hms.location.LocationSettingsRequest build = ((com.huawei.hms.location.LocationSettingsRequest.Builder) ((LocationSettings.LocationSettingsBuilder) this.builder).instance).build();
        h0.p.c.i.b(build, "getHInstance().build()");
        return new LocationSettings(build);
    }
}
