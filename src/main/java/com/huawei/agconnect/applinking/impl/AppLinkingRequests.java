/*
 * Sends short-link and link-resolution requests to the backend after attaching a bearer token.
 * Both typed wrappers delegate to callAuthenticated, which chains a token fetch from the
 * CredentialsProvider service into Backend.call and reports the outcome through a single
 * TaskCompletionSource.
 */
package com.huawei.agconnect.applinking.impl;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ResolveLinkResponse;
import com.huawei.agconnect.applinking.impl.model.ShortLinkRequest;
import com.huawei.agconnect.applinking.impl.model.ShortLinkResponse;
import com.huawei.agconnect.common.api.Backend;
import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

public class AppLinkingRequests {

    public static Task<ShortLinkResponse> shortLinkCall(final ShortLinkRequest request) {
        return callAuthenticated(request, ShortLinkResponse.class);
    }

    public static Task<ResolveLinkResponse> resolveLinkCall(final ResolveLinkRequest request) {
        return callAuthenticated(request, ResolveLinkResponse.class);
    }

    // Fetches a token first, then sends the request with it as bearer authorization
    public static <Response> Task<Response> callAuthenticated(
            final BaseRequest request, final Class<Response> responseType) {
        // The caller's request object is changed in place: its authorization is overwritten each
        // time it passes through here.
        CredentialsProvider credentialsProvider = AGConnectInstance.getInstance()
            .getService(CredentialsProvider.class);
        Task<Token> tokenTask = credentialsProvider.getTokens();
        final TaskCompletionSource<Response> source = new TaskCompletionSource<>();
        tokenTask.addOnSuccessListener(
                TaskExecutors.uiThread(),
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        Token token = (Token) o;
                        // For a token string abc, the header value becomes Bearer abc.
                        request.setAuthorization("Bearer " + token.getTokenString());
                        // Starts only after the token arrives, so a failed token fetch means no
                        // backend call is made.
                        Task<Response> originaltask = Backend.call(request, 1, responseType);
                        // Backend results and errors are forwarded unchanged, and every listener
                        // here runs on the UI-thread executor.
                        originaltask.addOnSuccessListener(
                                TaskExecutors.uiThread(),
                                new OnSuccessListener<Response>() {
                                    public void onSuccess(Response response) {
                                        source.setResult(response);
                                    }
                                });
                        originaltask.addOnFailureListener(
                                TaskExecutors.uiThread(),
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        source.setException(e);
                                    }
                                });
                    }
                });
        // A failed token fetch fails the returned task directly with that exception.
        tokenTask.addOnFailureListener(
                TaskExecutors.uiThread(),
                new OnFailureListener() {
                    public void onFailure(Exception e) {
                        source.setException(e);
                    }
                });
        return source.getTask();
    }
}
