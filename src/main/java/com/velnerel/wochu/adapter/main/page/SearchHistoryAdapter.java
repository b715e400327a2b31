/*
 * Shows saved search keywords as a list of single-text rows and reports which row was tapped.
 * onCreateViewHolder makes the adapter itself the click listener of every row. onBindViewHolder
 * writes the keyword and stores the row's position in its tag. onClick reads that tag back and
 * forwards it to the listener set through setmOnItemClickListener.
 */
package com.velnerel.wochu.adapter.main.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.db.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SearchHistory> mList;

    /**
     * Stays null until a listener is set, and taps are ignored while it is null.
     */
    private SearchHistoryAdapter.OnRecyclerViewCityItemClickListener mOnItemClickListener = null;

    public SearchHistoryAdapter(Context context, List<SearchHistory> list){
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmOnItemClickListener(SearchHistoryAdapter.OnRecyclerViewCityItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Only silences lint's API-level check for this method and changes nothing at runtime.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(SearchHistoryAdapter.ListAddressAdapterViewHolder viewHolder,int position) {
        viewHolder.mAddress_name.setText(mList.get(position).getKeyword());
        // The tag is rewritten on each bind, so a recycled row reports the position it currently
        // shows.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public SearchHistoryAdapter.ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_select_address, parent,false);
        SearchHistoryAdapter.ListAddressAdapterViewHolder adapterViewHolder = new SearchHistoryAdapter.ListAddressAdapterViewHolder(view);
        // One listener, the adapter, serves every row. Rows are told apart by their tag, not by
        // the view.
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
            // The Integer tag set during binding is unboxed here. The view argument is always
            // null, so the listener has to rely on the position alone.
            mOnItemClickListener.onRcItemClick(null, (Integer)v.getTag());
        }
    }

    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }
}
