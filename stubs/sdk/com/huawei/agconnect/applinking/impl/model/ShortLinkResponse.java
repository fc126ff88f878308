// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

/** The backend's answer to a ShortLinkRequest: code 0 and the short link (no test link here), or an error. */
public class ShortLinkResponse {
    private final int retCode;
    private final String retMsg;
    private final String shortLink;
    private final String testLink;

    public ShortLinkResponse(int retCode, String retMsg, String shortLink, String testLink) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.shortLink = shortLink;
        this.testLink = testLink;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getShortLink() {
        return shortLink;
    }

    public String getTestLink() {
        return testLink;
    }
}
