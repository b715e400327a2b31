// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.load.engine;

/**
 * A loaded resource handed to transformations.
 */
public interface Resource<Z> {

    Z get();

    int getSize();

    void recycle();
}
