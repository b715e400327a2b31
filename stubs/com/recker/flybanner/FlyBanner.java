// Stand-in for FlyBanner (com.recker.flybanner), which no registry serves: working replacement in
// plain Android code (images loaded through the Glide stand-in, i.e. Universal Image Loader).
package com.recker.flybanner;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of images (URLs or drawable ids) that loops endlessly, turns every
 * few seconds and shows a row of dots for the current page. Touching it pauses the turning.
 */
public class FlyBanner extends RelativeLayout {

    /** Dot row positions for {@link #setPoinstPosition(int)}. */
    public static final int CENTER = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private static final int DEFAULT_AUTO_PLAY_MS = 5000;
    private static final int LOOP_FACTOR = 1000;

    /** Told which image (0-based) was clicked. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    private final List<Object> mImages = new ArrayList<Object>();
    private BannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mAutoPlayTime = DEFAULT_AUTO_PLAY_MS;
    private boolean mIsAutoPlay = true;
    private boolean mPlaying;
    private boolean mPointsVisible = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && mImages.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, mAutoPlayTime);
            }
        }
    };

    public FlyBanner(Context context) {
        super(context);
        init(context);
    }

    /**
     * The attribute set goes only to the parent and none of its values are read, unlike the
     * library, which takes banner settings such as dot visibility and position from XML.
     */
    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }
        });

        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        mPointContainer.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mPointContainer, lp);
        setPoinstPosition(CENTER);
    }

    /** Shows the images at these URLs and starts turning. */
    public void setImagesUrl(List<String> urls) {
        setData(urls);
    }

    /** Shows these drawable resources and starts turning. */
    public void setImages(List<Integer> images) {
        setData(images);
    }

    private void setData(List<?> data) {
        stopAutoPlay();
        mImages.clear();
        if (data != null) {
            mImages.addAll(data);
        }
        mAdapter = new BannerAdapter();
        mViewPager.setAdapter(mAdapter);
        if (mImages.size() > 1) {
            int middle = LOOP_FACTOR / 2 * mImages.size();
            mViewPager.setCurrentItem(middle, false);
        }
        buildPoints();
        if (mIsAutoPlay) {
            startAutoPlay();
        }
    }

    /** Drops the images (e.g. to free memory); setImagesUrl shows them again. */
    public void clearImgs() {
        stopAutoPlay();
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            }
        }
        mImages.clear();
        mAdapter = new BannerAdapter();
        mViewPager.setAdapter(mAdapter);
        buildPoints();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Places the dot row: {@link #CENTER}, {@link #LEFT} or {@link #RIGHT}. */
    public void setPoinstPosition(int position) {
        int gravity;
        if (position == LEFT) {
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if (position == RIGHT) {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.CENTER;
        }
        mPointContainer.setGravity(gravity);
    }

    public void setPointsIsVisible(boolean visible) {
        mPointsVisible = visible;
        mPointContainer.setVisibility(visible && mImages.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public void setAutoPlayAble(boolean autoPlay) {
        mIsAutoPlay = autoPlay;
    }

    public void setAutoPalyTime(int millis) {
        mAutoPlayTime = millis > 0 ? millis : DEFAULT_AUTO_PLAY_MS;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mImages.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayTime);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    /** Stops turning for good and drops pending messages. */
    public void releaseHandler() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsAutoPlay && mImages.size() > 1) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoPlay();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int realPosition(int pagerPosition) {
        return mImages.isEmpty() ? 0 : pagerPosition % mImages.size();
    }

    private void buildPoints() {
        mPointContainer.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < mImages.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mPointContainer.addView(point, lp);
        }
        mPointContainer.setVisibility(mPointsVisible && mImages.size() > 1 ? View.VISIBLE : View.GONE);
        updatePoints();
    }

    private void updatePoints() {
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int n = mImages.size();
            return n <= 1 ? n : n * LOOP_FACTOR;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(real);
                    }
                }
            });
            Object image = mImages.get(real);
            if (image instanceof Integer) {
                Glide.with(getContext()).load((Integer) image).into(imageView);
            } else {
                Glide.with(getContext()).load(image == null ? null : image.toString()).into(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
