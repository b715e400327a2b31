package com.velnerel.wochu.beans.after;

/**
 * Answer of the restore-goods (return) request: the guid of the new after-sales record, which is
 * empty or null when nothing was created.
 */
public class RestoreGoodsData {

    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
