package com.velnerel.wochu.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing decorations for RecyclerView grids and lists.
 */
public class GridItemDecoration {

    /**
     * Leaves empty space between items: hSpace between columns, vSpace between rows, and the given
     * edges around the whole grid (leftEdge, rightEdge, bottomEdge). In a grid the horizontal space
     * is shared so that every column keeps the same width. In a vertical list vSpace separates the
     * rows and hSpace is not used. Built with {@link Builder}.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int hSpace;
        private final int vSpace;
        private final int leftEdge;
        private final int rightEdge;
        private final int bottomEdge;

        private SpaceItemDecoration(Builder builder) {
            hSpace = builder.hSpace;
            vSpace = builder.vSpace;
            leftEdge = builder.leftEdge;
            rightEdge = builder.rightEdge;
            bottomEdge = builder.bottomEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int itemCount = state.getItemCount();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                int spanCount = grid.getSpanCount();
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                int spanIndex = lookup.getSpanIndex(position, spanCount);
                int spanSize = lookup.getSpanSize(position);
                int row = lookup.getSpanGroupIndex(position, spanCount);
                int lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);

                // Each column gets the same share of the total horizontal spacing.
                float total = leftEdge + rightEdge + (spanCount - 1) * hSpace;
                float share = total / spanCount;
                float left = leftEdge + spanIndex * (hSpace - share);
                int lastIndex = spanIndex + spanSize - 1;
                float right = share - (leftEdge + lastIndex * (hSpace - share));

                outRect.left = Math.round(left);
                outRect.right = Math.round(right);
                outRect.top = row > 0 ? vSpace : 0;
                outRect.bottom = row == lastRow ? bottomEdge : 0;
            } else if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                outRect.left = position == 0 ? leftEdge : hSpace;
                outRect.right = position == itemCount - 1 ? rightEdge : 0;
                outRect.top = 0;
                outRect.bottom = bottomEdge;
            } else {
                outRect.left = leftEdge;
                outRect.right = rightEdge;
                outRect.top = position > 0 ? vSpace : 0;
                outRect.bottom = position == itemCount - 1 ? bottomEdge : 0;
            }
        }

        public static class Builder {
            private int hSpace;
            private int vSpace;
            private int leftEdge;
            private int rightEdge;
            private int bottomEdge;

            /** Space between two columns, in pixels. */
            public Builder setHSpace(int hSpace) {
                this.hSpace = hSpace;
                return this;
            }

            /** Space between two rows, in pixels. */
            public Builder setVSpace(int vSpace) {
                this.vSpace = vSpace;
                return this;
            }

            /** Space left of the first column, in pixels. */
            public Builder setLeftEdge(int leftEdge) {
                this.leftEdge = leftEdge;
                return this;
            }

            /** Space right of the last column, in pixels. */
            public Builder setRightEdge(int rightEdge) {
                this.rightEdge = rightEdge;
                return this;
            }

            /** Space under the last row, in pixels. */
            public Builder setBottomEdge(int bottomEdge) {
                this.bottomEdge = bottomEdge;
                return this;
            }

            public SpaceItemDecoration build() {
                return new SpaceItemDecoration(this);
            }
        }
    }
}
