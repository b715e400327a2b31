/*
 * Shows a list of help-center entries as one text row each and reports row taps by position. The
 * adapter itself is the click listener for every row it inflates. onBindViewHolder stores the
 * row's position in the row view's tag, and onClick reads that tag back and passes it to the
 * listener set through setmOnItemClickListener.
 */
package com.velnerel.wochu.adapter.help;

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
import com.velnerel.wochu.beans.help.HelpIndexInfo;

import java.util.List;

public class HelpCenterListAdapter extends RecyclerView.Adapter<HelpCenterListAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<HelpIndexInfo> mList;
    private LayoutInflater mLayoutInflater;



    public HelpCenterListAdapter(Context context, List<HelpIndexInfo> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Optional; while it is null, row taps still reach onClick but are not passed on.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        holder.mTv_item_name.setText(mList.get(position).getName());
        // The row view's tag, set next, is the one onClick reads; the text view's tag is not read
        // in this class.
        holder.mTv_item_name.setTag(position);
        holder.itemView.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_but_right_arrow, parent, false);
        ListAddressAdapterViewHolder holder = new ListAddressAdapterViewHolder(view);
        // One shared listener serves every row view, so the tapped row's index has to come from
        // the view's tag, not from the holder.
        view.setOnClickListener(this);
        return holder;
    }

    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_item_name;


        public ListAddressAdapterViewHolder(View itemView) {
            super(itemView);
            mTv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);


        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (mOnItemClickListener != null) {
            // The cast unboxes the Integer tag stored at bind time, so a row must have been bound
            // before it can be clicked; the listener gets null for the view and only the position.
            mOnItemClickListener.onRcItemClick(null, (int) v.getTag());
        }
    }


    public interface OnRecyclerViewItemClickListener {
        void onRcItemClick(View view, int position);
    }

}
