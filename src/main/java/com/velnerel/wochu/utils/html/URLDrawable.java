package com.velnerel.wochu.utils.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The placeholder that HtmlImageGetter hands to Html at once: it draws nothing until the download
 * sets {@link #drawable}, then draws that.
 */
public class URLDrawable extends BitmapDrawable {

    /** The downloaded image, null until it arrives. */
    protected Drawable drawable;

    public URLDrawable(Context context) {
        super(context.getResources(), (android.graphics.Bitmap) null);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
