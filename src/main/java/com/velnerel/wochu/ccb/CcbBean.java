package com.velnerel.wochu.ccb;

/**
 * Data of the server answer that opens the CCB bank page: the page address to load in
 * {@link MainActivity} (passed there as the "ccb" extra).
 */
public class CcbBean {

    /**
     * 建行页面地址
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
