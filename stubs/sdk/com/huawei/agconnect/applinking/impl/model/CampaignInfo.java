// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

/** The campaign a link belongs to. */
public class CampaignInfo {
    private String name;
    private String medium;
    private String channel;

    public void setName(String name) {
        this.name = name;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
