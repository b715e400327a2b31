// Stand-in for the pull-to-refresh library (com.opensource.pulltorefresh, the Android-PullToRefresh
// API), which no registry serves: working replacement in plain Android code.
package com.opensource.pulltorefresh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer strip: a label, an optional image, and a spinner while refreshing.
 */
class LoadingLayout extends FrameLayout {

    private final LinearLayout inner;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView label;
    private final TextView subLabel;

    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        // The labels are fixed Chinese texts chosen by strip position, whatever the locale;
        // Android-PullToRefresh reads them from its string resources instead.
        pullLabel = start ? "下拉刷新" : "上拉加载更多";
        releaseLabel = start ? "松开刷新" : "松开加载更多";
        refreshingLabel = start ? "正在刷新..." : "正在加载...";

        inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        int size = dp(20);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        inner.addView(progress, new LinearLayout.LayoutParams(size, size));
        image = new ImageView(context);
        image.setVisibility(View.GONE);
        inner.addView(image, new LinearLayout.LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        label.setTextColor(Color.GRAY);
        label.setTextSize(14);
        texts.addView(label);
        subLabel = new TextView(context);
        subLabel.setTextColor(Color.GRAY);
        subLabel.setTextSize(11);
        subLabel.setVisibility(View.GONE);
        texts.addView(subLabel);
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textsLp.leftMargin = dp(8);
        inner.addView(texts, textsLp);

        addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    /** Fixed height of the strip in pixels. */
    int getContentSize() {
        // This is always 60dp here; Android-PullToRefresh returns the inner layout's current
        // height (its width when scrolling sideways), so its size follows the strip's content.
        return dp(60);
    }

    void reset() {
        progress.setVisibility(View.GONE);
        image.setVisibility(image.getDrawable() == null ? View.GONE : View.VISIBLE);
        label.setText(pullLabel);
    }

    /**
     * Only the label changes; the image stays still, whereas Android-PullToRefresh rotates or
     * flips it as the pull goes on.
     */
    void pullToRefresh() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    void refreshing() {
        image.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        label.setText(refreshingLabel);
    }

    void setPullLabel(CharSequence text) {
        pullLabel = text;
    }

    void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
    }

    void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
    }

    void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
        image.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
        subLabel.setTypeface(tf);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
