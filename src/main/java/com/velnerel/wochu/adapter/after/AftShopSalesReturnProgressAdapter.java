/*
 * Shows the steps of a return's progress as a timeline, one row per AfterSalesProgressInfo, with
 * result text, formatted time and a status icon. onCreateViewHolder inflates the row and
 * onBindViewHolder fills it. The first row gets the green marker and every other row the gray one.
 * No row click is wired up in this adapter.
 */
package com.velnerel.wochu.adapter.after;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.after.AfterSalesProgressInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 描述: 退货进度
 */
public class AftShopSalesReturnProgressAdapter extends RecyclerView.Adapter<AftShopSalesReturnProgressAdapter.MsgCenPriProActAdapterViewHolder> {
    private Context mContext;
    /**
     * Kept by reference. Row 0 is the entry that gets the green marker, so the list order decides
     * which step is highlighted.
     */
    private List<AfterSalesProgressInfo> mList;
    private LayoutInflater mLayoutInflater;
    // 定义接口变量 mOnMyItemClickLitener
    private OnMyItemClickLitener mOnMyItemClickLitener;

    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }


    public AftShopSalesReturnProgressAdapter(Context mContext, List<AfterSalesProgressInfo> list) {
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
        holder.mContent.setText(mList.get(position).getSolveResult());
        holder.mContent.setTag(position);
        // The solve time is turned into a string and passed to CommonUtil.getStrTime along with
        // the yyyy-MM-dd HH:mm:ss pattern. A new formatter is made on each bind.
        holder.mTime.setText(CommonUtil.getStrTime(mList.get(position).getSolveTime() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mContent.setTag(position);
        // The icon is set in both branches, so a recycled row never keeps the previous marker.
        // With three entries, row 0 is green and rows 1 and 2 are gray.
        if (position == 0) {
            holder.mDistribution_state.setBackgroundResource(R.drawable.logistics_icon_green_disable);
            holder.mDistribution_state.setTag(position);
        } else {
            holder.mDistribution_state.setBackgroundResource(R.drawable.logistics_icon_gray_disable);
            holder.mDistribution_state.setTag(position);
        }


    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_aft_shop_sal_ret_pro_layout, parent, false);
        MsgCenPriProActAdapterViewHolder holder = new MsgCenPriProActAdapterViewHolder(itemView);
        return holder;
    }

    //自定义ViewHolder
    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mContent;//内容
        TextView mTime;//时间
        /**
         * Timeline marker whose background is swapped between the green and gray drawables.
         */
        ImageView mDistribution_state;//第一个时间轴

        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);
            mContent = ((TextView) itemView.findViewById(R.id.content));
            mTime = ((TextView) itemView.findViewById(R.id.time));
            mDistribution_state = ((ImageView) itemView.findViewById(R.id.distribution_state));

        }
    }

    // 接口的回调方法封装
    public interface OnMyItemClickLitener {
        void onMyItemClick(View view, int position);
    }
}
