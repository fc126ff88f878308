// Stand-in for Google Play services base (com.google.android.gms.common), which no registry serves:
// named in AdIdProvider.getAdId's @Throws (the stand-in Play services never need repair).
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String msg) {
        super(msg);
    }
}
