/*
 * Makes a RelativeLayout whose height follows its width. onMeasure takes the width the parent
 * allows, sets the height to that width times mRatio, and measures the children against those
 * exact sizes.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 广告View 代码设置宽高
 */
public class AdLayout extends RelativeLayout {
    private Context mContext;

    /**
     * Height-to-width ratio used by onMeasure. setRatioXY replaces it.
     */
    private float mRatio = 0.42580646F;

    public AdLayout(Context context) {
        super(context);
        mContext = context;
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setRatioXY(float x, float y) {
        // Stores y / x, so setRatioXY(640, 320) gives 0.5. With x of 0 the float ratio becomes
        // infinite or NaN.
        mRatio = y / x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // The incoming height spec is ignored and the result is truncated: width 1080 with ratio
        // 0.5 gives height 540.
        int childHeightSize = (int) (getMeasuredWidth() * mRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
    }
}
