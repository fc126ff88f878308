// Stand-in for Huawei HMS Ads Kit (com.huawei.hms.ads.AdListener), which no registry serves: written
// from the app's calls.
package com.huawei.hms.ads;

/** Told when a banner has loaded. */
public class AdListener {
    public void onAdLoaded() {
    }
}
