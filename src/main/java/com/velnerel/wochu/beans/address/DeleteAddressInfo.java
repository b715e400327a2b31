package com.velnerel.wochu.beans.address;

/**
 * Answer of the address write calls (delete, set default, update time): count is the number of
 * records changed, 1 on success.
 */
public class DeleteAddressInfo {

    private int count;

    public int getCount() {
        return count;
    }
}
