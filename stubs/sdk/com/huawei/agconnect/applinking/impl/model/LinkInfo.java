// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking), which no registry serves: written from the app's calls.
package com.huawei.agconnect.applinking.impl.model;

/** A link's parts: URI prefix, deep link, and the optional Android, social card and campaign blocks. */
public class LinkInfo {
    private String uriPrefix;
    private String deepLink;
    private AndroidLinkInfo androidInfo;
    private SocialCardInfo socialCard;
    private CampaignInfo campaignInfo;

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setAndroidInfo(AndroidLinkInfo androidInfo) {
        this.androidInfo = androidInfo;
    }

    public AndroidLinkInfo getAndroidInfo() {
        return androidInfo;
    }

    public void setSocialCard(SocialCardInfo socialCard) {
        this.socialCard = socialCard;
    }

    public void setCampaignInfo(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }
}
