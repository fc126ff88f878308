// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which no registry serves:
// reads a long-form dynamic link (https://<domain>/?link=<deep link>&amv=<min version>...) from an
// intent's data or a Uri. Anything else gives a null result, as a link that is no dynamic link does.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent != null ? intent.getData() : null);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri uri) {
        return Tasks.call(Runnable::run, () -> {
            if (uri == null || !uri.isHierarchical()) return null;
            String link = uri.getQueryParameter("link");
            if (link == null) return null;
            Uri deepLink = Uri.parse(link);
            if (!"http".equals(deepLink.getScheme()) && !"https".equals(deepLink.getScheme())) return null;
            String amv = uri.getQueryParameter("amv");
            int minimumAppVersion = amv != null && amv.matches("\\d{1,9}") ? Integer.parseInt(amv) : 0;
            return new PendingDynamicLinkData(deepLink, minimumAppVersion, System.currentTimeMillis());
        });
    }
}
