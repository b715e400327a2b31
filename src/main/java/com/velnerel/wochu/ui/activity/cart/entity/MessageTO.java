package com.velnerel.wochu.ui.activity.cart.entity;

/**
 * Data of a simple server answer: how many records the request changed, and a message for the
 * user when it changed none.
 */
public class MessageTO {
    /**
     * 受影响的记录数，大于 0 表示成功
     */
    private int count;
    /**
     * 提示信息
     */
    private String message;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
