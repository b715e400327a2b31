/*
 * Shows the goods of an order as rows in a RecyclerView, each with an image loaded through the
 * shared ImageLoader, the goods name, a quantity and a price. onCreateViewHolder inflates the row
 * layout, and the holder looks up its four views once; onBindViewHolder then fills them from the
 * OrderGoods at the row's position in the list given to the constructor.
 */
package com.velnerel.wochu.adapter.after.sales;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.OrderGoods;

import java.util.List;

public class AftShopGoodsListActAdapter extends RecyclerView.Adapter<AftShopGoodsListActAdapter.MsgCenPriProActAdapterViewHolder> {
    /**
     * Held as given rather than copied, so changes the caller makes to the list appear on the next
     * bind; a null list shows no rows.
     */
    private List<OrderGoods> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnMyItemClickLitener mOnMyItemClickLitener;

    /**
     * Callback for a row view and its position; the adapter keeps the instance passed to the
     * setter below.
     */
    public interface OnMyItemClickLitener {
        void onMyItemClick(View v, int pos);
    }

    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    public AftShopGoodsListActAdapter(Context context, List<OrderGoods> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {

        ImageLoader.getInstance().displayImage(mList.get(position).getIcon()
                , holder.mIv_goods_img);
        holder.mIv_goods_img.setTag(position);

        holder.mTv_goods_name.setText(mList.get(position).getGoodsName());
        holder.mIv_goods_img.setTag(position);

        // The quantity is shown with an x prefix, so a count of 3 reads x3.
        String name = "x"+mList.get(position).getCnt();
        holder.mTv_goods_num.setText(name);
        holder.mTv_goods_num.setTag(position);

        // Gift lines (isGift equal to 1) show an empty price; any other value shows the real price
        // after a yuan sign, so 12.5 becomes ￥12.5.
        if(mList.get(position).getIsGift()==1){
            holder.mTv_goods_money.setText("");
            holder.mTv_goods_money.setTag(position);
        }else{
            holder.mTv_goods_money.setText("￥"+mList.get(position).getRealPrice());
            holder.mTv_goods_money.setTag(position);
        }

    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_sales_return_rc_layout,
                parent, false);
        MsgCenPriProActAdapterViewHolder actAdapterViewHolder = new MsgCenPriProActAdapterViewHolder(view);
        return actAdapterViewHolder;
    }

    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView mIv_goods_img;
        TextView mTv_goods_name;
        TextView mTv_goods_num;
        TextView mTv_goods_money;

        /**
         * Looks up the row's views once, so every later bind reuses them without searching the
         * layout again.
         */
        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);

            mIv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            mTv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            mTv_goods_money = (TextView) itemView.findViewById(R.id.tv_goods_money);
        }
    }
}
