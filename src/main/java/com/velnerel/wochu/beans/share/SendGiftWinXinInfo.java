package com.velnerel.wochu.beans.share;

import java.io.Serializable;

/**
 * The gift the user may send to WeChat friends after paying. appPagePath is the page to open,
 * extended by the pay screens with the pay method and amount. Serializable because it is handed
 * to the gift screen in an Intent.
 */
public class SendGiftWinXinInfo implements Serializable {

    private String title;
    private String description;
    private String icon;
    /**
     * Page shared when there is no app page path.
     */
    private String webpageUrl;
    private String appPagePath;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getAppPagePath() {
        return appPagePath;
    }

    public void setAppPagePath(String appPagePath) {
        this.appPagePath = appPagePath;
    }
}
