/*
 * Shows Baidu map POI search results in a RecyclerView, one row per PoiInfo with its name and
 * address, and reports row taps by position. The ViewHolder looks up the two text views once, when
 * a row is inflated. onBindViewHolder fills them from the list entry and installs a click handler.
 * That handler forwards the tap to any listener set through setOnClickListener.
 */
package com.velnerel.wochu.ui.activity.addressmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;

import java.util.List;

public class SearchAddressAdapter extends RecyclerView.Adapter<SearchAddressAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored as passed, not copied, so the caller's later changes show up when rows are bound or
     * counted.
     */
    private List<PoiInfo> datas;
   /**
    * Stays null until setOnClickListener is called; while null, taps only reach the analytics
    * call.
    */
   OnItemClickListener mListener;


    public SearchAddressAdapter(Context context, List<PoiInfo> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        PoiInfo info = datas.get(position);
        holder.tvAddress.setText(info.name);
        holder.tvAddressStatus.setText(info.address);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics agent before the listener runs.
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    // Hands back the position this row was bound with, which the listener uses to
                    // index its own copy of the list.
                    mListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void setOnClickListener(OnItemClickListener listener){

        this.mListener = listener;


    }


    public interface OnItemClickListener{
        void  onItemClick(int position);

    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvAddress;
        private final TextView tvAddressStatus;


        public ViewHolder(View view) {
            super(view);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvAddressStatus = (TextView) view.findViewById(R.id.tv_address_desc);

        }
    }
}
