/*
 * Binds a list of question-and-answer pairs to RecyclerView rows, each row showing one question
 * text and its answer text. The adapter keeps the list it was given and reads it on every bind, so
 * changes to that list show only after the adapter is notified. Rows have no click handling.
 */
package com.velnerel.wochu.adapter.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.help.HelpContentListInfo;

import java.util.List;

public class HelpCenterListContentAdapter extends RecyclerView.Adapter<HelpCenterListContentAdapter.ListAddressAdapterViewHolder> {

    private Context mContext;
    private List<HelpContentListInfo> mList;
    private LayoutInflater mLayoutInflater;

    public HelpCenterListContentAdapter(Context context, List<HelpContentListInfo> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public int getItemCount() {
        // Zero rows for a null list, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        // Both text views are set on every bind, so a recycled row never keeps the previous
        // question or answer; the tags hold the position, but nothing here reads them.
        holder.mTv_content_q.setText(mList.get(position).getQuestion());
        holder.mTv_content_q.setTag(position);
        holder.mTv_content_a.setText(mList.get(position).getAnswer());
        holder.mTv_content_a.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_help_center_content_list, parent, false);
        ListAddressAdapterViewHolder holder = new ListAddressAdapterViewHolder(view);
        return holder;
    }

    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_content_q;
        TextView mTv_content_a;

        public ListAddressAdapterViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, when the row is inflated, and are reused
            // on each rebind.
            mTv_content_q = (TextView) itemView.findViewById(R.id.tv_content_q);
            mTv_content_a = (TextView) itemView.findViewById(R.id.tv_content_a);

        }
    }

}
