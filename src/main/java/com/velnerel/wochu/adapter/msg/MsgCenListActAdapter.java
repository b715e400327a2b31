/*
 * Shows a list of MsgCenListActInfo entries in a RecyclerView, one row per entry with its type
 * name, formatted creation time and title. onCreateViewHolder inflates each row and makes the
 * adapter itself the row's click handler. onBindViewHolder fills the row and stores its position
 * as the view tag. onClick reads that tag back and forwards it to the listener set through
 * setmOnItemClickListener.
 */
package com.velnerel.wochu.adapter.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.MsgCenListActInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgCenListActAdapter extends RecyclerView.Adapter<MsgCenListActAdapter.MsgCenListActAdapterViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgCenListActInfo> mList;

    /**
     * Stays null until setmOnItemClickListener is called; clicks before then are dropped by the
     * null check in onClick.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null; //创建item点击监听

    public MsgCenListActAdapter(Context context,List<MsgCenListActInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows and onBindViewHolder never
        // touches the null list.
        return mList==null?0: mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenListActAdapterViewHolder holder, int position) {
        holder.mTv_title.setText(mList.get(position).getTypeName());
        // The creation time is turned into a string by concatenation and passed to
        // CommonUtil.getStrTime with a year-month-day hour:minute:second pattern; a new
        // SimpleDateFormat is built on every bind.
        holder.mTv_time.setText(CommonUtil.getStrTime(mList.get(position).getCreatedTime() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mTv_content.setText(mList.get(position).getTitle());
        // The tag holds the position as of this bind, and onClick depends on it to tell which row
        // was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public MsgCenListActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_msg_cen_list, parent, false);
        MsgCenListActAdapterViewHolder holder = new MsgCenListActAdapterViewHolder(view);
        // One adapter instance handles clicks for every row, so rows are told apart by their tag
        // rather than by separate listeners.
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to the VdsAgent analytics hook first, then to the item callback if one is
        // set.
        VdsAgent.onClick(this, v);
        // The callback receives null for the view and the tagged position unboxed to an int.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onRcItemClick(null, (int) v.getTag());
        }
    }

    public static class MsgCenListActAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_title;
        TextView mTv_time;
        TextView mTv_content;

        public MsgCenListActAdapterViewHolder(View view) {
            super(view);
            mTv_title = (TextView) view.findViewById(R.id.tv_title);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }


    /**
     * Implemented by whoever owns the list; this adapter passes null as the view argument.
     */
    public interface OnRecyclerViewItemClickListener {
        void onRcItemClick(View view, int position);
    }

}
