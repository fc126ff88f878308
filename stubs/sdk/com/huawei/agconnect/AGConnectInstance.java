// Stand-in for Huawei AGConnect core (com.huawei.agconnect), which no registry serves: written from the app's calls.
package com.huawei.agconnect;

import android.content.Context;

import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * The AGConnect instance of the app. Its context is the running Application (the SDK's own
 * start-up provider is not declared here). Its one service is the credentials provider, whose
 * access token is made once per process.
 */
public class AGConnectInstance {
    private static final AGConnectInstance INSTANCE = new AGConnectInstance();
    private final String accessToken = UUID.randomUUID().toString();
    private final CredentialsProvider credentials = () -> {
        TaskCompletionSource<Token> source = new TaskCompletionSource<>();
        source.setResult(() -> accessToken);
        return source.getTask();
    };

    private AGConnectInstance() {
    }

    public static AGConnectInstance getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    /** The service of that type, or null when AGConnect offers none. */
    public <T> T getService(Class<T> type) {
        return type == CredentialsProvider.class ? type.cast(credentials) : null;
    }
}
