// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

/** The backend's answer to a ResolveLinkRequest: code 0 and the link's info, or an error code and message. */
public class ResolveLinkResponse {
    private final int retCode;
    private final String retMsg;
    private final LinkInfo linkInfo;

    public ResolveLinkResponse(int retCode, String retMsg, LinkInfo linkInfo) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.linkInfo = linkInfo;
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

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }
}
