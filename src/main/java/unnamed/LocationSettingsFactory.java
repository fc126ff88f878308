/*
 * Turns a wrapped settings-request builder into a finished request. It takes the instance held by
 * the LocationSettingsBuilder, casts it to the Google Play services or Huawei HMS builder type,
 * calls build() and wraps the result in a new LocationSettings.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsRequest;


import location.LocationSettings;

public final class LocationSettingsFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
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
            if (id != 1) {
                // Any other id throws NullPointerException through throw null.
                throw null;
            }
            LocationSettingsRequest.Builder gmsBuilder = (LocationSettingsRequest.Builder) ((LocationSettings.LocationSettingsBuilder) this.builder).instance;
            // On this path a null inner builder throws NullPointerException before build() is
            // reached.
            if (gmsBuilder == null) {
                throw null;
            }
            // The request is built from the builder's requests, alwaysShow and needBle.
            LocationSettingsRequest request = gmsBuilder.build();
            return new LocationSettings(request);
        }
        // On this path a null inner builder fails at the build() call itself, also with
        // NullPointerException.
        com.huawei.hms.location.LocationSettingsRequest build = ((com.huawei.hms.location.LocationSettingsRequest.Builder) ((LocationSettings.LocationSettingsBuilder) this.builder).instance).build();
        return new LocationSettings(build);
    }
}
