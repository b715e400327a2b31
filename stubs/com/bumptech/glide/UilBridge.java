// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Links to Universal Image Loader: the loader (initialised with defaults if the Application has
 * not done it), model-to-URI mapping and drawable lookup.
 */
final class UilBridge {

    private static final String TAG = "Glide";

    private UilBridge() {
    }

    /** The shared loader, or null when it is not initialised and no context is known. */
    static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            if (context == null) {
                return null;
            }
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            synchronized (UilBridge.class) {
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(app));
                }
            }
        }
        return loader;
    }

    /** The loader only when it is already initialised. */
    static ImageLoader loaderIfInited() {
        ImageLoader loader = ImageLoader.getInstance();
        return loader.isInited() ? loader : null;
    }

    /** Maps a Glide model (URL or path string, Uri, File or drawable id) to a loader URI. */
    static String toUri(Object model) {
        if (model == null) {
            return null;
        }
        if (model instanceof Integer) {
            return "drawable://" + model;
        }
        if (model instanceof File) {
            return "file://" + ((File) model).getAbsolutePath();
        }
        if (model instanceof Uri) {
            return fromString(model.toString());
        }
        return fromString(model.toString());
    }

    private static String fromString(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        if (s.startsWith("/")) {
            return "file://" + s;
        }
        if (s.startsWith("android.resource://")) {
            String last = Uri.parse(s).getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                return "drawable://" + last;
            }
        }
        return s;
    }

    /** The drawable with this id, or null when it is 0 or cannot be loaded. */
    static Drawable drawable(Context context, int resId) {
        if (resId == 0 || context == null) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot load drawable " + resId + ": " + e);
            return null;
        }
    }
}
