// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

/** The Android part of a link: package, fallback URL, minimum version code (0 = none). */
public class AndroidLinkInfo {
    private String packageName;
    private String fallbackUrl;
    private long minVersionCode;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setMinVersionCode(long minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public long getMinVersionCode() {
        return minVersionCode;
    }
}
