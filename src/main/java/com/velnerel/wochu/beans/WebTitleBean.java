package com.velnerel.wochu.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Header settings a web page sends through goShowNavigationBar: whether the native title bar is
 * shown, and its title. A page that sends neither gets a visible bar with no title.
 */
public class WebTitleBean {

    @SerializedName(value = "isShow", alternate = {"show"})
    private boolean show = true;
    private String title;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
