// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one load and the two ways to run it: {@link #into(ImageView)} displays through
 * Universal Image Loader (which also cancels an older load into the same view);
 * {@link #into(Target)} loads the bitmap and reports to the target. Bitmap transformations run as
 * the loader's post-processor. fitCenter/centerCrop only choose how the decode size is fitted; the
 * ImageView's own scale type decides the display.
 */
public abstract class GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> implements Cloneable {

    /** Default cross-fade length, as in Glide. */
    static final int DEFAULT_FADE_MS = 300;

    protected final Context context;
    protected final ModelType model;

    int placeholderId;
    Drawable placeholderDrawable;
    int errorId;
    Drawable errorDrawable;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    boolean skipMemoryCache;
    int fadeDuration;
    boolean centerCrop;
    int overrideWidth;
    int overrideHeight;
    List<Transformation<Bitmap>> transformations = new ArrayList<Transformation<Bitmap>>();

    GenericRequestBuilder(Context context, ModelType model) {
        this.context = context;
        this.model = model;
    }

    /** Copies the options of another builder (used by asBitmap/asGif). */
    GenericRequestBuilder(GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        this(other.context, other.model);
        placeholderId = other.placeholderId;
        placeholderDrawable = other.placeholderDrawable;
        errorId = other.errorId;
        errorDrawable = other.errorDrawable;
        diskCacheStrategy = other.diskCacheStrategy;
        skipMemoryCache = other.skipMemoryCache;
        centerCrop = other.centerCrop;
        overrideWidth = other.overrideWidth;
        overrideHeight = other.overrideHeight;
        transformations = new ArrayList<Transformation<Bitmap>>(other.transformations);
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy == null ? DiskCacheStrategy.RESULT : strategy;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> dontAnimate() {
        fadeDuration = 0;
        return this;
    }

    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> dontTransform() {
        transformations.clear();
        return this;
    }

    /** Thumbnails are not produced; the full image is loaded. */
    public GenericRequestBuilder<ModelType, DataType, ResourceType, TranscodeType> thumbnail(float sizeMultiplier) {
        return this;
    }

    void addTransformations(Transformation<Bitmap>[] list) {
        if (list != null) {
            for (Transformation<Bitmap> t : list) {
                if (t != null) {
                    transformations.add(t);
                }
            }
        }
    }

    /** The resource handed to targets, made from the loaded bitmap. */
    abstract TranscodeType transcode(Bitmap bitmap);

    /** The target that {@link #into(ImageView)} answers with. */
    abstract Target<TranscodeType> imageViewTarget(ImageView view);

    /** Shows the image in the view, replacing any earlier load into it. */
    public Target<TranscodeType> into(ImageView view) {
        // There is no main-thread check here, whereas Glide 3 throws when into is called off the
        // main thread.
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        Target<TranscodeType> target = imageViewTarget(view);
        Context ctx = context != null ? context : view.getContext();
        ImageLoader loader = UilBridge.loader(ctx);
        if (loader == null) {
            target.onLoadFailed(new IllegalStateException("ImageLoader is not initialised"), errorDrawable(ctx));
            return target;
        }
        Drawable placeholder = placeholderDrawable(ctx);
        Drawable error = errorDrawable(ctx);
        DisplayImageOptions.Builder options = baseOptions()
                .resetViewBeforeLoading(true)
                .showImageOnLoading(placeholder)
                .showImageOnFail(error)
                .showImageForEmptyUri(error != null ? error : placeholder)
                .displayer(fadeDuration > 0
                        ? new FadeInBitmapDisplayer(fadeDuration, true, true, false)
                        : new SimpleBitmapDisplayer());
        // Universal Image Loader fills the view directly, so the returned target gets no
        // onLoadStarted or onResourceReady calls. It hears only the failure above, when the loader
        // is missing. In Glide 3, by contrast, this target is what draws into the view.
        loader.displayImage(UilBridge.toUri(model), new ImageViewAware(view), options.build(), overrideSize(),
                null, null);
        return target;
    }

    /** Loads the image and reports start, failure or the ready resource to the target. */
    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null Target");
        }
        Context ctx = context;
        if (ctx == null && target instanceof ViewTarget) {
            ctx = ((ViewTarget<?, ?>) target).getView().getContext();
        }
        final Drawable error = errorDrawable(ctx);
        target.onLoadStarted(placeholderDrawable(ctx));
        ImageLoader loader = UilBridge.loader(ctx);
        if (loader == null) {
            target.onLoadFailed(new IllegalStateException("ImageLoader is not initialised"), error);
            return target;
        }
        final String uri = UilBridge.toUri(model);
        DisplayImageOptions options = baseOptions().displayer(new SimpleBitmapDisplayer()).build();
        loader.displayImage(uri, new TargetAware(target, centerCrop), options, overrideSize(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Throwable cause = failReason == null ? null : failReason.getCause();
                        Exception e = cause instanceof Exception ? (Exception) cause
                                : new Exception("Failed to load " + imageUri
                                        + (failReason == null ? "" : ": " + failReason.getType()), cause);
                        target.onLoadFailed(e, error);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            target.onLoadFailed(new Exception("No image for model " + model), error);
                        } else {
                            // fadeDuration is ignored for custom targets, because the resource
                            // always arrives with NoAnimation, whereas Glide 3 passes its
                            // cross-fade animation to the target.
                            target.onResourceReady(transcode(loadedImage), NoAnimation.<TranscodeType>get());
                        }
                    }
                }, null);
        return target;
    }

    private DisplayImageOptions.Builder baseOptions() {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(!skipMemoryCache)
                .cacheOnDisk(diskCacheStrategy != DiskCacheStrategy.NONE)
                .considerExifParams(true);
        if (!transformations.isEmpty()) {
            final List<Transformation<Bitmap>> list = new ArrayList<Transformation<Bitmap>>(transformations);
            b.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    Resource<Bitmap> resource = BitmapResource.obtain(bitmap, null);
                    for (Transformation<Bitmap> t : list) {
                        if (resource == null) {
                            break;
                        }
                        Bitmap current = resource.get();
                        // Each transformation is asked for the bitmap's own size, not the target's
                        // size as in Glide 3. For example, a 400x300 bitmap is handed over with
                        // outWidth 400 and outHeight 300, so a crop to a 200x200 view is not made
                        // here.
                        resource = t.transform(resource, current.getWidth(), current.getHeight());
                    }
                    return resource == null ? bitmap : resource.get();
                }
            });
        }
        return b;
    }

    private ImageSize overrideSize() {
        if (overrideWidth > 0 && overrideHeight > 0) {
            return new ImageSize(overrideWidth, overrideHeight);
        }
        return null;
    }

    Drawable placeholderDrawable(Context ctx) {
        return placeholderDrawable != null ? placeholderDrawable : UilBridge.drawable(ctx, placeholderId);
    }

    Drawable errorDrawable(Context ctx) {
        return errorDrawable != null ? errorDrawable : UilBridge.drawable(ctx, errorId);
    }

    /** Lets Universal Image Loader drive a {@link Target}; results come through the listener. */
    private static final class TargetAware implements ImageAware {
        private final Target<?> target;
        private final boolean crop;
        private int width;
        private int height;

        TargetAware(Target<?> target, boolean crop) {
            this.target = target;
            this.crop = crop;
            // Glide 3 starts the load only once onSizeReady fires, but here the load starts at
            // once. A target that reports its size later, such as a view not yet laid out, leaves
            // width and height at 0 when Universal Image Loader reads them.
            target.getSize(new SizeReadyCallback() {
                @Override
                public void onSizeReady(int w, int h) {
                    width = w > 0 ? w : 0;
                    height = h > 0 ? h : 0;
                }
            });
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public ViewScaleType getScaleType() {
            return crop ? ViewScaleType.CROP : ViewScaleType.FIT_INSIDE;
        }

        @Override
        public View getWrappedView() {
            return target instanceof ViewTarget ? ((ViewTarget<?, ?>) target).getView() : null;
        }

        @Override
        public boolean isCollected() {
            return false;
        }

        @Override
        public int getId() {
            View view = getWrappedView();
            return view != null ? view.hashCode() : System.identityHashCode(target);
        }

        @Override
        public boolean setImageDrawable(Drawable drawable) {
            return true;
        }

        @Override
        public boolean setImageBitmap(Bitmap bitmap) {
            return true;
        }
    }
}
