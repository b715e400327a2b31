// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.request.animation;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Animates a new resource into a target; answers false when the target should set it itself.
 */
public interface GlideAnimation<R> {

    /** The view side of a target that an animation can work on. */
    interface ViewAdapter {
        View getView();

        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }

    boolean animate(R current, ViewAdapter adapter);
}
