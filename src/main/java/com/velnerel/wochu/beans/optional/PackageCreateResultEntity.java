package com.velnerel.wochu.beans.optional;

/**
 * Reply of adding a package to the cart; an id above 0 means it was added.
 */
public class PackageCreateResultEntity {

    private long id;

    public long getId() {
        return id;
    }
}
