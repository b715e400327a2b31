// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Base of bitmap transformations: subclasses implement
 * {@link #transform(BitmapPool, Bitmap, int, int)} and {@link #getId()}.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    private final BitmapPool bitmapPool;

    public BitmapTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public BitmapTransformation(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap toTransform = resource.get();
        int width = outWidth > 0 ? outWidth : toTransform.getWidth();
        int height = outHeight > 0 ? outHeight : toTransform.getHeight();
        Bitmap transformed = transform(bitmapPool, toTransform, width, height);
        if (transformed == null || transformed == toTransform) {
            return resource;
        }
        return BitmapResource.obtain(transformed, bitmapPool);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
