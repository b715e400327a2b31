package com.velnerel.wochu.beans.msg;

/**
 * One message of a message type (/client/v1/member/message/list): title, content, an optional
 * picture and createdTime in seconds.
 */
public class MsgCenPriProActInfo {
    private String title;
    private String content;
    private String pictureUrl;
    private long createdTime;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getPictureUrl() { return pictureUrl; }
    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
    public long getCreatedTime() { return createdTime; }
    public void setCreatedTime(long createdTime) { this.createdTime = createdTime; }
}
