// Stand-in for Huawei AGConnect core (com.huawei.agconnect), which no registry serves: written from the app's calls.
package com.huawei.agconnect.core.service.auth;

import com.huawei.hmf.tasks.Task;

/** Gives the access token that backend calls carry. */
public interface CredentialsProvider {
    Task<Token> getTokens();
}
