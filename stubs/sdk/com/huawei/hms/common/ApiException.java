// Stand-in for Huawei HMS base (com.huawei.hms.common), which no registry serves: written from the app's calls.
package com.huawei.hms.common;

/** A failure reported by an HMS service, with its status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
