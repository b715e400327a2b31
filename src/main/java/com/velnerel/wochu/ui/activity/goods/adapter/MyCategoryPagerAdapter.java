/*
 * Supplies one page per CategoryContainGoods to a ViewPager, each page being the root view of a
 * CategoryPagerViewModel built from that category's goods. Page views are cached by position in
 * pagers, so after a page is destroyed and requested again the same view is reattached instead of
 * rebuilt.
 */
package com.velnerel.wochu.ui.activity.goods.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velnerel.wochu.beans.category.CategoryContainGoods;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.ui.activity.goods.view.CategoryPagerViewModel;
import com.velnerel.wochu.view.NoScrollRecyclerview;

import java.util.ArrayList;
import java.util.List;

public abstract class MyCategoryPagerAdapter extends PagerAdapter {
    private List<CategoryContainGoods> categories;
    /**
     * Indexed by page position; entries stay null for positions never instantiated yet.
     */
    private List<View> pagers;
    NoScrollRecyclerview rvContent;
    public MyCategoryPagerAdapter(List<CategoryContainGoods> categories){
        this.categories = categories;
        this.pagers = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is detached from any parent before adding, since a view can have only one
        // parent and addView would throw otherwise.
        if(pagers.size()>position ){
            View view = pagers.get(position);
            if(view!=null){
                if(view.getParent()!=null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }
        }

        List<GoodsGrid> goodsGrids = categories.get(position).getGoods();
        // Pads with nulls so set(position) is valid: requesting position 2 first turns an empty
        // list into three slots, and only index 2 is filled.
        while(pagers.size()<=position){
            pagers.add(null);
        }
        CategoryPagerViewModel categoryPagerViewModel = new CategoryPagerViewModel(goodsGrids, container.getContext());
        View child = categoryPagerViewModel.getRootView();
        pagers.set(position,child);
        container.addView(child);
        return pagers.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached entry in pagers is kept for reuse.
        container.removeView((View) object);
    }

}
