/*
 * Lists after-sales return requests in a RecyclerView, each row showing the service number, goods
 * name, a status label, the application time and the order number, with each label read from
 * string resources and followed by its value. Two kinds of click go through separate listeners: a
 * tap on the whole row reaches the adapter's own onClick, which reads the position stored as the
 * row's tag, and a tap on the row's button reaches the after-sales callback with the holder's
 * layout position. The button callback must be set before rows are bound, because its handler is
 * attached only during a bind; the row listener is checked at click time instead.
 */
package com.velnerel.wochu.adapter.after.sales;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.after.RestoreGoodsItems;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class AftShopSeaProActAdapter extends RecyclerView.Adapter<AftShopSeaProActAdapter.MsgCenPriProActAdapterViewHolder>
        implements View.OnClickListener{
    private List<RestoreGoodsItems> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Receives whole-row taps; it may stay null, in which case onClick does nothing.
     */
    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null;
    private OnAftShopItemClickLitener mOnAftShopItemClickLitener;

    public AftShopSeaProActAdapter(Context context, List<RestoreGoodsItems> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setmOnAftShopItemClickLitener(OnAftShopItemClickLitener onAftShopItemClickLitener) {
        this.mOnAftShopItemClickLitener = onAftShopItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final MsgCenPriProActAdapterViewHolder holder, int position) {

        // The row's position is stored as its tag so onClick can recover it; a recycled row gets
        // its new position on each bind.
        holder.itemView.setTag(position);

        holder.mTv_sev_num.setText(mContext.getResources().getString(R.string.aft_shop_goods_server_num)+
                mList.get(position).getGuid());
        holder.mTv_goods_name.setText(mList.get(position).getGoodsName());
        holder.mTv_goods_state.setText(getStateText(mList.get(position).getRestoreStatus()));
        holder.mTv_time.setText(mContext.getResources().getString(R.string.aft_shop_goods_apply_time)+
                CommonUtil.getStrTime(mList.get(position).getCreateTime()+"",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mTv_order_sn.setText(mContext.getResources().getString(R.string.aft_shop_goods_apply_order_sn)+
                mList.get(position).getOrderSn());

        // The button handler is attached only when the callback exists at bind time. It reads the
        // position when clicked rather than capturing it, so the reported index follows the
        // holder's current layout.
        if (mOnAftShopItemClickLitener != null) {
            holder.mBut_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnAftShopItemClickLitener.onMyItemClick(v, pos);
                }
            });
        }
    }

    /**
     * Maps the status codes 0, 1 and 2 to their resource labels; any other code, such as 3 or -1,
     * gives an empty string.
     */
    private String getStateText(int restoreStatus) {
        String text = "";
        switch (restoreStatus){
            case 0:
                text = mContext.getResources().getString(R.string.aft_shop_goods_state_zero);
                break;
            case 1:
                text = mContext.getResources().getString(R.string.aft_shop_goods_state_one);
                break;
            case 2:
                text = mContext.getResources().getString(R.string.aft_shop_goods_state_two);
                break;
        }
        return text;
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_aft_shop_list_layout,
                parent, false);
        MsgCenPriProActAdapterViewHolder actAdapterViewHolder = new MsgCenPriProActAdapterViewHolder(view);
        // The adapter itself handles the clicks of every row view, which is why onBindViewHolder
        // sets the position tag.
        view.setOnClickListener(this);
        return actAdapterViewHolder;
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder, and the listener gets null in place
            // of the view.
            mOnItemClickListener.onRcItemClick(null, (Integer) view.getTag());
        }
    }

    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_sev_num;
        TextView mTv_goods_name;
        TextView mTv_goods_state;
        TextView mTv_time;
        Button mBut_search;
        TextView mTv_order_sn;


        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);

            mTv_sev_num = (TextView) itemView.findViewById(R.id.tv_sev_num);
            mTv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTv_goods_state = (TextView) itemView.findViewById(R.id.tv_goods_state);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mBut_search = (Button) itemView.findViewById(R.id.but_search);
            mTv_order_sn = (TextView) itemView.findViewById(R.id.tv_order_sn);
        }
    }

    //item点击事件接口
    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }

    public interface OnAftShopItemClickLitener {
        void onMyItemClick(View v, int pos);
    }
}
