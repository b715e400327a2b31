/*
 * Shows GoodsGrid names as selectable rows and marks the row at mSelectPos as selected; setSelect
 * moves the mark by rebinding every visible row. Every bind also keeps the list's first item in
 * goods, for callers of getGoods.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

/**
 * @File com.velnerel.wochu.adapter.GoodsNetGridAdapter
 */
public class GoodsNetGridAdapter extends RecyclerView.Adapter<GoodsNetGridAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsGrid> goodsList;

    /**
     * Returns the first list item once any row has been bound; before that, or for an empty list,
     * it is null.
     */
    public GoodsGrid getGoods() {
        return goods;
    }

    private GoodsGrid goods;
    private int mSelectPos;

    public GoodsNetGridAdapter(Context context, List<GoodsGrid> goodsList) {
        this.mContext = context;
        this.goodsList = goodsList;
        // Starts at 0, so the first row is shown selected before any call to setSelect.
        mSelectPos = 0;
    }

    /**
     * Set current select
     *
     * @param pos
     */
    public void setSelect(int pos) {
        mSelectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.item_goods_net, parent, false);

         ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_goods_net.setText(goodsList.get(position).getGoodsName() + "");
        // The item is stored as the row's tag so code holding the row view can get the item back
        // from it.
        holder.ll_goods_net.setTag(goodsList.get(position));
        goods = goodsList.get(0);
        // setSelected is called in both branches so that a recycled row drops a mark left over
        // from its earlier position.
        if (mSelectPos == position){
            holder.ll_goods_net.setSelected(true);
        } else{
            holder.ll_goods_net.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_goods_net;
        public TextView  tv_goods_net;

        public ViewHolder(View view){
            super(view);
            ll_goods_net = (LinearLayout) view.findViewById(R.id.ll_goods_net);
            tv_goods_net = (TextView)view.findViewById(R.id.tv_goods_net);
        }
    }
}
