package com.velnerel.wochu.beans.share;

/**
 * What to share: the link, its title, the picture and the text.
 */
public class ShareInfo {

    private String url;
    private String title;
    private String icon;
    private String description;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
