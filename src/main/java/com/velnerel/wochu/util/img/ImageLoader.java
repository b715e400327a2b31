package com.velnerel.wochu.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velnerel.wochu.utils.img.MemoryCache;

/**
 * The older screens' image loader: shows a bitmap kept in the memory cache at once, else asks
 * Universal Image Loader for it and keeps the result. Each view shows the last url asked for it.
 */
public class ImageLoader {
    private static final MemoryCache memoryCache = new MemoryCache();
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageView.setTag(url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (url == null || url.length() == 0 || !uil.isInited()) return;
        uil.loadImage(url, new ImageLoadingListener() {
            public void onLoadingStarted(String uri, View view) { }
            public void onLoadingFailed(String uri, View view, FailReason reason) { }
            public void onLoadingCancelled(String uri, View view) { }
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                if (bitmap == null) return;
                memoryCache.put(url, bitmap);
                if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
            }
        });
    }

    public void clearCache() {
        memoryCache.clear();
    }
}
