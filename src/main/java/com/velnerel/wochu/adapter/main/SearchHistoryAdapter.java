/*
 * Lists saved search keywords, one text row each, and reports the index of a tapped row. The
 * adapter is the click listener of every row it inflates. The index travels through the row view's
 * tag, which onBindViewHolder writes and onClick reads back before handing it to the listener set
 * with setmOnItemClickListener.
 */
package com.velnerel.wochu.adapter.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.db.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<SearchHistory> mList;
    private LayoutInflater mLayoutInflater;



    public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return mList == null ? 0 : mList.size();
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        holder.mAddress_name.setText(mList.get(position).getKeyword());
        // The tag is rewritten on every bind, so a recycled row always reports its current
        // position.
        holder.itemView.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the item_select_address layout; the keyword is written into its address_name text
        // view.
        View view = mLayoutInflater.inflate(R.layout.item_select_address, parent, false);
        ListAddressAdapterViewHolder holder = new ListAddressAdapterViewHolder(view);
        // The same listener instance serves every row, so the tapped row is known only from the
        // tag.
        view.setOnClickListener(this);
        return holder;
    }

    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mAddress_name;


        public ListAddressAdapterViewHolder(View itemView) {
            super(itemView);
            mAddress_name = (TextView) itemView.findViewById(R.id.address_name);


        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (mOnItemClickListener != null) {
            // The cast unboxes the tag set in onBindViewHolder; the listener receives null as the
            // view and only the position.
            mOnItemClickListener.onRcItemClick(null, (int) v.getTag());
        }
    }


    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }

}
