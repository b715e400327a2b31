/*
 * Shows a shipment's tracking steps as a vertical list, one row per status with its description,
 * time and a status icon. The item at index 0 gets the green icon and every other item gets the
 * gray one. The highlighted step is therefore whichever entry the caller puts first in the list.
 */
package com.velnerel.wochu.adapter.logistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.logistics.LogisticStatus;

import java.util.List;

public class LookLogisticsActAdapter extends RecyclerView.Adapter<LookLogisticsActAdapter.MsgCenPriProActAdapterViewHolder> {

    private Context mContext;
    private List<LogisticStatus> mList;
    private LayoutInflater mLayoutInflater;

    public LookLogisticsActAdapter(Context context, List<LogisticStatus> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an unset status list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        holder.mContent.setText(mList.get(position).getLogisticsDescription());
        holder.mContent.setTag(position);
        holder.mTime.setText(mList.get(position).getLogisticsNodeTime());
        holder.mTime.setTag(position);
        // Both branches set the icon, which matters for recycled rows: a holder that showed
        // position 0 in green and is rebound to, say, position 3 switches back to gray.
        if (position == 0){
            holder.mDistribution_state.setBackgroundResource(R.drawable.logistics_icon_green_disable);
            holder.mDistribution_state.setTag(position);
        }else {
            holder.mDistribution_state.setBackgroundResource(R.drawable.logistics_icon_gray_disable);
            holder.mDistribution_state.setTag(position);
        }

    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_look_logistics_layout, parent, false);
        MsgCenPriProActAdapterViewHolder holder = new MsgCenPriProActAdapterViewHolder(view);
        return holder;
    }

    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mContent;
        TextView mTime;
        ImageView mDistribution_state;

        /**
         * Views are looked up once here; onBindViewHolder only writes to them.
         */
        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mDistribution_state = (ImageView) itemView.findViewById(R.id.distribution_state);
        }
    }
}
