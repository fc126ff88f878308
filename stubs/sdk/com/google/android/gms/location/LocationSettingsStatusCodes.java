// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: the status codes of a failed location settings check (RESOLUTION_REQUIRED comes from
// CommonStatusCodes).
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
