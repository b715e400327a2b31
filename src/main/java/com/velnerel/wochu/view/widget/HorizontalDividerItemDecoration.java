/*
 * Reserves a strip of size pixels under every row but the last and paints the divider into that
 * strip. getItemOffsets and onDraw both skip the same rows through isLast, so no line is drawn
 * where no gap was made. The Builder sets colour and height once; the decoration keeps them for
 * its whole life.
 */
package com.velnerel.wochu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a solid line of a given colour and height under each item of a list, except the last one.
 * For grids the line spans each cell. Built with {@link Builder}:
 * {@code new HorizontalDividerItemDecoration.Builder(context).color(c).size(px).build()}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint made in the constructor and reused for every drawRect call, so onDraw allocates
     * nothing per frame.
     */
    private final Paint paint = new Paint();
    private final int size;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position, such as one being removed, gets no gap, like the last
        // row.
        if (position == RecyclerView.NO_POSITION || isLast(parent, position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With zero or negative size there is nothing to paint, so the loop is skipped.
        if (size <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same test as getItemOffsets, so each line lands in a gap that was reserved for it.
            if (position == RecyclerView.NO_POSITION || isLast(parent, position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gap lies outside the bottom margin, so the line starts there; translationY moves
            // it with an animating row. Example: bottom 200, margin 8, translation 0, size 1 gives
            // a rectangle from 208 to 209.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private boolean isLast(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Uses the adapter's count, so with no adapter nothing counts as last.
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    public static class Builder {
        /**
         * Used when color or size is not called: a one-pixel line in this colour.
         */
        private int color = 0xFFE0E0E0;
        private int size = 1;

        public Builder(Context context) {
        }

        /** Line colour as an ARGB value. */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Line height in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
