/*
 * Shows delivery addresses in a RecyclerView, one row per DeliveryAddresslistInfo, and reports
 * which row was tapped. onCreateViewHolder inflates item_select_address and makes the adapter
 * itself the click listener of every row. onBindViewHolder writes the row text and stores the
 * row's position as the view tag. onClick reads that tag back and hands it to the listener set
 * through setmOnItemClickListener.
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
import com.velnerel.wochu.beans.address.delivery.DeliveryAddresslistInfo;

import java.util.List;

/**
 * 描述:  选择地址
 *
 */
public class MainPageTimeAddAdapter extends RecyclerView.Adapter<MainPageTimeAddAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Kept by reference, so later changes the caller makes to this list are what the adapter
     * reads. A null list is allowed and counts as empty.
     */
    private List<DeliveryAddresslistInfo> mList;
    private LayoutInflater mLayoutInflater;
    //为RecyclerView的子View设置点击事件
    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null;

    public MainPageTimeAddAdapter(Context mContext, List<DeliveryAddresslistInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and cannot fail on
        // mList.get.
        return mList == null ? 0 : mList.size();

    }

    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        // Region and address are joined with a full-width comma. For example, region A and address
        // B display as A，B.
        holder.mAddress_name.setText(mList.get(position).getRegion() + "，" + mList.get(position).getAddress());
        // onClick casts this tag back to Integer, so it must be set on every bind, recycled rows
        // included. The tag always holds the position from the latest bind.
        holder.itemView.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_select_address, parent, false);
        ListAddressAdapterViewHolder viewHolder = new MainPageTimeAddAdapter.ListAddressAdapterViewHolder(view);
        // One shared listener, the adapter itself, serves every row. The row is told apart only by
        // the tag written in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no listener set, the tap goes only to VdsAgent. The callback gets null for the view
        // and the tagged position as an int.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onRcItemClick(null, (Integer) view.getTag());
        }
    }

    //recycler的item点击
    public interface OnRecyclerViewCityItemClickListener {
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
