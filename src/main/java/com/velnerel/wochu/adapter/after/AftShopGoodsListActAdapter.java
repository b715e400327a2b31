/*
 * Lists the goods of an order for the return flow, with image, name, quantity and price for each
 * OrderGoods. onCreateViewHolder gives every holder a back reference to the adapter. The holder's
 * own row click listener then reads the adapter's callback at click time, so
 * setmOnMyItemClickLitener works even when it is called after rows exist. onBindViewHolder only
 * fills views and leaves click routing to the holder.
 */
package com.velnerel.wochu.adapter.after;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

/**
 * 描述: 退货下一页   商品列表
 */
public class AftShopGoodsListActAdapter extends RecyclerView.Adapter<AftShopGoodsListActAdapter.MsgCenPriProActAdapterViewHolder> {
    private Context mContext;
    private List<OrderGoods> mList;
    private LayoutInflater mLayoutInflater;
    // 定义接口变量 mOnMyItemClickLitener
    private OnMyItemClickLitener mOnMyItemClickLitener;

    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }


    public AftShopGoodsListActAdapter(Context mContext, List<OrderGoods> list) {
        this.mContext = mContext;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        // The icon from the order goods is loaded into the row's image view through GlideUtil.
        GlideUtil.setImgFromNet(mContext, mList.get(position).getIcon(), holder.mIv_goods_img);
        holder.mIv_goods_img.setTag(position);
        holder.mTv_goods_name.setText(mList.get(position).getGoodsName());
        holder.mIv_goods_img.setTag(position);
        // Quantity is prefixed with x. For example, a count of 3 shows as x3.
        holder.mTv_goods_num.setText("x" + mList.get(position).getCnt());
        holder.mTv_goods_num.setTag(position);
        // Gift lines (isGift equal to 1) show an empty price. Any other value shows the real price
        // after ￥; for example, 12.5 shows as ￥12.5. Both branches set the text, so a recycled row
        // never keeps an old price.
        if (mList.get(position).getIsGift() == 1) {
            holder.mTv_goods_money.setText("");
            holder.mTv_goods_money.setTag(position);
        } else {
            holder.mTv_goods_money.setText("￥" + mList.get(position).getRealPrice());
            holder.mTv_goods_money.setTag(position);
        }


    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_sales_return_rc_layout, parent, false);
        MsgCenPriProActAdapterViewHolder holder = new MsgCenPriProActAdapterViewHolder(itemView);
        // The holder is a static class, so it gets the adapter through this field. Its click
        // listener checks mAdapter for null because the constructor runs before this assignment.
        holder.mAdapter = this;
        return holder;
    }

    //自定义ViewHolder
    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_goods_img;//图片
        TextView mTv_goods_name;//商品名字
        TextView mTv_goods_num;//商品数量
        TextView mTv_goods_money;//商品钱数
        /**
         * Set by onCreateViewHolder right after construction. It is null until then.
         */
        AftShopGoodsListActAdapter mAdapter;

        public MsgCenPriProActAdapterViewHolder(final View itemView) {
            super(itemView);
            mIv_goods_img = ((ImageView) itemView.findViewById(R.id.iv_goods_img));
            mTv_goods_name = ((TextView) itemView.findViewById(R.id.tv_goods_name));
            mTv_goods_num = ((TextView) itemView.findViewById(R.id.tv_goods_num));
            mTv_goods_money = ((TextView) itemView.findViewById(R.id.tv_goods_money));

            //点击时如果设置了回调，则回调
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mAdapter != null && mAdapter.mOnMyItemClickLitener != null) {
                        // getLayoutPosition is read at click time, so the position matches the
                        // row's current place in the layout. The whole item view is passed to the
                        // callback.
                        mAdapter.mOnMyItemClickLitener.onMyItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }

    // 接口的回调方法封装
    public interface OnMyItemClickLitener {
        void onMyItemClick(View view, int position);
    }
}
