// Stand-in for Google Play services location (com.google.android.gms.location), which no registry
// serves: the result of a settings check that found every needed provider enabled.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
