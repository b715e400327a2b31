/*
 * Lists message-center entries, showing each entry's type name as the title, its creation time as
 * formatted text, and its own title as the content line, and reports row taps by position. The
 * caller passes the list and sets an OnRecyclerViewItemClickListener. onCreateViewHolder makes the
 * adapter the click listener of every row. onBindViewHolder fills the three texts and tags the row
 * with its position. onClick forwards that tag to the listener.
 */
package com.velnerel.wochu.adapter.msg.center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.MsgCenListActInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgCenListActAdapter extends RecyclerView.Adapter<MsgCenListActAdapter.MsgCenListActAdapterViewHolder> implements View.OnClickListener{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgCenListActInfo> mList;
    /**
     * Null until setmOnItemClickListener is called, and taps are dropped meanwhile.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MsgCenListActAdapter(Context context,List<MsgCenListActInfo> list){
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenListActAdapterViewHolder holder, int position) {
        holder.mTv_title.setText(mList.get(position).getTypeName());
        // A new formatter is built on every bind, with a year-month-day date and a 24-hour clock
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The creation time is turned into text by concatenating it with an empty string. It is
        // then passed with the formatter to CommonUtil.getStrTime, and whatever that returns is
        // shown.
        String strTime = CommonUtil.getStrTime(mList.get(position).getCreatedTime() + "", sdf);
        holder.mTv_time.setText(strTime);
        holder.mTv_content.setText(mList.get(position).getTitle());
        // The position stored as the tag is how the shared onClick learns which row was tapped. It
        // is refreshed whenever a recycled row is rebound.
        holder.itemView.setTag(position);
    }

    @Override
    public MsgCenListActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_msg_cen_list, parent,false);
        MsgCenListActAdapterViewHolder adapterViewHolder = new MsgCenListActAdapterViewHolder(view);
        // The same adapter instance listens on every row, so there is one handler for the whole
        // list.
        view.setOnClickListener(this);
        return adapterViewHolder;
    }

    public static class MsgCenListActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_title;
        TextView mTv_time;
        TextView mTv_content;
        public MsgCenListActAdapterViewHolder(View itemView) {
            super(itemView);
            mTv_title = (TextView) itemView.findViewById(R.id.tv_title);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mTv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface  OnRecyclerViewItemClickListener{
        void onRcItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The Integer tag is unboxed into the position. The view argument is always passed as
            // null.
            mOnItemClickListener.onRcItemClick(null, (Integer)v.getTag());
        }
    }
}
