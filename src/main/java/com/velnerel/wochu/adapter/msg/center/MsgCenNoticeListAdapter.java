/*
 * Shows notice titles in a list of single-text rows and reports row taps by position. The adapter
 * listens for clicks on every row it creates, binding stores each row's position in the row's tag,
 * and onClick passes that tag to the listener set through setmOnItemClickListener.
 */
package com.velnerel.wochu.adapter.msg.center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.NoticeListInfo;

import java.util.List;

public class MsgCenNoticeListAdapter extends RecyclerView.Adapter<MsgCenNoticeListAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<NoticeListInfo> mList;

    /**
     * Stays null until set, and taps are ignored while it is null.
     */
    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null;

    public MsgCenNoticeListAdapter(Context context, List<NoticeListInfo> list){
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder viewHolder,int position) {
        viewHolder.mAddress_name.setText(mList.get(position).getTitle());
        // Rewriting the tag on each bind keeps a recycled row's tag matched to the notice it now
        // shows.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row uses the notice item layout, and the second parameter is the unused view type.
        View view = mLayoutInflater.inflate(R.layout.item_show_notice, parent,false);
        ListAddressAdapterViewHolder adapterViewHolder = new ListAddressAdapterViewHolder(view);
        // The adapter itself handles every row's clicks and finds the row through its tag.
        view.setOnClickListener(this);
        return adapterViewHolder;
    }

    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mAddress_name;
        public ListAddressAdapterViewHolder(View itemView) {
            super(itemView);
            mAddress_name = (TextView) itemView.findViewById(R.id.address_name);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag set in onBindViewHolder is unboxed as the position, and the view argument is
            // null.
            mOnItemClickListener.onRcItemClick(null, (Integer)v.getTag());
        }
    }

    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }
}
