// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.request.target;

/**
 * Receives the size a target wants its resource decoded at.
 */
public interface SizeReadyCallback {

    void onSizeReady(int width, int height);
}
