package com.velnerel.wochu.beans.after;

/**
 * Pagination block of the after-sales list; count is the total number of requests.
 */
public class RestoreGoodsPagination {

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
