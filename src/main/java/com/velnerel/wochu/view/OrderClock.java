/*
 * Sizes itself in onMeasure from a 14dp default and draws everything in onDraw, scaled to the
 * smaller side of the padded area. The paint's colour, style and round caps are set once in init;
 * only the stroke width changes, on each draw, to follow the current size.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small clock icon shown beside the time left to pay an order. Drawn in code (a ring and two
 * hands) in the pending-payment orange; 14dp square unless the layout sets a size.
 */
public class OrderClock extends View {

    private static final int CLOCK_COLOR = 0xFFFF5918;
    private static final int DEFAULT_SIZE_DP = 14;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultSize;

    public OrderClock(Context context) {
        super(context);
        init(context);
    }

    public OrderClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // At density 3.0 this is 42px.
        defaultSize = (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        paint.setColor(CLOCK_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes an exact size as given, caps 42px at an AT_MOST limit, and uses 42px
        // when the spec is unspecified.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // Stroke is a tenth of the size but at least 1px: 4.2px for a 42px clock.
        float stroke = Math.max(1f, size / 10f);
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Inset by half the stroke so the ring stays inside the square: 42/2 - 2.1 = 18.9.
        float radius = size / 2f - stroke / 2f;
        canvas.drawCircle(cx, cy, radius, paint);
        // Hands pointing to 12 and 3.
        canvas.drawLine(cx, cy, cx, cy - radius * 0.6f, paint);
        // The hand to 3 is drawn shorter (0.45 of the radius against 0.6).
        canvas.drawLine(cx, cy, cx + radius * 0.45f, cy, paint);
    }
}
