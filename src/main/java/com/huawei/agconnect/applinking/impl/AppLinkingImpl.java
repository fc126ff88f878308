/*
 * Turns incoming app links into ResolvedLinkData and builds short links, returning each result as
 * an asynchronous Task. getAppLinking picks one of three routes for resolution: JSON carried in an
 * Intent extra is parsed locally, the URL is posted through the shared requester when the HMS
 * availability check returns 0, and otherwise a short or long URL is resolved through
 * AppLinkingRequests. Short-link creation maps a caller-supplied JSON object into a
 * ShortLinkRequest and converts the server response into a ShortAppLinking. The server-backed
 * paths forward their inner Task into a TaskCompletionSource, and its listeners run on the
 * UI-thread executor.
 */
package com.huawei.agconnect.applinking.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.applinking.impl.api.AppLinkingRequester;
import com.huawei.agconnect.applinking.impl.api.JsonRequest;
import com.huawei.agconnect.applinking.impl.model.AndroidLinkInfo;
import com.huawei.agconnect.applinking.impl.model.CampaignInfo;
import com.huawei.agconnect.applinking.impl.model.LinkInfo;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkResponse;
import com.huawei.agconnect.applinking.impl.model.ShortLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ShortLinkResponse;
import com.huawei.agconnect.applinking.impl.model.SocialCardInfo;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.api.HuaweiApiAvailability;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLinkingImpl extends AGConnectAppLinking {

    /**
     * Eagerly created instance returned by getInstance; building it runs the constructor, which
     * reads the AGConnectInstance context when this class is initialized.
     */
    public static AppLinkingImpl instance = new AppLinkingImpl();

    /**
     * Replaced on every getAppLinking call and read only by resolveWithUrl, so the URL path uses
     * the requester built by the most recent call; it is null until getAppLinking first runs, and
     * all calls share this one field.
     */
    public AppLinkingRequester requester;
    /**
     * Passed into every JsonRequest built by resolveWithUrl.
     */
    public HiAnalyticsInstance analytics;

    public AppLinkingImpl() {
        analytics = HiAnalytics.getInstance(AGConnectInstance.getInstance().getContext());
    }

    public static AppLinkingImpl getInstance() {
        return instance;
    }

    /**
     * Builds the requester from the Activity when one is given, otherwise from the application
     * context held by AGConnectInstance.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(final Activity activity, final Intent intent) {
        if (activity == null) {
            Context context = AGConnectInstance.getInstance().getContext();
            requester = new AppLinkingRequester(context);
        } else {
            requester = new AppLinkingRequester(activity);
        }

        // Link data already embedded as JSON under this extra key; null when the Intent carries
        // none.
        final String jsonData = intent.getStringExtra("com.huawei.agc.links.AGC_LINK_DATA");

        // 0: HMS Core is available, so the link is also handed to it
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(
                AGConnectInstance.getInstance().getContext()) == 0) {
            // When the check returns 0, the data URL is sent through resolveWithUrl before the
            // extra is looked at. For an Intent that has both a data URI and the extra, the
            // request still goes out, but the caller gets the JSON result and this task is
            // discarded.
            Task<ResolvedLinkData> task = resolveWithUrl(intent.getDataString());
            if (jsonData != null) {
                return resolveFromJson(jsonData);
            }
            return task;
        }
        // Without a 0 result the extra still wins over the URL; the data string is resolved
        // through the server only when the extra is absent.
        if (jsonData != null) {
            return resolveFromJson(jsonData);
        }
        return resolveShortOrLongUrl(intent.getDataString());
    }

    /**
     * Uses the same requester setup and availability check as the Intent variant, but there is no
     * JSON extra to consult; uri must be non-null because toString is called on it in both
     * branches.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(final Activity activity, final Uri uri) {
        if (activity == null) {
            Context context = AGConnectInstance.getInstance().getContext();
            requester = new AppLinkingRequester(context);
        } else {
            requester = new AppLinkingRequester(activity);
        }

        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(
            AGConnectInstance.getInstance().getContext()) == 0) {
            return resolveWithUrl(uri.toString());
        }

        return resolveShortOrLongUrl(uri.toString());
    }

    /**
     * Passing null makes the requester use the application context.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Intent intent) {
        return getAppLinking(null, intent);
    }

    @Override
    public Task<ResolvedLinkData> getAppLinking(Uri uri) {
        return getAppLinking(null, uri);
    }

    /**
     * Parses the extra on the UI-thread executor. Missing keys give empty strings and 0, so a JSON
     * of {} yields empty links with minVersion 0 and clickTimestamp 0. Text that is not a JSON
     * object throws JSONException out of call().
     */
    private Task<ResolvedLinkData> resolveFromJson(final String json) {
        Callable<ResolvedLinkData> callable = new Callable<ResolvedLinkData>() {

            @Override
            public ResolvedLinkData call() throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                String longUrl = jsonObject.optString("agcLink");
                String deepLink = jsonObject.optString("deepLink");
                long minVersion = jsonObject.optLong("minVersion");
                long clickTimestamp = jsonObject.optLong("clickTimestamp", 0);
                ResolvedLinkInfo linkInfo =
                    new ResolvedLinkInfo(longUrl, deepLink, minVersion, clickTimestamp);
                return new ResolvedLinkData(linkInfo);
            }
        };
        return Tasks.callInBackground(TaskExecutors.uiThread(), callable);
    }

    /**
     * Sends packageName, appVersion and url through the requester, which getAppLinking must have
     * set first. putOpt skips null values, so an Intent with no data leaves the url key out. A
     * JSONException is only logged, and whatever was already put is still sent.
     */
    private Task<ResolvedLinkData> resolveWithUrl(final String url) {
        JSONObject requestJson = new JSONObject();
        try {
            Context context = AGConnectInstance.getInstance().getContext();
            requestJson.putOpt("packageName", context.getPackageName());
            requestJson.putOpt("appVersion", AppVersionUtil.getAppVersion(context));
            requestJson.putOpt("url", url);
        } catch (JSONException e) {
            Logger.e("AppLinkingSDK", "json error", e);
        }
        return requester.doWrite(new JsonRequest(requestJson.toString(), analytics));
    }

    /**
     * A null or empty URL is not treated as an error: the task completes with ResolvedLinkData
     * holding null info.
     */
    private Task<ResolvedLinkData> resolveShortOrLongUrl(final String url) {
        if (url == null || url.length() == 0) {
            Callable<ResolvedLinkData> callable = new Callable<ResolvedLinkData>() {
                @Override
                public ResolvedLinkData call() {
                    return new ResolvedLinkData(null);
                }
            };
            return Tasks.callInBackground(TaskExecutors.uiThread(), callable);
        }
        final ResolveLinkRequest request = new ResolveLinkRequest();
        request.setShortOrLongUrl(url);

        final TaskCompletionSource<ResolvedLinkData> source = new TaskCompletionSource<>();
        // Captured when the request is made, not when the response arrives, and stored as the
        // click time.
        final long clickTimestamp = System.currentTimeMillis();
        Task<ResolveLinkResponse> task = AppLinkingRequests.resolveLinkCall(request);
        task.addOnSuccessListener(
                TaskExecutors.uiThread(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object t) {
                        ResolveLinkResponse response = (ResolveLinkResponse) t;
                        // A success with no link info is handled like a server error and fails the
                        // task with the response's message and code.
                        if (response.isSuccess() && response.getLinkInfo() != null) {
                            // Stays 0 when the link has no Android section.
                            long minVersion = 0;
                            if (response.getLinkInfo().getAndroidInfo() != null) {
                                minVersion = response.getLinkInfo().getAndroidInfo().getMinVersionCode();
                            }
                            // Stores the URL the caller passed as the link, not any URL from the
                            // response.
                            ResolvedLinkInfo linkInfo =
                                    new ResolvedLinkInfo(url, response.getLinkInfo().getDeepLink(),
                                            minVersion, clickTimestamp);
                            ResolvedLinkData linkData = new ResolvedLinkData(linkInfo);
                            source.setResult(linkData);
                        } else {
                            Exception e = new AppLinkingException(response.getRetMsg(), response.getRetCode());
                            source.setException(e);
                        }
                    }
                });
        // Transport or token failures reach the caller as the original exception.
        task.addOnFailureListener(
                TaskExecutors.uiThread(),
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        source.setException(e);
                    }
                });
        return source.getTask();
    }

    /**
     * Converts json with buildShortLinkRequest and sends it via AppLinkingRequests. A non-success
     * response becomes an AppLinkingException carrying its message and code, and a success yields
     * the short and test links.
     */
    public Task<ShortAppLinking> createShortAppLinking(final JSONObject json) {
        final TaskCompletionSource<ShortAppLinking> source = new TaskCompletionSource<>();
        final ShortLinkRequest request = buildShortLinkRequest(json);
        Task<ShortLinkResponse> task = AppLinkingRequests.shortLinkCall(request);
        task.addOnSuccessListener(
                TaskExecutors.uiThread(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        ShortLinkResponse response = (ShortLinkResponse) o;
                        if (response.isSuccess()) {
                            ShortAppLinking shortLink = new ShortAppLinking(response.getShortLink(), response.getTestLink());
                            source.setResult(shortLink);
                        } else {
                            Exception e = new AppLinkingException(response.getRetMsg(), response.getRetCode());
                            source.setException(e);
                        }
                    }
                });
        task.addOnFailureListener(
                TaskExecutors.uiThread(),
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        source.setException(e);
                    }
                });
        return source.getTask();
    }

    /**
     * A long_app_linking key takes precedence, and parameters is then ignored. Otherwise the
     * parameters object describes the link, while uri_prefix is read from the outer json. With
     * neither key the error is only logged, and a request holding just the suffix is returned and
     * still sent by the caller.
     */
    private ShortLinkRequest buildShortLinkRequest(JSONObject json) {

        ShortLinkRequest request = new ShortLinkRequest();
        // An absent suffix key yields an empty string.
        request.setSuffixLength(json.optString("suffix"));
        if (json.opt("long_app_linking") != null) {
            request.setLongUrl(json.optString("long_app_linking"));
        } else if (json.optJSONObject("parameters") != null) {
            JSONObject jsonObject = json.optJSONObject("parameters");
            if (jsonObject != null) {
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setUriPrefix(json.optString("uri_prefix"));
                linkInfo.setDeepLink(jsonObject.optString("deeplink"));
                // Each optional block is created only when its key field is present:
                // android_package_name for Android info, social_title for the social card,
                // campaign_name for campaign data. The other fields in a block default to empty
                // strings.
                if (jsonObject.opt("android_package_name") != null) {
                    AndroidLinkInfo androidLinkInfo = new AndroidLinkInfo();
                    androidLinkInfo.setPackageName(jsonObject.optString("android_package_name"));
                    androidLinkInfo.setFallbackUrl(jsonObject.optString("android_fallback_url"));
                    // Set only when the key is present, otherwise AndroidLinkInfo keeps its own
                    // default.
                    if (jsonObject.opt("android_min_version") != null) {
                        androidLinkInfo.setMinVersionCode(jsonObject.optLong("android_min_version"));
                    }
                    linkInfo.setAndroidInfo(androidLinkInfo);
                }
                if (jsonObject.opt("social_title") != null) {
                    SocialCardInfo socialCardInfo = new SocialCardInfo();
                    socialCardInfo.setTitle(jsonObject.optString("social_title"));
                    socialCardInfo.setDescription(jsonObject.optString("social_desc"));
                    socialCardInfo.setImageUrl(jsonObject.optString("social_image"));
                    linkInfo.setSocialCard(socialCardInfo);
                }
                if (jsonObject.opt("campaign_name") != null) {
                    CampaignInfo campaignInfo = new CampaignInfo();
                    campaignInfo.setName(jsonObject.optString("campaign_name"));
                    campaignInfo.setMedium(jsonObject.optString("campaign_medium"));
                    campaignInfo.setChannel(jsonObject.optString("campaign_channel"));
                    linkInfo.setCampaignInfo(campaignInfo);
                }
                request.setLinkInfo(linkInfo);
            }
        } else {
            Logger.e("AppLinkingSDK", "call setUriPrefix() or setLongLink() first.");
        }
        return request;
    }
}
