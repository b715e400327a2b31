// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable that may be animated (a GIF in Glide; always still here).
 */
public abstract class GlideDrawable extends Drawable implements Animatable {

    /** Loop the animation forever. */
    public static final int LOOP_FOREVER = -1;

    /** Loop as many times as the resource says. */
    public static final int LOOP_INTRINSIC = 0;

    public abstract boolean isAnimated();

    public abstract void setLoopCount(int loopCount);
}
