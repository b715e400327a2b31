/*
 * Displays MsgCenPriProActInfo entries in item_msg_cen_logistics_layout rows, each showing a
 * formatted creation time, a title, content text and a picture loaded from its URL. Rows are
 * display-only: no click handler is attached. The list given to the constructor is read in place,
 * so changes to it appear only after the owner notifies the adapter.
 */
package com.velnerel.wochu.adapter.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgCenNoticeLogisticsActAdapter extends RecyclerView.Adapter<MsgCenNoticeLogisticsActAdapter.MsgCenPriProActAdapterViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgCenPriProActInfo> mList;

    public MsgCenNoticeLogisticsActAdapter(Context context, List<MsgCenPriProActInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called on it.
        return mList==null?0: mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        // The creation time is concatenated into a string and formatted by CommonUtil.getStrTime
        // with a year-month-day hour:minute:second pattern; a new formatter is built per bind.
        holder.mTv_time.setText(CommonUtil.getStrTime(mList.get(position).getCreatedTime() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mTv_title.setText(mList.get(position).getTitle());
        holder.mTv_content.setText(mList.get(position).getContent());
        // The image is fetched through GlideUtil using the row's picture URL and the context kept
        // from the constructor.
        GlideUtil.setImgFromNet(mContext, mList.get(position).getPictureUrl(),holder.mIv_img);
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated into the parent without being attached, which RecyclerView requires so
        // it can attach them itself.
        View view = mLayoutInflater.inflate(R.layout.item_msg_cen_logistics_layout, parent, false);
        MsgCenPriProActAdapterViewHolder holder = new MsgCenPriProActAdapterViewHolder(view);
        return holder;
    }


    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_time;
        ImageView mIv_img;
        TextView mTv_title;
        TextView mTv_content;

        public MsgCenPriProActAdapterViewHolder(View view) {
            super(view);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mIv_img = (ImageView) view.findViewById(R.id.iv_img);
            mTv_title = (TextView) view.findViewById(R.id.tv_title);
            mTv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

}
