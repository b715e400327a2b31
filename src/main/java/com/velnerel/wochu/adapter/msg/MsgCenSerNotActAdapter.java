/*
 * Displays MsgCenPriProActInfo entries as text-only rows using the same
 * item_msg_cen_property_layout as MsgCenProMsgActAdapter, filling the formatted creation time,
 * title and content. Rows have no click handling or image. The adapter holds the caller's list and
 * reads it directly, so updates show only after the owner notifies it.
 */
package com.velnerel.wochu.adapter.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgCenSerNotActAdapter extends RecyclerView.Adapter<MsgCenSerNotActAdapter.MsgCenPriProActAdapterViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgCenPriProActInfo> mList;

    public MsgCenSerNotActAdapter(Context context, List<MsgCenPriProActInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so no bind ever reads the null reference.
        return mList==null?0: mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        // The creation time is made a string by concatenation and handed to CommonUtil.getStrTime
        // with a year-month-day hour:minute:second pattern, building a new formatter each time.
        holder.mTv_time.setText(CommonUtil.getStrTime(mList.get(position).getCreatedTime() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mTv_title.setText(mList.get(position).getTitle());
        holder.mTv_content.setText(mList.get(position).getContent());
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached so that RecyclerView can add the row to the parent itself.
        View view = mLayoutInflater.inflate(R.layout.item_msg_cen_property_layout, parent, false);
        MsgCenPriProActAdapterViewHolder holder = new MsgCenPriProActAdapterViewHolder(view);
        return holder;
    }


    /**
     * Holds the time, title and content text views looked up once per inflated row.
     */
    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_time;
        TextView mTv_title;
        TextView mTv_content;

        public MsgCenPriProActAdapterViewHolder(View view) {
            super(view);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_title = (TextView) view.findViewById(R.id.tv_title);
            mTv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

}
