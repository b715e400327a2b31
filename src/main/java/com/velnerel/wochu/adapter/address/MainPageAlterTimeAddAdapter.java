/*
 * Lists DeliveryAddresslistInfo entries in a RecyclerView. Only rows whose default flag is 1 show
 * their checkbox, already ticked, and the others hide it. Rows are inflated from
 * item_rc_rec_goo_add_time and filled from mList in onBindViewHolder. If a click listener has been
 * set, a tap on the whole row reports its current layout position through
 * OnRecyclerViewCityItemClickListener.
 */
package com.velnerel.wochu.adapter.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddresslistInfo;

import java.util.List;

public class MainPageAlterTimeAddAdapter extends RecyclerView.Adapter<MainPageAlterTimeAddAdapter.ListAddressAdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<DeliveryAddresslistInfo> mList;
    private Context mContext;
    /**
     * Consulted only during binding, so rows bound while it is null get no click handler until
     * they are bound again.
     */
    private OnRecyclerViewCityItemClickListener onItemClickListener;
    int mSelectedItem = -1;

    @SuppressLint("UseSparseArrays")
    public MainPageAlterTimeAddAdapter(Context context, List<DeliveryAddresslistInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerViewCityItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final ListAddressAdapterViewHolder holder, final int position) {

        // The street number is read once so that the null check and the text below use the same
        // value.
        String streetNumber = mList.get(position).getStreetNumber();
        holder.tvName.setText(mList.get(position).getConsignee());
        holder.tvPhoneNum.setText(mList.get(position).getMobile());
        // Default rows show a ticked checkbox, and other rows hide it with GONE, which also frees
        // its space in the layout.
        if (mList.get(position).getIsDefault() == 1) {
            holder.cbAddSelected.setChecked(true);
            holder.cbAddSelected.setVisibility(View.VISIBLE);
        } else {
            holder.cbAddSelected.setVisibility(View.GONE);
        }
        // The address joins region and address with a full-width comma and appends the street
        // number only when it is not null. For example, "R", "A" and "12" give "R，A12", and a null
        // street gives "R，A".
        holder.tvAddressName.setText(mList.get(position).getRegion() + "，" + mList.get(position).getAddress() + (streetNumber == null ? "" : streetNumber));
        holder.tvAddressFrom.setText(mList.get(position).getAddressName());
        // 将position保存在itemView的Tag中
        holder.itemView.setTag(position);
        if (onItemClickListener != null) {
            // The listener is set on the whole itemView and replaced at every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is taken at click time, so it tracks moves made after binding
                    // instead of using the bound position.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onRcItemClick(v,pos);
                }
            });
        }
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView adds it to parent itself.
     */
    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = mLayoutInflater.inflate(R.layout.item_rc_rec_goo_add_time, parent, false);
        // 实例化ViewHolder
        ListAddressAdapterViewHolder viewHolder = new ListAddressAdapterViewHolder(v);
        return viewHolder;
    }

    // 重写的自定义ViewHolder
    public class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_person)
        ImageView ivPerson;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone_num)
        TextView tvPhoneNum;
        @BindView(R.id.cb_add_selected)
        CheckBox cbAddSelected;
        @BindView(R.id.iv_loc)
        ImageView ivLoc;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_address_from)
        TextView tvAddressFrom;
        @BindView(R.id.cv_root)
        CardView cvRoot;

        /**
         * ButterKnife.bind fills the fields above through
         * MainPageAlterTimeAddAdapter$ListAddressAdapterViewHolder_ViewBinding. Because this
         * holder is an inner, non-static class, each instance also keeps a reference to its
         * adapter.
         */
        public ListAddressAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the clicked row view and the layout position read when the tap happened.
     */
    public interface OnRecyclerViewCityItemClickListener {
        void onRcItemClick(View view, int position);
    }

}
