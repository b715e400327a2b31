/*
 * Shows the goods of a presale checkout, each with picture, name, count, current and earlier
 * price, and purchase limit. onCreateViewHolder inflates item_presale into a holder whose views
 * come from PreSaleItemViewHolder_ViewBinding. bindItemData fills those views from a
 * GoodDetailsBean and loads the icon through GlideUtil.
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
import com.velnerel.wochu.beans.orders.checkout.Presalecheckout;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class PreSaleGoodsAdapter extends MyBaseAdapter<Presalecheckout.GoodDetailsBean, PreSaleGoodsAdapter.PreSaleItemViewHolder> {
    public PreSaleGoodsAdapter(Activity mActivity, List<Presalecheckout.GoodDetailsBean> mData) {
        super(mActivity, mData);
    }


    @Override
    protected void bindItemData(PreSaleItemViewHolder holder, Presalecheckout.GoodDetailsBean item, int position) {
        GlideUtil.setMiddleImgFromNet(mActivity, item.getIcon(), holder.orderItempic, R.drawable.wochu_logo);
        holder.tvGooodsName.setText(item.getGoodsName());
        holder.tvCount.setText("x" + item.getCount());
        // The struck-through market price shows only when it is above the real price, for example
        // 20 against 15. Equal prices hide it with GONE, but its text is still set below.
        if (item.getMarketPrice() > item.getRealPrice()) {
            holder.tvPriceBefore.setVisibility(View.VISIBLE);
        } else {
            holder.tvPriceBefore.setVisibility(View.GONE);
        }
        holder.tvPriceBefore.setText(mActivity.getResources().getString(R.string.goods_price, item.getMarketPrice()));
        // setFlags overwrites all paint flags, so anti-aliasing is turned back on right after.
        holder.tvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        holder.tvPriceBefore.getPaint().setAntiAlias(true);//抗锯齿
        holder.tvPriceNow.setText(mActivity.getResources().getString(R.string.goods_price, item.getRealPrice()));
        // A limit of 3 reads 限购3件. A limit of 0 or less empties the text, while the view itself
        // stays visible.
        if (item.getPurchaseLimit() > 0) {
            holder.tvLimit.setText("限购" + item.getPurchaseLimit() + "件");
        } else {
            holder.tvLimit.setText("");
        }
    }

    @Override
    public PreSaleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params of the row's root
        // element.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_presale, parent, false);
        PreSaleItemViewHolder holder = new PreSaleItemViewHolder(view);
        return holder;
    }

    static
    class PreSaleItemViewHolder extends MyBaseViewHolder {
        @BindView(R.id.tv_gooodsName)
        TextView tvGooodsName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_price_now)
        TextView tvPriceNow;
        @BindView(R.id.tv_price_before)
        TextView tvPriceBefore;
        @BindView(R.id.tv_limit)
        TextView tvLimit;
        @BindView(R.id.order_itempic)
        ImageView orderItempic;

        public PreSaleItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
