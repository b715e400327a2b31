/*
 * Binds logistics message entries to cards that show a formatted creation time, a title, content
 * text and a picture loaded from the entry's URL. onCreateViewHolder inflates the logistics item
 * layout and caches its four views, and onBindViewHolder fills them for each position. No click
 * handling is registered, so the rows are display-only. A null list counts as empty.
 */
package com.velnerel.wochu.adapter.msg.center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 物流通知adapter
 */
public class MsgCenNoticeLogisticsActAdapter extends RecyclerView.Adapter<MsgCenNoticeLogisticsActAdapter.MsgCenPriProActAdapterViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgCenPriProActInfo> mList;

    public MsgCenNoticeLogisticsActAdapter(Context context, List<MsgCenPriProActInfo> list){
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        // A fresh formatter with a year-month-day, 24-hour-clock pattern is built for every bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The creation time is concatenated into a string and passed with the formatter to
        // CommonUtil.getStrTime, and the returned text is shown.
        String strTime = CommonUtil.getStrTime(mList.get(position).getCreatedTime() + "", sdf);
        holder.mTv_time.setText(strTime);
        holder.mTv_title.setText(mList.get(position).getTitle());
        holder.mTv_content.setText(mList.get(position).getContent());
        // The shared image loader fetches the picture URL into this row's image view. A recycled
        // row gets a new request on every bind.
        ImageLoader.getInstance().displayImage(mList.get(position).getPictureUrl(),holder.mIv_img);
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is RecyclerView's view type and is ignored, since every row uses
        // one layout.
        View view = mLayoutInflater.inflate(R.layout.item_msg_cen_logistics_layout, parent,false);
        MsgCenPriProActAdapterViewHolder actAdapterViewHolder = new MsgCenPriProActAdapterViewHolder(view);
        return actAdapterViewHolder;
    }

    /**
     * Caches the time, picture, title and content views of one card so that binding avoids
     * repeated lookups.
     */
    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_time;
        ImageView mIv_img;
        TextView mTv_title;
        TextView mTv_content;
        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mIv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            mTv_title = (TextView) itemView.findViewById(R.id.tv_title);
            mTv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
