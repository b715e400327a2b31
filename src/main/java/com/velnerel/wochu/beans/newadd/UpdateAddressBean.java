package com.velnerel.wochu.beans.newadd;

/**
 * Answer of the update-address call: count of records changed, above 0 when the update was
 * applied.
 */
public class UpdateAddressBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
