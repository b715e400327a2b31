// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Starts loads for one context. Pausing and resuming act on the shared Universal Image Loader.
 */
public class RequestManager {

    private final Context context;
    private boolean paused;

    RequestManager(Context context) {
        this.context = context;
    }

    public DrawableTypeRequest<String> load(String string) {
        return new DrawableTypeRequest<String>(context, string);
    }

    public DrawableTypeRequest<Uri> load(Uri uri) {
        return new DrawableTypeRequest<Uri>(context, uri);
    }

    public DrawableTypeRequest<File> load(File file) {
        return new DrawableTypeRequest<File>(context, file);
    }

    public DrawableTypeRequest<Integer> load(Integer resourceId) {
        return new DrawableTypeRequest<Integer>(context, resourceId);
    }

    public boolean isPaused() {
        return paused;
    }

    /** Holds back loads that have not started yet. */
    public void pauseRequests() {
        paused = true;
        ImageLoader loader = UilBridge.loaderIfInited();
        if (loader != null) {
            loader.pause();
        }
    }

    /** Lets held-back loads go on. */
    public void resumeRequests() {
        paused = false;
        ImageLoader loader = UilBridge.loaderIfInited();
        if (loader != null) {
            loader.resume();
        }
    }

    public void onLowMemory() {
        ImageLoader loader = UilBridge.loaderIfInited();
        if (loader != null) {
            loader.clearMemoryCache();
        }
    }
}
