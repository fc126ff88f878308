// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

import com.huawei.agconnect.common.api.BaseRequest;

/** Asks the backend for a short link to a long link, or to the link described by a LinkInfo. */
public class ShortLinkRequest extends BaseRequest {
    private String suffixLength;
    private String longUrl;
    private LinkInfo linkInfo;

    public void setSuffixLength(String suffixLength) {
        this.suffixLength = suffixLength;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }
}
