/*
 * Fills a list of hot-sale goods; each row shows a picture, name, price and a struck-through
 * market price, plus an add-to-cart icon. onBindViewHolder formats both prices with the same
 * string resource and hides the market price when it equals the price. It loads the picture from
 * its URL through GlideUtil and attaches click handlers to the picture and the cart icon on every
 * bind. Both handlers report to the single listener set through setmOnMyItemClickLitener. They
 * pass the tapped view, so the receiver can tell a picture tap from a cart tap.
 */
package com.velnerel.wochu.adapter.main;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class MainPageHotSaleActAdapter extends RecyclerView.Adapter<MainPageHotSaleActAdapter.SearchResultActAdapterViewHolder> {
    private Context mContext;
    private List<GoodsGrid> mList;
    private LayoutInflater mLayoutInflater;



    public MainPageHotSaleActAdapter(Context context, List<GoodsGrid> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final SearchResultActAdapterViewHolder holder, final int position) {
            // Name and prices are written only when the item at this position is non-null; for a
            // null item, the recycled row keeps its previous text.
            if (mList != null && !mList.isEmpty() && mList.get(position) != null){
                holder.mGoods_name.setText(mList.get(position).getGoodsName());
                double price = mList.get(position).getPrice();
                // Formats the price through the goods_price string resource; the else branch below
                // runs only if that formatted text is empty.
                String priceText = mContext.getString(R.string.goods_price, price);
                if (priceText != null && !priceText.equals("")){
                    holder.mGoods_price.setText(priceText);
                    holder.mGoods_price.setTag(position);
                }else {
                    holder.mGoods_price.setText("");
                    holder.mGoods_price.setTag(position);
                }

                double marketPrice =  mList.get(position).getMarketPrice();
                String marketPriceText = mContext.getString(R.string.goods_price, marketPrice);
                // Exact double comparison: a price of 9.9 with a market price of 9.9 hides the
                // market price, while 9.9 with 12.0 shows it.
                if (mList.get(position).getPrice() == mList.get(position).getMarketPrice()){
                    holder.mGoods_marketPrice.setVisibility(View.GONE);
                }else {
                    holder.mGoods_marketPrice.setVisibility(View.VISIBLE);
                    }
                if (marketPriceText != null && !marketPriceText.equals("")){
                    holder.mGoods_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //添加中划线
                    holder.mGoods_marketPrice.setText(marketPriceText);
                    holder.mGoods_marketPrice.setTag(position);
                }else {
                    holder.mGoods_marketPrice.setText("");
                    holder.mGoods_marketPrice.setTag(position);
                }
            }


        if (mList.get(position) != null) {
        // The image view's tag holds the URL last requested for it. When the tag matches, the same
        // URL is requested again; otherwise the new icon URL is stored first. For example, a row
        // tagged a.png that is rebound to an item with b.png is retagged b.png and loads b.png.
        if (holder.mSearch_result_img.getTag() != null && holder.mSearch_result_img.getTag().equals(mList.get(position).getIcon())){
            GlideUtil.setImgFromNet(holder.mGoods_name.getContext(), holder.mSearch_result_img.getTag().toString(), holder.mSearch_result_img);
        }else {
            holder.mSearch_result_img.setTag(mList.get(position).getIcon());
            GlideUtil.setImgFromNet(holder.mGoods_name.getContext(),mList.get(position).getIcon(),holder.mSearch_result_img);
        }
        }
        // Each bind replaces the previous listener, so the handler always belongs to this holder's
        // latest binding.
        holder.mSearch_result_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the holder's layout position at tap time rather than the position captured
                // at bind time, so the reported index follows items that moved after binding.
                int position = holder.getLayoutPosition();
                if (mOnMyItemClickLitener != null) {
                    mOnMyItemClickLitener.onMyItemClick(v, position);
                }
            }

        });

        holder.mIv_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int position = holder.getLayoutPosition();
                if (mOnMyItemClickLitener != null) {
                    mOnMyItemClickLitener.onMyItemClick(v, position);
                }
                // Records the cart tap through TCAgent after the listener check, whether or not a
                // listener is set.
                TCAgent.onEvent(mContext, "加入购物车", "商品列表");
            }
        });

        }

    @Override
    public SearchResultActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_main_page_hot_sale_layout, parent, false);
        SearchResultActAdapterViewHolder holder = new SearchResultActAdapterViewHolder(view);
        return holder;
    }

    public static class SearchResultActAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView mSearch_result_img;
        TextView mGoods_name;
        TextView mGoods_price;
        TextView mGoods_marketPrice;
        ImageView mIv_to_cart;

        public SearchResultActAdapterViewHolder(View itemView) {
            super(itemView);
            mSearch_result_img = (ImageView) itemView.findViewById(R.id.search_result_img);
            mGoods_name = (TextView) itemView.findViewById(R.id.goods_name);
            mGoods_price = (TextView) itemView.findViewById(R.id.goods_price);
            mGoods_marketPrice = (TextView) itemView.findViewById(R.id.goods_marketPrice);
            mIv_to_cart = (ImageView) itemView.findViewById(R.id.iv_to_cart);
        }
    }



    /**
     * Null until set; while it is null, picture and cart taps reach no listener.
     */
    private OnMyItemClickLitener mOnMyItemClickLitener;
    public interface OnMyItemClickLitener {
        void onMyItemClick(View view, int position);
    }
    public void setmOnMyItemClickLitener(OnMyItemClickLitener onMyItemClickLitener) {
        this.mOnMyItemClickLitener = onMyItemClickLitener;
    }
}
