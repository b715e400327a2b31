package com.velnerel.wochu.beans.pay;

/**
 * A count from the server: for the "is this order paid" check, 0 means not paid yet; other
 * callers read it as the number of records the request changed.
 */
public class WhetherPayByOrderNoInfo {

    private int count;

    public int getCount() {
        return count;
    }
}
