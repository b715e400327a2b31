/*
 * Pages a list of CategoryContainGoods; each page is a vertical RecyclerView of that category's
 * goods, built when the pager asks for it. instantiateItem adds the new list to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem can cast the key back to a View to remove it.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.beans.category.CategoryContainGoods;
import com.velnerel.wochu.decorator.MyDivider;
import com.velnerel.wochu.ui.activity.goods.adapter.CategoryItemsAdapter;
import com.velnerel.wochu.view.RecyclerItemClickListener;

import java.util.List;

public class GoodsPagerAdapter extends PagerAdapter {

    private List<CategoryContainGoods> categories;
    private Context context;

    public GoodsPagerAdapter(List<CategoryContainGoods> categories,Context context) {
        this.categories = categories;
        this.context=context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
            // A new RecyclerView, with its own adapter and divider, is built for every page
            // instantiated; nothing is kept after destroyItem.
            RecyclerView recyclerView=new RecyclerView(context);
            RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(lp);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new MyDivider(context, LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(new CategoryItemsAdapter(context,categories.get(position).goods));

            // position is captured from the enclosing call, so a tap reads the goods of this
            // page's category at itemPosition and shows that item's name in a short toast.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context){
                @Override
                protected void onItemClick(View view, int itemPosition) {
                    Toast toast = Toast.makeText(context, categories.get(position).goods.get(itemPosition).getGoodsName(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            });
            container.addView(recyclerView);
            return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
