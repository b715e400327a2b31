// Stand-in for Glide 3 (com.bumptech.glide), which the project cannot take from a registry here:
// working replacement that hands the loading to Universal Image Loader.
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * A still bitmap as a {@link GlideDrawable}; drawing is done by a {@link BitmapDrawable}.
 */
public class GlideBitmapDrawable extends GlideDrawable {

    private final BitmapDrawable delegate;

    public GlideBitmapDrawable(Resources res, Bitmap bitmap) {
        delegate = res == null ? new BitmapDrawable(bitmap) : new BitmapDrawable(res, bitmap);
    }

    public Bitmap getBitmap() {
        return delegate.getBitmap();
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.setBounds(getBounds());
        delegate.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
