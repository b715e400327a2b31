// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * A load that ends in a Bitmap (TranscodeType is Bitmap for {@link BitmapTypeRequest}).
 */
public class BitmapRequestBuilder<ModelType, TranscodeType> extends GenericRequestBuilder<ModelType, Object, Bitmap, TranscodeType> {

    BitmapRequestBuilder(GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(other);
        fadeDuration = 0;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> placeholder(Drawable drawable) {
        super.placeholder(drawable);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> error(int resourceId) {
        super.error(resourceId);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> error(Drawable drawable) {
        super.error(drawable);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> override(int width, int height) {
        super.override(width, height);
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> dontAnimate() {
        super.dontAnimate();
        return this;
    }

    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> dontTransform() {
        super.dontTransform();
        return this;
    }

    /**
     * Unlike Glide 3, which first shows a smaller load scaled by this multiplier, the multiplier
     * is ignored here and only the full image is loaded.
     */
    @Override
    public BitmapRequestBuilder<ModelType, TranscodeType> thumbnail(float sizeMultiplier) {
        super.thumbnail(sizeMultiplier);
        return this;
    }

    /** Decodes to fit inside the target size. */
    public BitmapRequestBuilder<ModelType, TranscodeType> fitCenter() {
        // Glide 3 applies a FitCenter transformation here; this stub only picks the fit used for
        // the decode size and transforms nothing.
        centerCrop = false;
        return this;
    }

    /** Decodes to cover the target size. */
    public BitmapRequestBuilder<ModelType, TranscodeType> centerCrop() {
        centerCrop = true;
        return this;
    }

    public BitmapRequestBuilder<ModelType, TranscodeType> transform(BitmapTransformation... transformations) {
        // These are appended to the transformations set earlier, whereas Glide 3's transform
        // replaces them with the new set.
        addTransformations(transformations);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    TranscodeType transcode(Bitmap bitmap) {
        return (TranscodeType) bitmap;
    }

    @SuppressWarnings("unchecked")
    @Override
    Target<TranscodeType> imageViewTarget(ImageView view) {
        return (Target<TranscodeType>) (Target<?>) new BitmapImageViewTarget(view);
    }
}
