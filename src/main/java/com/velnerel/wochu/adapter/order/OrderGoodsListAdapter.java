/*
 * Shows an order's products as small picture tiles with a count and a gift marker. bindItemData
 * loads the icon through GlideUtil using the context kept in the constructor and writes the count
 * as X followed by the number. It then chooses between a 赠 flag, a no-gift image or neither. The
 * holder finds its views by id itself rather than through annotations.
 */
package com.velnerel.wochu.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.beans.orders.checkout.Product;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class OrderGoodsListAdapter extends MyBaseAdapter<Product, OrderGoodsListAdapter.OrderGoodsListViewHolder> {
    private Context mContext;
    private List<Product> data;

    public OrderGoodsListAdapter(Context mContext, List<Product> goods) {
        super(mContext, goods);
        this.mContext = mContext;
    }


    @Override
    protected void bindItemData(OrderGoodsListViewHolder holder, Product item, int position) {
        holder.goodsCount.setText("X" + item.count);
        GlideUtil.setMiddleImgFromNet(mContext, item.icon, holder.orderItempic);
        // Each branch sets the visibility of both tvFlag and ivNozengpin, so a reused holder never
        // keeps the marker of the row it showed before. A gift with count 0 shows the no-gift
        // image, a gift with count 2 shows 赠, and any other product shows neither.
        if (item.isGift) {
            if (item.count < 1) {
                holder.tvFlag.setText("");
                holder.tvFlag.setVisibility(View.GONE);
                holder.ivNozengpin.setVisibility(View.VISIBLE);
            } else {
                holder.ivNozengpin.setVisibility(View.GONE);
                holder.tvFlag.setText("赠");
                holder.tvFlag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvFlag.setText("");
            holder.tvFlag.setVisibility(View.GONE);
            holder.ivNozengpin.setVisibility(View.GONE);
        }
    }

    @Override
    public OrderGoodsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_goodspic, parent, false);
        OrderGoodsListViewHolder orderGoodsListViewHolder = new OrderGoodsListViewHolder(itemview);
        return orderGoodsListViewHolder;
    }

    class OrderGoodsListViewHolder extends MyBaseViewHolder {
        ImageView orderItempic;
        TextView goodsCount;
        TextView tvFlag;
        ImageView ivNozengpin;

        public OrderGoodsListViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id that is not in item_goodspic, and that only
            // shows up when bindItemData uses the field.
            orderItempic = (ImageView) itemView.findViewById(R.id.order_itempic);
            ivNozengpin = (ImageView) itemView.findViewById(R.id.iv_nozengpin);
            goodsCount = (TextView) itemView.findViewById(R.id.goods_Count);
            tvFlag = (TextView) itemView.findViewById(R.id.tv_flag);
        }
    }
}
