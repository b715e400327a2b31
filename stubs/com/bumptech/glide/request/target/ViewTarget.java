// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.request.target;

import android.view.View;

/**
 * A target that shows its resource in a view; the view's laid-out size is the wanted size.
 */
public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {

    protected final T view;

    public ViewTarget(T view) {
        if (view == null) {
            throw new NullPointerException("View must not be null!");
        }
        this.view = view;
    }

    public T getView() {
        return view;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        int w = view.getWidth();
        int h = view.getHeight();
        cb.onSizeReady(w > 0 ? w : SIZE_ORIGINAL, h > 0 ? h : SIZE_ORIGINAL);
    }

    @Override
    public String toString() {
        return "Target for: " + view;
    }
}
