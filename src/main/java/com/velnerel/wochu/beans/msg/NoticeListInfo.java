package com.velnerel.wochu.beans.msg;

/**
 * A display row of the notice list, built from a home-page notice's title and published time.
 */
public class NoticeListInfo {
    private String title;
    private String publishedTime;

    public NoticeListInfo(String title, String publishedTime) {
        this.title = title;
        this.publishedTime = publishedTime;
    }

    public String getTitle() { return title; }
    public String getPublishedTime() { return publishedTime; }
}
