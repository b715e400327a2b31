/*
 * Displays MsgCenPriProActInfo entries in item_msg_cen_ser_not_act_layout rows, filling the
 * publish time, title and content views and loading the picture from its URL into the image view.
 * Rows have no click handling. The adapter reads the constructor's list directly, so the owner
 * must notify the adapter after changing it.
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

public class MsgCenPriProActAdapter extends RecyclerView.Adapter<MsgCenPriProActAdapter.MsgCenPriProActAdapterViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MsgCenPriProActInfo> mList;

    public MsgCenPriProActAdapter(Context context, List<MsgCenPriProActInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so no row is bound against it.
        return mList==null?0: mList.size();
    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        // The creation time goes to CommonUtil.getStrTime as a string, with a year-month-day
        // hour:minute:second pattern, and a fresh SimpleDateFormat is made on each bind.
        holder.mTv_publish_time.setText(CommonUtil.getStrTime(mList.get(position).getCreatedTime() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.mTv_publish_title.setText(mList.get(position).getTitle());
        holder.mTv_publish_content.setText(mList.get(position).getContent());
        // The picture is loaded by GlideUtil from the item's URL into the recycled image view, so
        // a reused row gets the new item's image.
        GlideUtil.setImgFromNet(mContext, mList.get(position).getPictureUrl(),holder.mIv_sales_img);
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_msg_cen_ser_not_act_layout, parent, false);
        MsgCenPriProActAdapterViewHolder holder = new MsgCenPriProActAdapterViewHolder(view);
        return holder;
    }


    /**
     * Caches the four views of a row so binding skips repeated id lookups.
     */
    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_publish_time;
        ImageView mIv_sales_img;
        TextView mTv_publish_title;
        TextView mTv_publish_content;

        public MsgCenPriProActAdapterViewHolder(View view) {
            super(view);
            mTv_publish_time = (TextView) view.findViewById(R.id.tv_publish_time);
            mIv_sales_img = (ImageView) view.findViewById(R.id.iv_sales_img);
            mTv_publish_title = (TextView) view.findViewById(R.id.tv_publish_title);
            mTv_publish_content = (TextView) view.findViewById(R.id.tv_publish_content);
        }
    }

}
