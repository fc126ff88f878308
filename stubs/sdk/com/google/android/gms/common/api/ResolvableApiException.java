// Stand-in for Google Play services base (com.google.android.gms.common.api), which no registry
// serves: a failure the user can fix; getResolution() is the PendingIntent that opens the fix
// (for location settings, Android's location settings screen).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class ResolvableApiException extends ApiException {
    private final PendingIntent resolution;

    public ResolvableApiException(int statusCode, String message, PendingIntent resolution) {
        super(statusCode, message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
