package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style on/off switch drawn in code: a rounded track and a white round thumb that sits on the
 * right when checked. A tap toggles it and fires the usual OnCheckedChangeListener. Once
 * {@link #setBackColorRes} has been called the track has that colour (callers change it in their
 * listener for each state); before that it is green when checked and grey when not. A disabled
 * switch is drawn faded. Default size 44x24dp.
 */
public class SwitchButton extends CompoundButton {

    private static final int DEFAULT_WIDTH_DP = 44;
    private static final int DEFAULT_HEIGHT_DP = 24;
    private static final int DEFAULT_OFF_COLOR = 0xFFCCCCCC;
    private static final int DEFAULT_ON_COLOR = 0xFF6EB042;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backColor;
    private boolean backColorSet;
    private float density;

    public SwitchButton(Context context) {
        super(context);
        init(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // No check-box glyph or text: only the drawing below.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setClickable(true);
        setFocusable(true);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Track colour from a colour resource, e.g. R.color.wochu_main_green.
     */
    @SuppressWarnings("deprecation")
    public void setBackColorRes(int colorRes) {
        backColor = getResources().getColor(colorRes);
        backColorSet = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float width = right - left;
        if (height <= 0 || width <= 0) {
            return;
        }
        int alpha = isEnabled() ? 255 : 110;

        trackPaint.setColor(backColorSet ? backColor : (isChecked() ? DEFAULT_ON_COLOR : DEFAULT_OFF_COLOR));
        trackPaint.setAlpha(alpha);
        rect.set(left, top, right, bottom);
        float radius = height / 2f;
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float inset = Math.max(1f, 2 * density);
        float thumbRadius = radius - inset;
        float cx = isChecked() ? right - radius : left + radius;
        thumbPaint.setAlpha(alpha);
        canvas.drawCircle(cx, top + radius, thumbRadius, thumbPaint);
    }
}
