package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Cart button with a red count badge in its top right corner. The cart icon itself is whatever
 * the layout puts inside this view; the badge is added on top. {@link #setCartNum} shows the number
 * of goods in the cart ("99+" above 99) and hides the badge when the cart is empty.
 */
public class CartNumOldView extends FrameLayout {

    private static final int BADGE_COLOR = 0xFFFF3B30;

    private TextView badge;

    public CartNumOldView(Context context) {
        super(context);
        init(context);
    }

    public CartNumOldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartNumOldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine(true);
        int minSize = (int) (16 * density);
        badge.setMinWidth(minSize);
        badge.setMinHeight(minSize);
        int padding = (int) (3 * density);
        badge.setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BADGE_COLOR);
        background.setCornerRadius(minSize / 2f);
        badge.setBackgroundDrawable(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        badge.setLayoutParams(params);
        badge.setVisibility(View.GONE);
        addView(badge);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout were added after the badge; keep the badge on top.
        badge.bringToFront();
    }

    /**
     * Shows the number of goods in the cart; 0 or less hides the badge.
     */
    public void setCartNum(int num) {
        if (num <= 0) {
            badge.setText("");
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(View.VISIBLE);
        }
    }
}
