// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking;

import android.net.Uri;

/** A short link made by the backend, and its test link (may be null). */
public class ShortAppLinking {
    private final Uri shortUrl;
    private final Uri testUrl;

    public ShortAppLinking(String shortUrl, String testUrl) {
        this.shortUrl = shortUrl == null ? null : Uri.parse(shortUrl);
        this.testUrl = testUrl == null ? null : Uri.parse(testUrl);
    }
}
