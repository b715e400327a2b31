// Stand-in for the MagicWindow SDK's campaign banner view (com.lorvirex.MWImageView), which no
// registry serves. A plain ImageView; bindEvent loads no campaign image and sets no click action.
package com.lorvirex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MWImageView extends ImageView {

    public MWImageView(Context context) {
        super(context);
    }

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindEvent(String key) {
    }
}
