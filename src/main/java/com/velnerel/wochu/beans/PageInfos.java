package com.velnerel.wochu.beans;

/**
 * Pagination block of the evaluation and points lists: page index, page size and total count.
 */
public class PageInfos {

    private int index;
    private int size;
    private int count;

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }
}
