// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;

/**
 * Resolves incoming App Linking links. The implementation is the app's own
 * com.huawei.agconnect.applinking.impl.AppLinkingImpl, found by name (as the SDK's service
 * registry would) so that these stand-ins compile without it.
 */
public abstract class AGConnectAppLinking {

    public static AGConnectAppLinking getInstance() {
        try {
            return (AGConnectAppLinking) Class.forName("com.huawei.agconnect.applinking.impl.AppLinkingImpl")
                    .getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no App Linking implementation", e);
        }
    }

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent);

    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri);

    public abstract Task<ResolvedLinkData> getAppLinking(Intent intent);

    public abstract Task<ResolvedLinkData> getAppLinking(Uri uri);
}
