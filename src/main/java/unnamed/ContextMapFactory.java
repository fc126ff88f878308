/*
 * Creates a platform service object for the given Context when invoked: id 1 builds
 * GmsPlatformService and id 0 builds HmsPlatformService.
 */
package unnamed;

import android.content.Context;

import app.mobile.services.platform.PlatformService;
import app.mobile.services.platform.gms.GmsPlatformService;
import app.mobile.services.platform.hms.HmsPlatformService;

public final class ContextMapFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Object context;

    public ContextMapFactory(int id, Object context) {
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
            // The Context is passed as given, not its application context.
            return new GmsPlatformService((Context) this.context);
        }
        return new HmsPlatformService((Context) this.context);
    }
}
