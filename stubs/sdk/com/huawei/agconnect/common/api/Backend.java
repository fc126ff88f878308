// Stand-in for Huawei AGConnect core (com.huawei.agconnect), which no registry serves: written from the app's calls.
package com.huawei.agconnect.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.impl.model.AndroidLinkInfo;
import com.huawei.agconnect.applinking.impl.model.LinkInfo;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkResponse;
import com.huawei.agconnect.applinking.impl.model.ShortLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ShortLinkResponse;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.security.SecureRandom;

/**
 * The AGConnect backend, answered in-process for the App Linking requests (the only ones the app
 * sends). A long link carries its deep link in the query parameter "deeplink" (and
 * "android_min_version", "android_package_name", "android_fallback_url", the names the app's link
 * builder uses). A short link is the URI prefix plus a random suffix; the long link it stands for
 * is kept in SharedPreferences "agc_app_linking", where resolving looks it up. Error code 1: not a
 * link; 2: nothing to shorten.
 */
public final class Backend {
    private static final String SUFFIX_CHARS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private Backend() {
    }

    /** Completes with the response of the given class; type is the call type (unused here). */
    public static <R> Task<R> call(BaseRequest request, int type, Class<R> responseClass) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            Object response;
            if (request instanceof ResolveLinkRequest) {
                response = resolve(((ResolveLinkRequest) request).getShortOrLongUrl());
            } else if (request instanceof ShortLinkRequest) {
                response = shorten((ShortLinkRequest) request);
            } else {
                throw new IllegalArgumentException("no backend for " + request.getClass().getName());
            }
            source.setResult(responseClass.cast(response));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static SharedPreferences links() {
        return AGConnectInstance.getInstance().getContext().getSharedPreferences("agc_app_linking", Context.MODE_PRIVATE);
    }

    private static ResolveLinkResponse resolve(String url) {
        if (url == null || url.isEmpty()) return new ResolveLinkResponse(1, "no link", null);
        String longUrl = links().getString(url, url);
        Uri uri = Uri.parse(longUrl);
        String deepLink = uri.isHierarchical() ? uri.getQueryParameter("deeplink") : null;
        if (deepLink == null || deepLink.isEmpty()) {
            return new ResolveLinkResponse(1, "not an App Linking link: " + url, null);
        }
        LinkInfo info = new LinkInfo();
        info.setDeepLink(deepLink);
        if (uri.getQueryParameter("android_package_name") != null || uri.getQueryParameter("android_min_version") != null) {
            AndroidLinkInfo android = new AndroidLinkInfo();
            android.setPackageName(uri.getQueryParameter("android_package_name"));
            android.setFallbackUrl(uri.getQueryParameter("android_fallback_url"));
            String min = uri.getQueryParameter("android_min_version");
            if (min != null) android.setMinVersionCode(Long.parseLong(min));
            info.setAndroidInfo(android);
        }
        return new ResolveLinkResponse(0, "OK", info);
    }

    private static ShortLinkResponse shorten(ShortLinkRequest request) {
        LinkInfo info = request.getLinkInfo();
        String longUrl = request.getLongUrl();
        if ((longUrl == null || longUrl.isEmpty()) && info != null && !empty(info.getUriPrefix()) && !empty(info.getDeepLink())) {
            Uri.Builder b = Uri.parse(info.getUriPrefix()).buildUpon().appendQueryParameter("deeplink", info.getDeepLink());
            AndroidLinkInfo android = info.getAndroidInfo();
            if (android != null) {
                b.appendQueryParameter("android_package_name", android.getPackageName());
                if (!empty(android.getFallbackUrl())) b.appendQueryParameter("android_fallback_url", android.getFallbackUrl());
                if (android.getMinVersionCode() > 0) b.appendQueryParameter("android_min_version", String.valueOf(android.getMinVersionCode()));
            }
            longUrl = b.build().toString();
        }
        if (longUrl == null || longUrl.isEmpty()) {
            return new ShortLinkResponse(2, "set a URI prefix and a deep link, or a long link", null, null);
        }
        Uri parsed = Uri.parse(longUrl);
        String prefix = info != null && !empty(info.getUriPrefix()) ? info.getUriPrefix()
                : parsed.getScheme() + "://" + parsed.getAuthority();
        StringBuilder shortUrl = new StringBuilder(prefix.replaceAll("/+$", "")).append('/');
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) shortUrl.append(SUFFIX_CHARS.charAt(random.nextInt(SUFFIX_CHARS.length())));
        links().edit().putString(shortUrl.toString(), longUrl).apply();
        return new ShortLinkResponse(0, "OK", shortUrl.toString(), null);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
