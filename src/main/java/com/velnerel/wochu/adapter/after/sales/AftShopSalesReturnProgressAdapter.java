/*
 * Lists the progress steps of an after-sales return in a RecyclerView, one row per
 * AfterSalesProgressInfo showing its result text, its time and a status icon. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder from the list held by reference. The icon
 * depends only on the row's position, so the entry at index 0 is marked differently from all the
 * others.
 */
package com.velnerel.wochu.adapter.after.sales;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.after.sales.AfterSalesProgressInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class AftShopSalesReturnProgressAdapter extends RecyclerView.Adapter<AftShopSalesReturnProgressAdapter.MsgCenPriProActAdapterViewHolder> {
    /**
     * A null list yields zero items, so onBindViewHolder is never reached with it.
     */
    private List<AfterSalesProgressInfo> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AftShopSalesReturnProgressAdapter.OnMyItemClickLitener mOnMyItemClickLitener;

    public interface OnMyItemClickLitener {
        void onMyItemClick(View v, int pos);
    }

    public void setmOnMyItemClickLitener(AftShopSalesReturnProgressAdapter.OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    public AftShopSalesReturnProgressAdapter(Context context, List<AfterSalesProgressInfo> list) {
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

        holder.mContent.setText(mList.get(position).getSolveResult());
        holder.mContent.setTag(position);

        // The solve time is made a string by concatenation with an empty string and passed to
        // CommonUtil.getStrTime with a yyyy-MM-dd HH:mm:ss pattern; a new formatter is built on
        // each bind.
        holder.mTime.setText(CommonUtil.getStrTime(mList.get(position).getSolveTime()+"",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mContent.setTag(position);

        // Only the first row gets the green icon, and every later row, such as positions 1 and 2,
        // gets the gray one. Both branches set the background, so a recycled holder never keeps
        // the previous row's icon.
        if(position==0){
            holder.mDistribution_state.setBackgroundResource(R.drawable.logistics_icon_green_disable);
            holder.mDistribution_state.setTag(position);
        }else{
            holder.mDistribution_state.setBackgroundResource(R.drawable.logistics_icon_gray_disable);
            holder.mDistribution_state.setTag(position);
        }
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_aft_shop_sal_ret_pro_layout,
                parent, false);
        MsgCenPriProActAdapterViewHolder actAdapterViewHolder = new MsgCenPriProActAdapterViewHolder(view);
        return actAdapterViewHolder;
    }

    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mContent;
        TextView mTime;
        ImageView mDistribution_state;

        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);

            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mDistribution_state = (ImageView) itemView.findViewById(R.id.distribution_state);
        }
    }
}
