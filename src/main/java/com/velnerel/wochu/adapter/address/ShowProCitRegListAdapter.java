/*
 * Shows a list of named address entries (AddressNewListInfo) in a RecyclerView and reports the
 * tapped row's position. onCreateViewHolder inflates item_select_address and registers the adapter
 * as the row's click listener. onBindViewHolder sets the name and tags the row view with its
 * position. onClick turns that tag into the position it passes to the
 * OnRecyclerViewItemClickListener set through setmOnItemClickListener.
 */
package com.velnerel.wochu.adapter.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.address.AddressNewListInfo;

import java.util.List;

/**
 * 描述:  选择地址
 */
public class ShowProCitRegListAdapter extends RecyclerView.Adapter<ShowProCitRegListAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Kept by reference, so the adapter always reads the caller's current list. A null list counts
     * as empty.
     */
    private List<AddressNewListInfo> mList;
    private LayoutInflater mLayoutInflater;

    //为RecyclerView的子View设置点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ShowProCitRegListAdapter(Context mContext, List<AddressNewListInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind ever calls mList.get.
        return mList == null ? 0 : mList.size();

    }

    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        // Only the entry's name is shown. Each row carries one TextView, address_name.
        holder.mAddress_name.setText(mList.get(position).getName());
        // onClick depends on this tag being an Integer position, so it is rewritten on every bind,
        // recycled rows included.
        holder.itemView.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_select_address, parent, false);
        ListAddressAdapterViewHolder viewHolder = new ListAddressAdapterViewHolder(view);
        // The same adapter instance listens on every row. The position comes only from the row's
        // tag.
        view.setOnClickListener(this);
        return viewHolder;
    }


    //点击事件
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no listener set, the click goes only to VdsAgent. Otherwise the callback gets null
        // for the view plus the tagged position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onRcItemClick(null, (Integer) view.getTag());
        }
    }

    //recycler的item点击
    public interface OnRecyclerViewItemClickListener {
        void onRcItemClick(View view, int position);
    }

    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mAddress_name;

        public ListAddressAdapterViewHolder(View itemView) {
            super(itemView);
            mAddress_name = (TextView) itemView.findViewById(R.id.address_name);

        }
    }


}
