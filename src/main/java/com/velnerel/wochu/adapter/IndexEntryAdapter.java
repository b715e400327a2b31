/*
 * Shows recommended entries as RecyclerView rows built from index_entry_item, filling each row's
 * title, current price, struck-through market price and picture from a RecommendedEntriesInfo.
 * Tapping a row reads the entry back from the row view's tag and opens GoodsDetActivity with the
 * action data's target as "goodsGuid". Tapping the cart icon is passed to the OnItemClickLitener
 * with the row's current layout position. setSelected stores a position and rebinds every row.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.index.RecommendedEntriesAction;
import com.velnerel.wochu.beans.index.RecommendedEntriesInfo;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class IndexEntryAdapter extends RecyclerView.Adapter<IndexEntryAdapter.ViewHolder>{

    /**
     * Callback for the cart icon; it receives the tapped view and the row's layout position at tap
     * time.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
    private List<RecommendedEntriesInfo> mItems = null;

    public IndexEntryAdapter(Context pContext ,List<RecommendedEntriesInfo> items) {
        this.mContext = pContext;
        mItems = items;

        mSelectPos = 0;
    }

    private Context mContext;
    private int mSelectPos;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 记录选中位置并刷新列表
     * @param position
     */
    public void setSelected(int position){
        // notifyDataSetChanged rebinds every visible row, not only the previous and new
        // selections.
        mSelectPos = position;
        notifyDataSetChanged();
    }

    @Override
    public IndexEntryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_entry_item, viewGroup, false);
        return new IndexEntryAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final IndexEntryAdapter.ViewHolder holder, final int position) {

        // The entry is stored as the root view's tag, so the click handler below reads whichever
        // entry the recycled view currently shows instead of capturing the position.
        RecommendedEntriesInfo info = mItems.get(position);
        holder.rootView.setTag(mItems.get(position));
        holder.nameTv.setText(info.getTitle());

        holder.rootView.setTag(info);

        // Prices come only from the action's data; when the action or its data is missing, both
        // price views are blanked so a recycled row never shows an earlier entry's price.
        RecommendedEntriesAction action = info.getAction();
        if(action != null && action.getData() != null){
            // A null or empty price gives blank text; otherwise the yuan sign is prefixed, e.g.
            // price "12.5" shows as "￥12.5".
            if(action.getData().getPrice() != null && !action.getData().getPrice().equals("")){
                holder.priceTv.setText("￥" +action.getData().getPrice());
                holder.priceTv.setTag(position);
            }else{
                holder.priceTv.setText("");
                holder.priceTv.setTag(position);
            }

            if(action.getData().getMarketPrice() != null && !action.getData().getMarketPrice().equals("")) {
                // setFlags keeps the existing paint flags and adds strike-through to
                // them.
                holder.mTv_marketPrice.getPaint().setFlags(holder.mTv_marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.mTv_marketPrice.setText("￥" +action.getData().getMarketPrice());
                holder.mTv_marketPrice.setTag(position);
            }else{
                holder.mTv_marketPrice.setText("");
                holder.mTv_marketPrice.setTag(position);
            }
        }else{
            holder.priceTv.setText("");
            holder.mTv_marketPrice.setText("");
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendedEntriesInfo tag = (RecommendedEntriesInfo) v.getTag();
                // Nothing opens unless the tagged entry has an action with data, since the goods
                // id comes from that data's target.
                if (tag != null && tag.getAction() != null && tag.getAction().getData() != null) {
                    Intent intent = new Intent(mContext, GoodsDetActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity context, such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goodsGuid", tag.getAction().getData().getTarget());
                    mContext.startActivity(intent);
                }
            }
        });
        if(info != null)
            GlideUtil.setImgFromNet(mContext,mItems.get(position).getPicUrl(),holder.imgGoods);

        // The cart listener is attached only when a callback is already set at bind time; rows
        // bound before setOnItemClickLitener get it on their next bind.
        if (mOnItemClickLitener != null)
        {
            holder.mIv_to_cart.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reading the layout position at click time, rather than the bound position,
                    // keeps the index right after items move without a rebind.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    /**
     * Looks up the row's child views once, so binding does not search the view tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgGoods;
        public View rootView;
        public TextView nameTv;
        public TextView priceTv;

        public TextView tvPrice;
        public TextView tvPriceOriginal;
        public TextView mTv_marketPrice;
        private ImageView mIv_to_cart;

        public ViewHolder(View itemView) {
            super(itemView);
            imgGoods = (ImageView) itemView.findViewById(R.id.img_goods);
            rootView = itemView.findViewById(R.id.root_view);
            nameTv = (TextView)itemView.findViewById(R.id.tv_name);
            priceTv = (TextView)itemView.findViewById(R.id.tv_price);
            mTv_marketPrice = (TextView) itemView.findViewById(R.id.tv_marketPrice);
            mIv_to_cart = (ImageView) itemView.findViewById(R.id.iv_to_cart);

        }
    }
}
