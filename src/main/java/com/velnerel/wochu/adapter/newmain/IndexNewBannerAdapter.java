/*
 * Supplies one banner page per carousel entry, inflating each page when asked and using the page
 * view itself as the key, so isViewFromObject compares by identity and destroyItem removes that
 * view. All images share one click listener, and each image is tagged with its entry so the
 * listener can tell which entry was tapped.
 */
package com.velnerel.wochu.adapter.newmain;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.newmain.GetAppLayoutAmendEntity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;


public class IndexNewBannerAdapter extends PagerAdapter {

    private List<GetAppLayoutAmendEntity.CarouselEntity> mItems;
    private Context mContext;
    private View.OnClickListener mListener;
    public IndexNewBannerAdapter(Context context, List<GetAppLayoutAmendEntity.CarouselEntity> items, View.OnClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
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
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wc_banner_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.banner_img);
       if(mListener!=null){
           imageView.setOnClickListener(mListener);
       }
        container.addView(view);
        GetAppLayoutAmendEntity.CarouselEntity carouselEntity = mItems.get(position);
        // A null entry still yields a page added to the container, but it gets no image and no
        // tag.
        if(carouselEntity==null){
            return view;
        }
        if (carouselEntity.getPicUrl()!=null){
            GlideUtil.setImgFromNet(mContext,mItems.get(position).getPicUrl(),imageView);
        }
        // The tag is set even when there is no picture URL, so a tap still reaches the listener
        // with its entry.
        imageView.setTag(carouselEntity);
        return view;
    }
}
