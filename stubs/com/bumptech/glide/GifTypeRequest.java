// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide;

/**
 * A GIF load, made by {@link DrawableTypeRequest#asGif()}.
 */
public class GifTypeRequest<ModelType> extends GifRequestBuilder<ModelType> {

    GifTypeRequest(GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(other);
    }
}
