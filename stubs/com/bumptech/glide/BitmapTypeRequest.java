// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

import android.graphics.Bitmap;

/**
 * A load that ends in a Bitmap, made by {@link DrawableTypeRequest#asBitmap()}.
 */
public class BitmapTypeRequest<ModelType> extends BitmapRequestBuilder<ModelType, Bitmap> {

    BitmapTypeRequest(GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(other);
    }
}
