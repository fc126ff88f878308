// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// named in AdIdProvider.getAdId's @Throws.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
