/*
 * Binds a list of GoodsGrid items into grid cells that show a name, a price, a market price and an
 * icon, and reports taps on the icon or the cart button to one callback. The caller passes the
 * context and list to the constructor and sets the callback through setmOnMyItemClickLitener.
 * onCreateViewHolder inflates each cell and caches its views in the holder, and onBindViewHolder
 * fills them for a position. The list is kept by reference, so the caller edits it and then
 * notifies the adapter. Both click handlers pass the tapped View, so the listener can tell the
 * icon from the cart button by that view.
 */
package com.velnerel.wochu.adapter.main.page;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class MainPageHotSaleActAdapter extends RecyclerView.Adapter<MainPageHotSaleActAdapter.SearchResultActAdapterViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GoodsGrid> mList;
    private OnMyItemClickLitener mOnMyItemClickLitener;
    /**
     * Shared image loader instance that loads each cell's icon URL into its ImageView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MainPageHotSaleActAdapter(Context context, List<GoodsGrid> list){
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener){
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are shown until a list is supplied.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final SearchResultActAdapterViewHolder holder, int position) {
        // Text fields are filled only when this position holds a non-null item. The image and
        // click setup further down runs for every non-null item.
        if (mList != null && !mList.isEmpty() && mList.get(position) != null ) {
            holder.mGoods_name.setText(mList.get(position).getGoodsName());
            // Concatenating with empty text turns whatever getPrice returns into a string. For a
            // price of 12.5 the view shows ￥12.5.
            String strPrice = mList.get(position).getPrice() + "";
            if (strPrice != null && !strPrice.equals("")) {
                holder.mGoods_price.setText("￥"+strPrice);
                // Both branches tag the price view with the position it was last bound to.
                holder.mGoods_price.setTag(Integer.valueOf(position));
            } else {
                holder.mGoods_price.setText("");
                holder.mGoods_price.setTag(Integer.valueOf(position));
            }
            String strMarketPrice = mList.get(position).getMarketPrice() + "";
            // The market price is hidden when getPrice and getMarketPrice compare equal with ==.
            // For example, a price of 10 with a market price of 12 leaves it visible.
            if(mList.get(position).getPrice() == mList.get(position).getMarketPrice()){
                holder.mGoods_marketPrice.setVisibility(View.GONE);
            }else{
                holder.mGoods_marketPrice.setVisibility(View.VISIBLE);
            }
            if (strMarketPrice != null && !strMarketPrice.equals("")) {
                holder.mGoods_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.mGoods_marketPrice.setText("￥"+strMarketPrice);
                holder.mGoods_marketPrice.setTag(Integer.valueOf(position));
            } else {
                holder.mGoods_marketPrice.setText("");
                holder.mGoods_marketPrice.setTag(Integer.valueOf(position));
            }
        }
        if (mList.get(position) == null) {
            return;
        }
        // The image view's tag remembers the icon URL last requested for it. A recycled holder
        // that already carries this item's URL reuses that tag. Otherwise the new URL is stored
        // first. Either way the item's own icon is requested.
        if(holder.mSearch_result_img.getTag() != null && holder.mSearch_result_img.getTag().equals(mList.get(position).getIcon())){
            imageLoader.displayImage(holder.mSearch_result_img.getTag().toString(), holder.mSearch_result_img);
        }else{
            holder.mSearch_result_img.setTag(mList.get(position).getIcon());
            imageLoader.displayImage(mList.get(position).getIcon(), holder.mSearch_result_img);
        }
        // Listeners are replaced on every bind. getLayoutPosition is read at tap time, so the
        // callback gets the cell's current position rather than the one it had when it was bound.
        holder.mSearch_result_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                // The callback is called without a null check, so it has to be set with
                // setmOnMyItemClickLitener before a cell can be tapped.
                mOnMyItemClickLitener.onMyItemClick(v,pos);
            }
        });
        holder.mIv_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                mOnMyItemClickLitener.onMyItemClick(v,pos);
                // After forwarding the tap, the cart button also records an analytics event
                // through TCAgent with an add-to-cart label and a goods-list category.
                TCAgent.onEvent(mContext, "加入购物车", "商品列表");
            }
        });
    }

    @Override
    public SearchResultActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_main_page_hot_sale_layout, parent,false);
        SearchResultActAdapterViewHolder adapterViewHolder = new SearchResultActAdapterViewHolder(view);
        return adapterViewHolder;
    }

    /**
     * Holds the five views of one cell, looked up once at creation so that binding skips repeated
     * findViewById calls.
     */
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
     * Receives taps on a cell's image or cart button, with the tapped view and the cell's layout
     * position.
     */
    public interface  OnMyItemClickLitener{
       void onMyItemClick(View v, int position);
    }
}
