package com.velnerel.wochu.beans.top;

/**
 * The header picture of an activity page. enabled 1 shows it; action tells what a tap opens.
 */
public class TopImageData {

    private int enabled;
    private String picUrl;
    private TopImageAction action;

    public int getEnabled() {
        return enabled;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public TopImageAction getAction() {
        return action;
    }
}
