/*
 * Shows a list of NoticeListInfo entries in a RecyclerView, one title per row. Each inflated row
 * gets the adapter as its click handler, onBindViewHolder writes the title and tags the row with
 * its position, and onClick hands that tagged position to the listener set through
 * setmOnItemClickListener. The list passed to the constructor is read in place, so later changes
 * show only after the owner notifies the adapter.
 */
package com.velnerel.wochu.adapter.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.NoticeListInfo;

import java.util.List;

public class MsgCenNoticeListAdapter extends RecyclerView.Adapter<MsgCenNoticeListAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<NoticeListInfo> mList;

    /**
     * Null until setmOnItemClickListener is called; onClick ignores taps while it is null.
     */
    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null; //创建item点击监听

    public MsgCenNoticeListAdapter(Context context,List<NoticeListInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no row is ever bound against it.
        return mList==null?0: mList.size();
    }

    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        // Only the notice title is shown, written into the view with id address_name from
        // item_show_notice.
        holder.mAddress_name.setText(mList.get(position).getTitle());
        // Stores the bound position so onClick can recover which notice was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_show_notice, parent, false);
        ListAddressAdapterViewHolder holder = new ListAddressAdapterViewHolder(view);
        // The same adapter listens on every row, which is why the position has to travel in the
        // tag.
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent, then forwards the tagged position, with a null view, when
        // a listener is set.
        VdsAgent.onClick(this, v);
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onRcItemClick(null, (int) v.getTag());
        }
    }

    /**
     * Holds the one text view of a notice row, looked up once per inflated row.
     */
    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mAddress_name;

        public ListAddressAdapterViewHolder(View view) {
            super(view);
            mAddress_name = (TextView) view.findViewById(R.id.address_name);
        }
    }


    /**
     * Receives the row position read from the clicked view's tag; the view argument is null here.
     */
    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }

}
