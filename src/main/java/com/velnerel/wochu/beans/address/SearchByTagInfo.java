package com.velnerel.wochu.beans.address;

/**
 * A search tag (hot keyword) offered on the search page.
 */
public class SearchByTagInfo {

    private String name;

    public String getName() {
        return name;
    }
}
