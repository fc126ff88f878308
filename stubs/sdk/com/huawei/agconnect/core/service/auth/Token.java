// Stand-in for Huawei AGConnect core (com.huawei.agconnect), which no registry serves: written from the app's calls.
package com.huawei.agconnect.core.service.auth;

/** An access token. */
public interface Token {
    String getTokenString();
}
