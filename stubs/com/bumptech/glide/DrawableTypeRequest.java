// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;

/**
 * What {@link RequestManager#load} answers: a drawable load that can still become a Bitmap or GIF
 * load.
 */
public class DrawableTypeRequest<ModelType> extends DrawableRequestBuilder<ModelType> {

    DrawableTypeRequest(Context context, ModelType model) {
        super(context, model);
    }

    /** Turns this into a load that ends in a Bitmap; options set so far are kept. */
    public BitmapTypeRequest<ModelType> asBitmap() {
        return new BitmapTypeRequest<ModelType>(this);
    }

    /** Turns this into a GIF load; options set so far are kept. */
    public GifTypeRequest<ModelType> asGif() {
        return new GifTypeRequest<ModelType>(this);
    }
}
