// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Entry point: {@code Glide.with(...).load(...)...into(...)}. The images are loaded by Universal
 * Image Loader, which the Application initialises (with defaults here if it has not).
 */
public class Glide {

    private static volatile Glide glide;

    private final BitmapPool bitmapPool = new BitmapPoolAdapter();

    private Glide() {
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    glide = new Glide();
                }
            }
        }
        return glide;
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    /** Empties the memory cache. */
    public void clearMemory() {
        ImageLoader loader = UilBridge.loaderIfInited();
        if (loader != null) {
            loader.clearMemoryCache();
        }
    }

    /** Empties the disk cache. */
    public void clearDiskCache() {
        ImageLoader loader = UilBridge.loaderIfInited();
        if (loader != null) {
            loader.clearDiskCache();
        }
    }

    public void trimMemory(int level) {
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearMemory();
        }
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return new RequestManager(activity);
    }

    /** Loads for a fragment use its activity (none while it is detached). */
    public static RequestManager with(android.app.Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }

    /** Loads for a fragment use its activity (none while it is detached). */
    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return new RequestManager(fragment.getActivity());
    }

    /** Cancels a pending load into the view (a finished image stays shown). */
    public static void clear(View view) {
        if (view != null) {
            // Loads into a view are keyed by the view's hash code, as Universal Image Loader does.
            cancel(view.hashCode());
        }
    }

    /** Cancels the pending load with this Universal Image Loader id. */
    private static void cancel(final int id) {
        ImageLoader loader = UilBridge.loaderIfInited();
        if (loader == null) {
            return;
        }
        loader.cancelDisplayTask(new ImageAware() {
            @Override
            public int getWidth() {
                return 0;
            }

            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public ViewScaleType getScaleType() {
                return ViewScaleType.FIT_INSIDE;
            }

            @Override
            public View getWrappedView() {
                return null;
            }

            @Override
            public boolean isCollected() {
                return false;
            }

            @Override
            public int getId() {
                return id;
            }

            @Override
            public boolean setImageDrawable(Drawable drawable) {
                return false;
            }

            @Override
            public boolean setImageBitmap(Bitmap bitmap) {
                return false;
            }
        });
    }

    /** Cancels a pending load into the target and tells it it was cleared. */
    public static void clear(Target<?> target) {
        if (target == null) {
            return;
        }
        if (target instanceof ViewTarget) {
            clear(((ViewTarget<?, ?>) target).getView());
        } else {
            cancel(System.identityHashCode(target));
        }
        target.onLoadCleared(null);
    }
}
