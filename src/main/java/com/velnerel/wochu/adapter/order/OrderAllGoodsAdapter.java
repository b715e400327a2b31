/*
 * Lists every product of an order with picture, name, count and prices, and marks gifts.
 * bindItemData fills the price area in one of two ways depending on isGift, then always applies
 * the strike-through style to the old price and sets the count text. onCreateViewHolder inflates
 * each row against its parent, and the holder's views are filled through
 * ShowAllGoodsViewHolder_ViewBinding.
 */
package com.velnerel.wochu.adapter.order;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.beans.orders.checkout.Product;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

/**
 * 以list形式展示订单的所有商品
 */
public class OrderAllGoodsAdapter extends MyBaseAdapter<Product, OrderAllGoodsAdapter.ShowAllGoodsViewHolder> {
    public OrderAllGoodsAdapter(Activity activity, List<Product> goodses) {
        super(activity, goodses);
    }

    @Override
    protected void bindItemData(ShowAllGoodsViewHolder holder, Product item, int position) {
        GlideUtil.setMiddleImgFromNet(mActivity, item.icon, holder.goodsPic);
        holder.itemDes.setText(item.goodsName);
        // For normal goods the tag is hidden but keeps its space, and the old price shows only
        // when it is above the real price: originalPrice 12.5 with realPrice 9.9 shows both, while
        // equal prices hide the old one.
        if (!item.isGift) {
            holder.textPrice.setText(mActivity.getString(R.string.goods_price, item.realPrice));
            holder.tvGiftTag.setVisibility(View.INVISIBLE);
            if (item.originalPrice > item.realPrice) {
                holder.oldPrice.setText(mActivity.getString(R.string.goods_price, item.originalPrice));
                holder.oldPrice.setVisibility(View.VISIBLE);
            } else {
                holder.oldPrice.setVisibility(View.INVISIBLE);
            }
        } else {
            // Gifts always show both prices and the tag. The tag reads 已赠完 when count is below 1
            // and 赠品 otherwise.
            holder.textPrice.setText(mActivity.getString(R.string.goods_price, item.realPrice));
            holder.oldPrice.setText(mActivity.getString(R.string.goods_price, item.originalPrice));
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.tvGiftTag.setVisibility(View.VISIBLE);
            if (item.count < 1) {
                holder.tvGiftTag.setText("已赠完");
            } else {
                holder.tvGiftTag.setText("赠品");
            }
        }
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
        // next line. Both lines run on each bind, whether or not the old price is visible.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        holder.oldPrice.getPaint().setAntiAlias(true);//抗锯齿
        holder.textItemCount.setText("x" + item.count);
    }

    @Override
    public ShowAllGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_goodspreview, parent, false);
        ShowAllGoodsViewHolder holder = new ShowAllGoodsViewHolder(view);
        return holder;
    }

    static class ShowAllGoodsViewHolder extends MyBaseViewHolder {
        @BindView(R.id.goods_pic)
        ImageView goodsPic;
        @BindView(R.id.text_price)
        TextView textPrice;
        @BindView(R.id.text_itemCount)
        TextView textItemCount;
        @BindView(R.id.item_des)
        TextView itemDes;
        @BindView(R.id.old_price)
        TextView oldPrice;
        @BindView(R.id.tv_gift_tag)
        TextView tvGiftTag;

        public ShowAllGoodsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
