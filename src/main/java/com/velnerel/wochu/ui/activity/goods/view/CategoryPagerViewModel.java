/*
 * Shows one page of a category pager. It inflates a layout, binds its views through ButterKnife
 * and lists goods in a recycler view whose order a tab bar switches between the original "hot"
 * order and ascending or descending price. Price sorts copy the list into tempList and sort the
 * copy, so data keeps its original order and sortHot can hand it back unchanged. curType records
 * the current order, and the tab listener reads it to pick the next sort. getRootView must run
 * before any sort method, since it creates the adapter and tempList.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.decorator.MyDivider;
import com.velnerel.wochu.ui.activity.goods.adapter.CategoryItemsAdapter;
import com.velnerel.wochu.view.NoScrollRecyclerview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分类ViewPager的view.
 */

public class CategoryPagerViewModel {

    private Context context;
    private List<GoodsGrid> data;
    private CategoryItemsAdapter adapter;
    private View rootView;

    /**
     * Scratch copy that the price sorts reorder and pass to the adapter; it is cleared and
     * refilled on each sort, so these sorts never reorder the source list.
     */
    private List<GoodsGrid> tempList;

    @BindView(R.id.view_divide)
    View viewDivide;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.tbl_sort)
    TabLayout tblSort;
    @BindView(R.id.rv_content)
    NoScrollRecyclerview rvContent;


    public static final int SORT_HOT = 0;
    public static final int SORT_PRICE_UP = 1;
    public static final int SORT_PRICE_DOWN = 2;

    /**
     * Holds one of the three SORT_ values and starts as the unsorted hot order.
     */
    private int curType = SORT_HOT;

    public CategoryPagerViewModel(List<GoodsGrid> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Each call inflates a new parentless view and rebinds the fields, adapter and listener to it,
     * replacing any earlier ones.
     */
    private View initView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.subcategoty_pager, null);
        ButterKnife.bind(this, convertView);
        rootView = convertView;

        rvContent.addItemDecoration(new MyDivider(context, LinearLayoutManager.VERTICAL));

        tempList = new ArrayList<>();

        adapter = new CategoryItemsAdapter(context, data);
        rvContent.setAdapter(adapter);
        // 添加排序监听
        tblSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the price tab; selecting any other tab restores the hot order.
                // With curType at SORT_HOT, the first selection sorts ascending.
                if (tab.getPosition() == 1) {
                    if (curType == SORT_HOT) {
                        ivSort.setEnabled(false);
                        ivSort.setImageResource(R.drawable.sort_checkbox);
                        sortUpPrice(data);
                        adapter.notifyDataSetChanged();
                        curType = SORT_PRICE_UP;
                    } else if (curType == SORT_PRICE_UP) {
                        ivSort.setImageResource(R.drawable.sort_checkbox);
                        ivSort.setEnabled(false);
                        sortUpPrice(data);
                        adapter.notifyDataSetChanged();
                    } else if (curType == SORT_PRICE_DOWN) {
                        ivSort.setEnabled(true);
                        ivSort.setImageResource(R.drawable.sort_checkbox);
                        sortDownPrice();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    curType = SORT_HOT;
                    sortHot();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving the price tab resets the icon and curType, so coming back to it starts
                // again from ascending.
                if (tab.getPosition() == 1) {
                    ivSort.setImageResource(R.drawable.ic_sort_none);
                    ivSort.setEnabled(false);
                    curType = SORT_HOT;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Each further tap on the price tab flips direction, from ascending to descending
                // and back, and toggles the icon's enabled flag along with it.
                if (tab.getPosition() == 1) {
                    ivSort.setEnabled(!ivSort.isEnabled());
                    if (curType == SORT_PRICE_DOWN) {
                        sortUpPrice(data);
                    } else if (curType == SORT_PRICE_UP) {
                        sortDownPrice();
                    }
                }
            }
        });

        return convertView;
    }

    public View getRootView() {
        return initView();
    }

    /**
     * Only replaces the reference; the list shows it at the next sortHot or price sort, which read
     * this field.
     */
    public void setData(List<GoodsGrid> data){
        this.data = data;
    }

    public void sortHot() {
        // Before getRootView has run there is no adapter, so the call does nothing.
        if(adapter != null){
            adapter.refreshData(data);
        }
    }

    public void sortUpPrice( final List<GoodsGrid> list) {
        curType = SORT_PRICE_UP;
        tempList.clear();
        tempList.addAll(list);
        Comparator<GoodsGrid> comparator = new Comparator<GoodsGrid>() {
            @Override
            public int compare(GoodsGrid o1, GoodsGrid o2) {
                // Compares prices directly: 1.50 vs 1.25 gives a positive result, so 1.25 comes
                // first.
                return Double.compare(o1.getPrice(), o2.getPrice());
            }
        };
        Collections.sort(tempList, comparator);
        adapter.refreshData(tempList);
    }

    public void sortDownPrice() {
        curType = SORT_PRICE_DOWN;
        tempList.clear();
        tempList.addAll(data);
        Comparator<GoodsGrid> comparator = new Comparator<GoodsGrid>() {
            @Override
            public int compare(GoodsGrid o1, GoodsGrid o2) {
                // Negating reverses the order: 1.25 vs 1.50 gives -(-1) = 1, so 1.50 comes first.
                return -Double.compare(o1.getPrice(), o2.getPrice());
            }
        };
        Collections.sort(tempList, comparator);
        adapter.refreshData(tempList);
    }
}
