package com.velnerel.wochu.beans.newadd;

/**
 * Answer of the create-address call: count of records written (above 0 on success) and the new
 * address id.
 */
public class CreateAddressBean {

    private int count;
    private String id;

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }
}
