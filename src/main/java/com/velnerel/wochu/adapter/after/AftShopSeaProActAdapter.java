/*
 * Lists after-sales requests, one row per RestoreGoodsItems, with service number, goods name,
 * status text, apply time and order number. Row taps and the view button are reported separately.
 * Row taps go through the adapter's own onClick, which reads the position tag written in
 * onBindViewHolder, to OnRecyclerViewCityItemClickListener. Button taps go through a listener
 * attached during binding to OnAftShopItemClickLitener. Because that button listener is attached
 * only when a callback exists at bind time, setmOnAftShopItemClickLitener has to be called before
 * rows are bound.
 */
package com.velnerel.wochu.adapter.after;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.after.RestoreGoodsItems;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 描述: 申请售后  商品列表
 */
public class AftShopSeaProActAdapter extends RecyclerView.Adapter<AftShopSeaProActAdapter.MsgCenPriProActAdapterViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<RestoreGoodsItems> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Callback for the view button. onBindViewHolder checks it when binding, not when clicking.
     */
    private OnAftShopItemClickLitener mOnAftShopItemClickLitener;

    //为RecyclerView的子View设置点击事件
    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null;

    public AftShopSeaProActAdapter(Context mContext, List<RestoreGoodsItems> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnAftShopItemClickLitener(OnAftShopItemClickLitener mOnAftShopItemClickLitener) {
        this.mOnAftShopItemClickLitener = mOnAftShopItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();

    }

    @Override
    public void onBindViewHolder(final MsgCenPriProActAdapterViewHolder holder, int position) {
        // The adapter's onClick casts this tag back to the row position, so it is rewritten on
        // every bind.
        holder.itemView.setTag(position);
        // The service number label comes from a string resource, and the guid is appended straight
        // after it.
        holder.mTv_sev_num.setText(mContext.getResources().getString(R.string.aft_shop_goods_server_num) + mList.get(position).getGuid());
        holder.mTv_goods_name.setText(mList.get(position).getGoodsName());
        // The numeric restoreStatus is mapped to display text by getStateText.
        holder.mTv_goods_state.setText(getStateText(mList.get(position).getRestoreStatus()));

        // The apply-time label is followed by the creation time, formatted by
        // CommonUtil.getStrTime with the yyyy-MM-dd HH:mm:ss pattern.
        holder.mTv_time.setText(mContext.getResources().getString(R.string.aft_shop_goods_apply_time) + CommonUtil.getStrTime(mList.get(position).getCreateTime() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mTv_order_sn.setText(mContext.getResources().getString(R.string.aft_shop_goods_apply_order_sn) + mList.get(position).getOrderSn());
        // 查看按钮点击事件
        if (mOnAftShopItemClickLitener != null) {
            holder.mBut_search.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read when the button is clicked, not captured at bind time,
                    // so it follows the row's current layout place. That is why the holder
                    // parameter is final.
                    int pos = holder.getLayoutPosition();
                    mOnAftShopItemClickLitener.onMyItemClick(v, pos);
                }
            });
        }
    }

    //退款状态转为显示文字
    private String getStateText(int restoreStatus) {
        // Only statuses 0, 1 and 2 have text. Any other value, such as 3, falls through to an
        // empty string.
        switch (restoreStatus) {
            case 0:
                return mContext.getResources().getString(R.string.aft_shop_goods_state_zero);
            case 1:
                return mContext.getResources().getString(R.string.aft_shop_goods_state_one);
            case 2:
                return mContext.getResources().getString(R.string.aft_shop_goods_state_two);
        }
        return "";
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_aft_shop_list_layout, parent, false);
        AftShopSeaProActAdapter.MsgCenPriProActAdapterViewHolder viewHolder = new AftShopSeaProActAdapter.MsgCenPriProActAdapterViewHolder(view);
        // The adapter itself listens on every row's root view. The button's own listener is
        // separate.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no row listener set, the tap goes only to VdsAgent. The callback gets null for the
        // view and the tagged position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onRcItemClick(null, (Integer) view.getTag());
        }
    }

    //recycler的item点击
    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }

    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_sev_num;//编号
        TextView mTv_goods_name;//商品
        TextView mTv_goods_state;//商品状态
        TextView mTv_time;//时间
        TextView mTv_order_sn;//订单编号
        Button mBut_search;//查看按钮

        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);
            mTv_sev_num = ((TextView) itemView.findViewById(R.id.tv_sev_num));
            mTv_goods_name = ((TextView) itemView.findViewById(R.id.tv_goods_name));
            mTv_goods_state = ((TextView) itemView.findViewById(R.id.tv_goods_state));
            mTv_time = ((TextView) itemView.findViewById(R.id.tv_time));
            mBut_search = ((Button) itemView.findViewById(R.id.but_search));
            mTv_order_sn = ((TextView) itemView.findViewById(R.id.tv_order_sn));
        }
    }

    public interface OnAftShopItemClickLitener {
        void onMyItemClick(View view, int position);
    }
}
