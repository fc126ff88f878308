// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking;

import android.net.Uri;

import com.huawei.agconnect.applinking.impl.ResolvedLinkInfo;

/** What a resolved link carries; with no info, no deep link and zeros. */
public class ResolvedLinkData {
    private final ResolvedLinkInfo info;

    public ResolvedLinkData(ResolvedLinkInfo info) {
        this.info = info;
    }

    public long getClickTimestamp() {
        return info == null ? 0 : info.getClickTimestamp();
    }

    public Uri getDeepLink() {
        return info == null || info.getDeepLink() == null ? null : Uri.parse(info.getDeepLink());
    }

    public long getMinimumAppVersion() {
        return info == null ? 0 : info.getMinVersion();
    }
}
