// Stand-in for Huawei AGConnect core (com.huawei.agconnect), which no registry serves: written from the app's calls.
package com.huawei.agconnect.common.api;

/** A request to the AGConnect backend, with its authorization header value. */
public abstract class BaseRequest {
    private String authorization;

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
