package com.velnerel.wochu.beans;

/**
 * Pagination block of a paged list response: the current page index (from 1), the page size, the
 * total number of items and the number of pages.
 */
public class PageInfo {

    private int index;
    private int size;
    private int count;
    private long pageCount;

    public int getIndex() {
        return index;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    /**
     * The page count sent by the server. When it is missing it is worked out from count and size,
     * e.g. 25 items of 10 per page give 3 pages.
     */
    public long getPageCount() {
        if (pageCount <= 0 && size > 0) {
            return (count + size - 1) / size;
        }
        return pageCount;
    }
}
