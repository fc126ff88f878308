// Stand-in for Huawei HMS Ads Kit (com.huawei.hms.ads), which no registry serves: written from the app's calls.
package com.huawei.hms.ads;

/** The parameters of one ad request (none are set by the app). */
public class AdParam {
    AdParam() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
