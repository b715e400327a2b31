/*
 * Gives pressed feedback to an image by tinting it while the view is in the pressed state.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that darkens its picture while pressed, as touch feedback for clickable thumbnails.
 */
public class FilterImageView extends ImageView {

    /**
     * Black at alpha 0x66, about 40%. SRC_ATOP darkens only where the picture has pixels.
     */
    private static final int PRESSED_FILTER = Color.argb(0x66, 0, 0, 0);

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every state change, so release removes any colour filter on the view, not only
        // this one.
        if (isPressed()) {
            setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
