// Stand-in for CustomBanner (com.opensource.custombanner), which no registry serves: working
// replacement in plain Android code.
package com.opensource.custombanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel whose pages are made by a {@link ViewCreator}: a looping ViewPager with a row of dots,
 * turning every {@link #startTurning(long)} interval. Touching it pauses the turning.
 */
public class CustomBanner<T> extends FrameLayout {

    private static final int LOOP_FACTOR = 1000;

    /** Makes and fills the view of one page. */
    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    /** Told which page (0-based) was clicked. */
    public interface OnPageClickListener<T> {
        void onPageClick(int position, T data);
    }

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private final List<T> mData = new ArrayList<T>();
    private ViewCreator<T> mCreator;
    private OnPageClickListener<T> mOnPageClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mIntervalTime;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mData.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, mIntervalTime);
            }
        }
    };

    public CustomBanner(Context context) {
        super(context);
        init(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Sets the pages: one per data item, made and filled by the creator. */
    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> data) {
        mCreator = creator;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mViewPager.setAdapter(new BannerAdapter());
        if (mData.size() > 1) {
            mViewPager.setCurrentItem(LOOP_FACTOR / 2 * mData.size(), false);
        }
        buildIndicator();
        if (mTurning) {
            startTurning(mIntervalTime);
        }
        return this;
    }

    /** Turns to the next page every intervalTime ms. */
    public CustomBanner<T> startTurning(long intervalTime) {
        mIntervalTime = intervalTime > 0 ? intervalTime : 3000;
        mHandler.removeCallbacks(mTurnTask);
        mTurning = true;
        if (mData.size() > 1) {
            mHandler.postDelayed(mTurnTask, mIntervalTime);
        }
        return this;
    }

    public CustomBanner<T> stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
        return this;
    }

    public boolean isTurning() {
        return mTurning;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> listener) {
        mOnPageClickListener = listener;
        return this;
    }

    /** Shows the page of this data index. */
    public CustomBanner<T> setCurrentItem(int position) {
        if (mData.size() > 1) {
            int base = mViewPager.getCurrentItem() - realPosition(mViewPager.getCurrentItem());
            mViewPager.setCurrentItem(base + position, true);
        } else {
            mViewPager.setCurrentItem(position);
        }
        return this;
    }

    public int getCurrentItem() {
        return realPosition(mViewPager.getCurrentItem());
    }

    public int getCount() {
        return mData.size();
    }

    public CustomBanner<T> setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTurning && mData.size() > 1) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(mTurnTask);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mTurnTask);
                    mHandler.postDelayed(mTurnTask, mIntervalTime);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            startTurning(mIntervalTime);
        }
    }

    private int realPosition(int pagerPosition) {
        return mData.isEmpty() ? 0 : pagerPosition % mData.size();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mData.size() <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mData.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int n = mData.size();
            return n <= 1 ? n : n * LOOP_FACTOR;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            View view = mCreator.createView(getContext(), real);
            final T item = mData.get(real);
            mCreator.updateUI(getContext(), view, real, item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(real, item);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
