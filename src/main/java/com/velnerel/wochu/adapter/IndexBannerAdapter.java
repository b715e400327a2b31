/*
 * Supplies banner pages for a ViewPager from CarouselInfo items, inflating one image page per
 * position. The page view itself is returned as its key, matched by identity in isViewFromObject
 * and removed in destroyItem.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.index.CarouselInfo;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

/**
 * Function 首页的广告的适配器
 */
public class IndexBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<CarouselInfo> mItems;
    private View.OnClickListener mListener;

    public IndexBannerAdapter(Context context, List<CarouselInfo> items,android.view.View.OnClickListener listener) {
        this.mContext = context;
        this.mItems = items;
        this.mListener = listener;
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
    public View instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false to take the container's layout parameters, then added
        // by hand below.
        View view = LayoutInflater.from(
                container.getContext()).inflate(R.layout.wc_banner_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
        if(mListener!=null){
            imageView.setOnClickListener(mListener);
        }
        container.addView(view);
        CarouselInfo bannerItem = mItems.get(position);
        // A null item still yields an added page, but with no picture and no tag.
        if(bannerItem == null){
            return view;
        }
        // Records the page position on the item; the item is then stored as the image's tag, so
        // the one listener shared by every page can get the tapped banner from the clicked view.
        bannerItem.setIndex(position);

        if(bannerItem.getPicUrl() != null) {
            GlideUtil.setImgFromNet(mContext,mItems.get(position).getPicUrl(), imageView);
        }
        imageView.setTag(bannerItem);
        return view;
    }

}
