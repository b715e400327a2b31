package com.velnerel.wochu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cart button with a count badge, as used in the goods detail bottom bar. Same behaviour as
 * {@link CartNumOldView}: {@link #setCartNum} shows the count ("99+" above 99) or hides the badge
 * for an empty cart.
 */
public class CartNumGoodsDetView extends CartNumOldView {

    public CartNumGoodsDetView(Context context) {
        super(context);
    }

    public CartNumGoodsDetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartNumGoodsDetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
