package com.velnerel.wochu.beans.msg;

/**
 * One row of the message centre list (/client/v1/member/message/single/get): the newest message
 * of one message type. messageType 1 offers, 2 logistics, 3 product news, 4 service notices;
 * createdTime in seconds.
 */
public class MsgCenListActInfo {
    private int messageType;
    private String typeName;
    private String title;
    private long createdTime;

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getCreatedTime() { return createdTime; }
    public void setCreatedTime(long createdTime) { this.createdTime = createdTime; }
}
