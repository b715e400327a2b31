// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.request.animation;

/**
 * The animation handed to targets: it does nothing, so targets set the resource themselves.
 */
public class NoAnimation<R> implements GlideAnimation<R> {

    private static final NoAnimation<?> NO_ANIMATION = new NoAnimation<Object>();

    @SuppressWarnings("unchecked")
    public static <R> GlideAnimation<R> get() {
        return (GlideAnimation<R>) NO_ANIMATION;
    }

    @Override
    public boolean animate(R current, ViewAdapter adapter) {
        return false;
    }
}
