/*
 * Analytics payload for one home-page event. The getters and setters read and write the public
 * fields directly.
 */
package com.velnerel.wochu.model.event;

public class HomeEventBean {

    public String positionX;
    public String positionY;
    /**
     * String form of the clicked object, or null when there was none.
     */
    public String dataInfo;
    /**
     * One of EventModel's EVENT_ values, such as EVENT_JUMP or EVENT_ADD.
     */
    public int action;
    public String parentY;
    /**
     * Page code. EventModel sets it to EVENT_TYPE_HOME.
     */
    public String page;

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getParentY() {
        return parentY;
    }

    public void setParentY(String parentY) {
        this.parentY = parentY;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
