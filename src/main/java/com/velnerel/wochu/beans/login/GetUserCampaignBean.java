package com.velnerel.wochu.beans.login;

/**
 * The campaign the user came from, reported to the analytics SDKs after login.
 */
public class GetUserCampaignBean {

    private String userId;
    private String channel;
    private String campaign;
    private String keywords;

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getKeywords() {
        return keywords;
    }
}
