/*
 * Measures this RelativeLayout as a square whose side is the width it is given, and measures its
 * children against that exact size.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形布局
 */
public class SquareLayout extends RelativeLayout{

    private Context mContext;

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SquareLayout(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
        // an EXACTLY 300 width gives 300.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // height follows the width so the layout stays square
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        // Both specs are EXACTLY the width, so a width of 300 yields a 300 by 300 layout whatever
        // height was offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
