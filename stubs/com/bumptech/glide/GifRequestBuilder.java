// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * A GIF load. Universal Image Loader decodes still images only, so the first frame is shown.
 */
public class GifRequestBuilder<ModelType> extends GenericRequestBuilder<ModelType, Object, GlideDrawable, GlideDrawable> {

    GifRequestBuilder(GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(other);
        fadeDuration = DEFAULT_FADE_MS;
    }

    @Override
    public GifRequestBuilder<ModelType> placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> placeholder(Drawable drawable) {
        super.placeholder(drawable);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> error(int resourceId) {
        super.error(resourceId);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> error(Drawable drawable) {
        super.error(drawable);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> override(int width, int height) {
        super.override(width, height);
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> dontAnimate() {
        super.dontAnimate();
        return this;
    }

    @Override
    public GifRequestBuilder<ModelType> dontTransform() {
        super.dontTransform();
        return this;
    }

    /**
     * Unlike Glide 3, which first shows a smaller load scaled by this multiplier, the multiplier
     * is ignored here and only the full image is loaded.
     */
    @Override
    public GifRequestBuilder<ModelType> thumbnail(float sizeMultiplier) {
        super.thumbnail(sizeMultiplier);
        return this;
    }

    /** Decodes to fit inside the target size. */
    public GifRequestBuilder<ModelType> fitCenter() {
        centerCrop = false;
        return this;
    }

    /** Decodes to cover the target size. */
    public GifRequestBuilder<ModelType> centerCrop() {
        centerCrop = true;
        return this;
    }

    public GifRequestBuilder<ModelType> transform(BitmapTransformation... transformations) {
        // These are appended to the transformations set earlier, whereas Glide 3's transform
        // replaces them with the new set.
        addTransformations(transformations);
        return this;
    }

    public GifRequestBuilder<ModelType> crossFade() {
        fadeDuration = DEFAULT_FADE_MS;
        return this;
    }

    public GifRequestBuilder<ModelType> crossFade(int duration) {
        fadeDuration = duration;
        return this;
    }

    @Override
    GlideDrawable transcode(Bitmap bitmap) {
        // Only a still bitmap drawable is built, so the GIF does not play, whereas Glide 3 hands
        // over an animated GifDrawable.
        return new GlideBitmapDrawable(context == null ? null : context.getResources(), bitmap);
    }

    @Override
    Target<GlideDrawable> imageViewTarget(ImageView view) {
        return new GlideDrawableImageViewTarget(view);
    }
}
