package com.velnerel.wochu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cart button with a count badge in the presale goods detail bottom bar (ui.GoodsPreDetActivity).
 * Same behaviour as {@link CartNumOldView}: {@link #setCartNum} shows the count ("99+" above 99) or
 * hides the badge for an empty cart.
 */
public class CartNumView extends CartNumOldView {

    public CartNumView(Context context) {
        super(context);
    }

    public CartNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
