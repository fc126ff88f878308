// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// the availability check the application runs to choose GMS or HMS. It answers that Play services
// are there (SUCCESS), unless the setting mobile.services (a system property, shared with the HMS
// availability stand-in) says HMS: then SERVICE_MISSING.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    /** The Play services version this client library needs. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;

    GoogleApiAvailabilityLight() {
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return "HMS".equalsIgnoreCase(System.getProperty("mobile.services")) ? SERVICE_MISSING : SUCCESS;
    }
}
