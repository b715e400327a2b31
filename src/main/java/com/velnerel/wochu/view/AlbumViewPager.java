package com.velnerel.wochu.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pager of full-screen photos. Each page is a zoomable {@link MatrixImageView}; a zoomed photo keeps
 * horizontal drags until it reaches its edge, then the pager turns the page. A single tap on a photo
 * is passed to the listener set with {@link #setOnSingleTapListener}.
 */
public class AlbumViewPager extends ViewPager {

    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch while zooming can confuse ViewPager's pointer tracking.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Shows one photo per page. Entries are image URIs ("http://", "file://"...); a bare file path
     * is read as a local file.
     */
    public class LocalImgViewPagerAdapter extends PagerAdapter {

        private final List<String> paths;

        public LocalImgViewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView imageView = new MatrixImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnSingleTapListener(onSingleTapListener);
            container.addView(imageView);
            String path = paths.get(position);
            if (path != null) {
                if (path.startsWith("/")) {
                    path = "file://" + path;
                }
                ImageLoader.getInstance().displayImage(path, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
