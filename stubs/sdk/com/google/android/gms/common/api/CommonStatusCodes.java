// Stand-in for Google Play services base (com.google.android.gms.common.api), which no registry
// serves: the status code GmsLocationClient compares an ApiException against.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;

    protected CommonStatusCodes() {
    }
}
