package com.velnerel.wochu.beans.ad;

/**
 * An advertisement slot: the picture, the page it links to, and for the home popup its id and
 * jump target (redirectingType selects the kind of page, redirectingValue its argument).
 */
public class AdvertisementBean {

    private String homePagePopId;
    private String imageUrl;
    private String linkUrl;
    private int redirectingType;
    private String redirectingValue;

    public String getHomePagePopId() {
        return homePagePopId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getRedirectingType() {
        return redirectingType;
    }

    public String getRedirectingValue() {
        return redirectingValue;
    }
}
