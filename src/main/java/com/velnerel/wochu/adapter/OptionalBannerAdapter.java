/*
 * Pages a list of image URLs in a ViewPager. Each page inflates wc_banner_item, is added to the
 * container and is itself returned as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view. A null URL leaves the page's image empty and untagged.
 */
package com.velnerel.wochu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class OptionalBannerAdapter extends PagerAdapter {
    private List<String> mItems;

    public OptionalBannerAdapter(List<String> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(final ViewGroup container, int position) {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wc_banner_item, container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.banner_img);
        // The view is attached here before returning because the pager expects instantiateItem to
        // add the page to the container itself.
        container.addView(view);
        String url = mItems.get(position);
        if (url == null){
            return view;
        }

        if(url!=null)
            GlideUtil.setImgFromNet(container.getContext() ,mItems.get(position), imageView);
        imageView.setTag(url);
        return view;
    }

}
