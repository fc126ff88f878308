// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** The app's version code, from the PackageManager (0 when it is not found). */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    @SuppressWarnings("deprecation")
    public static long getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
