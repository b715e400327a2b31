/*
 * Adapts a list of strings through the shared base adapter, pairing it with its own view holder
 * type and passing the activity and list straight to the base constructor.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AllGoodsAdapter extends MyBaseAdapter<String, AllGoodsAdapter.OrderGoodsViewHolder> {


    static class OrderGoodsViewHolder extends MyBaseViewHolder {


        public OrderGoodsViewHolder(View view) {
            super(view);

        }
    }

    public AllGoodsAdapter(Activity activity, List<String> mDatas) {
        super(activity, mDatas);
    }

    @Override
    protected void bindItemData(OrderGoodsViewHolder holder, String item, int position) {

    }


    @Override
    public OrderGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
