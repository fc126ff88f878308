/*
 * Creates a location client for the given Context when invoked: id 1 builds GmsLocationClient and
 * id 0 builds HmsLocationSource, each with the Context as given.
 */
package unnamed;

import android.content.Context;

import location.LocationClient;
import location.gms.GmsLocationClient;
import app.location.hms.HmsLocationSource;

public final class LocationProviderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object context;

    public LocationProviderFactory(int id, Object context) {
        super(0);
        this.id = id;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any other id throws NullPointerException through throw null.
                throw null;
            }
            return new GmsLocationClient((Context) this.context);
        }
        return new HmsLocationSource((Context) this.context);
    }
}
