// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, 19.x), which no registry
// serves: told by an ad view when its ad has loaded, or by an ad loader when its request failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
