package com.velnerel.wochu.beans;

/**
 * Result of an after-sales update: code 1 means the request was accepted.
 */
public class CodeInfo {

    private int code;

    public int getCode() {
        return code;
    }
}
