// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Receiver of a load: told when it starts, fails, finishes or is cleared.
 */
public interface Target<R> {

    /** Size meaning "the resource's own size". */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);

    void onLoadCleared(Drawable placeholder);

    void getSize(SizeReadyCallback cb);
}
