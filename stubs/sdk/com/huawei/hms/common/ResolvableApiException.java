// Stand-in for Huawei HMS base (com.huawei.hms.common), which no registry serves: written from the app's calls.
package com.huawei.hms.common;

import android.app.PendingIntent;

/** A failure the user can fix: the resolution opens the screen where that is done. */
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
