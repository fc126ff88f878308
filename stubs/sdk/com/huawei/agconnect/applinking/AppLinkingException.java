// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking;

/** A failed App Linking call, with the backend's code. */
public class AppLinkingException extends Exception {
    public AppLinkingException(String message, int code) {
        super(code + ": " + message);
    }
}
