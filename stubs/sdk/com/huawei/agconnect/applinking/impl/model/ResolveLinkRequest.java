// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

import com.huawei.agconnect.common.api.BaseRequest;

/** Asks the backend what a short or long link points to. */
public class ResolveLinkRequest extends BaseRequest {
    private String shortOrLongUrl;

    public void setShortOrLongUrl(String shortOrLongUrl) {
        this.shortOrLongUrl = shortOrLongUrl;
    }

    public String getShortOrLongUrl() {
        return shortOrLongUrl;
    }
}
