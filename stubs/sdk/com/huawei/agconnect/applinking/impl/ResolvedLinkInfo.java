// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl;

/** The fields of one resolved link. */
public class ResolvedLinkInfo {
    private final String longUrl;
    private final String deepLink;
    private final long minVersion;
    private final long clickTimestamp;

    public ResolvedLinkInfo(String longUrl, String deepLink, long minVersion, long clickTimestamp) {
        this.longUrl = longUrl;
        this.deepLink = deepLink;
        this.minVersion = minVersion;
        this.clickTimestamp = clickTimestamp;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public long getMinVersion() {
        return minVersion;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }
}
