// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.api;

import android.content.Context;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.impl.ResolvedLinkInfo;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkResponse;
import com.huawei.agconnect.common.api.Backend;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;

import org.json.JSONObject;

import java.util.concurrent.ExecutionException;

/**
 * Hands a link (the "url" of the JSON body) to HMS Core for resolving, which here is the same
 * in-process backend as Backend.call. A URL that is no App Linking link fails with ApiException
 * status 0 (no link).
 */
public class AppLinkingRequester {
    public AppLinkingRequester(Context context) {
    }

    public Task<ResolvedLinkData> doWrite(JsonRequest request) {
        TaskCompletionSource<ResolvedLinkData> source = new TaskCompletionSource<>();
        long clickTimestamp = System.currentTimeMillis();
        try {
            String url = new JSONObject(request.body).optString("url");
            ResolveLinkRequest resolve = new ResolveLinkRequest();
            resolve.setShortOrLongUrl(url);
            ResolveLinkResponse response = Tasks.await(Backend.call(resolve, 1, ResolveLinkResponse.class));
            if (response.isSuccess() && response.getLinkInfo() != null) {
                long minVersion = response.getLinkInfo().getAndroidInfo() == null ? 0
                        : response.getLinkInfo().getAndroidInfo().getMinVersionCode();
                source.setResult(new ResolvedLinkData(
                        new ResolvedLinkInfo(url, response.getLinkInfo().getDeepLink(), minVersion, clickTimestamp)));
            } else {
                source.setException(new ApiException(0, response.getRetMsg()));
            }
        } catch (ExecutionException e) {
            source.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
