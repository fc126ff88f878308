// Stand-in for Huawei HMS Location Kit (com.huawei.hms.location), which no registry serves: written from the app's calls.
package com.huawei.hms.location;

/** The answer of a settings check that passed. */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
