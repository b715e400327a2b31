// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

/**
 * Changes a loaded resource before it is shown, e.g. a circle crop of a bitmap.
 */
public interface Transformation<T> {

    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    String getId();
}
