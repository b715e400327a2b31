// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which the project cannot take
// from a registry here: working replacement in plain Android code.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Container of one content view (the child given in the layout). When the content's scrollable
 * part is at its top and the user pulls down, the content slides down over a header strip;
 * releasing past the strip's height starts a refresh and calls the {@link OnRefreshListener}
 * until {@link #finishRefresh(int)}. Pulling up at the bottom does the same for "load more",
 * which is on once a {@link OnLoadmoreListener} is set (unless turned off).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private Strip mHeader;
    private Strip mFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mRefreshing;
    private boolean mLoading;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private int mTouchSlop;
    private float mInitialY;
    private float mInitialX;
    private int mDragDirection; // 1 = pulling down, -1 = pulling up, 0 = none
    private int mSpinner;       // current content offset in pixels
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes reach only FrameLayout; none of the library's own srl XML attributes
        // (such as those turning refresh or load-more on) are read here, so those settings have to
        // be made in code.
        init(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are always these built-in strips; the library lets an app put in
        // its own header and footer views, and this stub has no way to do that.
        mHeader = new Strip(context, true);
        mFooter = new Strip(context, false);
        super.addView(mHeader, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeader.size(), Gravity.TOP));
        super.addView(mFooter, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mFooter.size(), Gravity.BOTTOM));
        applySpinner(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && child != mHeader && child != mFooter) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on unless it was set off explicitly. */
    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || (!mManualLoadmore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Ends the refresh after the delay (ms): the header slides away. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) {
                    mRefreshing = false;
                    mHeader.reset();
                    animateSpinner(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    /** Ends the load-more after the delay (ms): the footer slides away. */
    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoading) {
                    mLoading = false;
                    mFooter.reset();
                    animateSpinner(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Starts a refresh as if the user had pulled; false when one is already running. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.working();
        animateSpinner(mHeader.size());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        mFooter.working();
        animateSpinner(-mFooter.size());
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /** The view whose scroll position decides whether a pull may start. */
    private View scrollTarget() {
        if (mContent == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<View>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView
                    || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    queue.add(g.getChildAt(i));
                }
            }
        }
        return mContent;
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return mEnableRefresh && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return mEnableLoadmore && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContent == null || mRefreshing || mLoading) {
            return false;
        }
        trackDragStart(ev);
        return mDragDirection != 0;
    }

    /** Records the down position and decides on a pull once the finger has moved far enough. */
    private void trackDragStart(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mDragDirection != 0) {
                    break;
                }
                float dy = ev.getY() - mInitialY;
                float dx = ev.getX() - mInitialX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && canPullDown()) {
                        mDragDirection = 1;
                        mInitialY = ev.getY();
                    } else if (dy < 0 && canPullUp()) {
                        mDragDirection = -1;
                        mInitialY = ev.getY();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragDirection == 0) {
            // No child took the touch: watch it here, so a pull can still start.
            if (!isEnabled() || mContent == null || mRefreshing || mLoading) {
                return super.onTouchEvent(ev);
            }
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                trackDragStart(ev);
                boolean handled = super.onTouchEvent(ev);
                return handled || action == MotionEvent.ACTION_DOWN && (canPullDown() || canPullUp())
                        || mDragDirection != 0;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - mInitialY) * DRAG_RATE;
                int max = Math.max(getHeight() / 2, mHeader.size() * 2);
                int offset = mDragDirection > 0 ? (int) Math.min(Math.max(dy, 0), max)
                        : (int) Math.max(Math.min(dy, 0), -max);
                applySpinner(offset);
                if (mDragDirection > 0) {
                    mHeader.pulling(offset >= mHeader.size());
                } else {
                    mFooter.pulling(-offset >= mFooter.size());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction > 0 && mSpinner >= mHeader.size()) {
                    startRefresh();
                } else if (direction < 0 && -mSpinner >= mFooter.size()) {
                    startLoadmore();
                } else {
                    mHeader.reset();
                    mFooter.reset();
                    animateSpinner(0);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == to) {
            return;
        }
        if (getWindowToken() == null) {
            applySpinner(to);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applySpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content by the offset and the header/footer strip along with it. */
    private void applySpinner(int offset) {
        mSpinner = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mHeader.size());
        mFooter.setTranslationY(offset + mFooter.size());
        mHeader.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        mFooter.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /** Header or footer strip: a spinner and a label. */
    private static final class Strip extends LinearLayout {
        private final boolean header;
        private final ProgressBar progress;
        private final TextView label;

        Strip(Context context, boolean header) {
            super(context);
            this.header = header;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int icon = Math.round(20 * getResources().getDisplayMetrics().density);
            progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            addView(progress, new LinearLayout.LayoutParams(icon, icon));
            label = new TextView(context);
            label.setTextColor(Color.GRAY);
            label.setTextSize(14);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = icon / 2;
            addView(label, lp);
            reset();
        }

        int size() {
            return Math.round(60 * getResources().getDisplayMetrics().density);
        }

        void reset() {
            progress.setVisibility(GONE);
            label.setText(header ? "下拉可以刷新" : "上拉加载更多");
        }

        void pulling(boolean pastThreshold) {
            if (header) {
                label.setText(pastThreshold ? "释放立即刷新" : "下拉可以刷新");
            } else {
                label.setText(pastThreshold ? "释放立即加载" : "上拉加载更多");
            }
        }

        void working() {
            progress.setVisibility(VISIBLE);
            label.setText(header ? "正在刷新..." : "正在加载...");
        }
    }
}
