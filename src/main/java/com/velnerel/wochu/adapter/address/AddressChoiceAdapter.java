/*
 * Shows a list of ListAddressItemInfo entries in a RecyclerView, one card row per address, with
 * the checkbox ticked on entries whose default flag is 1. onCreateViewHolder inflates
 * item_address_choice, and the holder fills its view fields through ButterKnife. onBindViewHolder
 * then copies the entry at that position into the row. If an item-click listener has been set, it
 * also makes the card report the row's current layout position. The list is stored as given, so
 * the caller owns it and must notify the adapter after changing it.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;

import java.util.List;

public class AddressChoiceAdapter extends RecyclerView.Adapter<AddressChoiceAdapter.ListAddressAdapterViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<ListAddressItemInfo> mList;
    private Context mContext;

    private OnMyCheckedChangeListener mOnMyCheckedChangeListener;
    /**
     * Read only in onBindViewHolder, so rows bound while it is null get no card click handler and
     * the listener should be set before the list is shown.
     */
    private OnMyItemClickLitener mOnMyItemClickLitener;

    public interface OnMyItemClickLitener {
        public void onMyItemClick(View view, int position);
    }

    public interface OnMyCheckedChangeListener {
        public void onMyChangeListener(CompoundButton buttonView, boolean isChecked, int position);
    }

    public void setmOnMyCheckedChangeListener(OnMyCheckedChangeListener onMyCheckedChangeListener) {
        this.mOnMyCheckedChangeListener = onMyCheckedChangeListener;
    }

    public void setmOnMyItemClickLitener(OnMyItemClickLitener onMyItemClickLitener) {
        this.mOnMyItemClickLitener = onMyItemClickLitener;
    }

    /**
     * Keeps the caller's list reference without copying it and builds the inflater once from the
     * context.
     */
    public AddressChoiceAdapter(Context context, List<ListAddressItemInfo> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ListAddressAdapterViewHolder holder, final int position) {
        // Concatenating with an empty string turns any value into a String, so a null consignee
        // appears as the word null.
        holder.tvName.setText("" + mList.get(position).getConsignee());
        holder.tvName.setTag(position);

        holder.tvPhoneNum.setText("" + mList.get(position).getMobile());
        holder.tvPhoneNum.setTag(position);

        // The street number is appended only when present. For example, region "A", address "B"
        // and street "7" give "AB7", and with a null street number the text is just "AB".
        if (mList.get(position).getStreetNumber() == null) {
            holder.tvAddressName.setText(mList.get(position).getRegion() + mList.get(position).getAddress());
        } else {
            holder.tvAddressName.setText(mList.get(position).getRegion() + mList.get(position).getAddress() + mList.get(position).getStreetNumber());
        }
        holder.tvAddressName.setTag(position);

        holder.tvAddressFrom.setText(mList.get(position).getAddressName());
        holder.tvAddressFrom.setTag(position);

        // The label depends on getIsDefaults, while the checkbox below uses getIsDefault, so the
        // two flags are read separately.
        if (mList.get(position).getIsDefaults() == 1) {
            holder.tvIsDefaultAddress.setText("" + mContext.getResources().getString(R.string.add_man_default_address));
            holder.tvIsDefaultAddress.setTag(position);
        } else {
            // Rows that are not the default get empty label text and no background.
            holder.tvIsDefaultAddress.setText("");
            holder.tvIsDefaultAddress.setBackground(null);
            holder.tvIsDefaultAddress.setTag(position);
        }
        // 默认选中地址
        if (mList.get(position).getIsDefault()==1) {
            holder.cbAddressSelected.setChecked(true);
        }else {
            holder.cbAddressSelected.setChecked(false);
        }
        // A new click listener is attached on every bind and replaces any earlier one on the same
        // card.
        if (mOnMyItemClickLitener != null) {
            holder.cvRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The layout position is read at click time rather than taken from the
                    // position captured at bind time, so the reported index follows later inserts
                    // or moves.
                    int pos = holder.getLayoutPosition();
                    mOnMyItemClickLitener.onMyItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        return new ListAddressAdapterViewHolder(mLayoutInflater.inflate(R.layout.item_address_choice, parent, false));
    }

    /**
     * Holds the views of one row, which ButterKnife.bind fills through
     * AddressChoiceAdapter$ListAddressAdapterViewHolder_ViewBinding.
     */
    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_person)
        ImageView ivPerson;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone_num)
        TextView tvPhoneNum;
        @BindView(R.id.tv_is_default_address)
        TextView tvIsDefaultAddress;
        @BindView(R.id.iv_loc)
        ImageView ivLoc;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_address_from)
        TextView tvAddressFrom;
        @BindView(R.id.cv_root)
        CardView cvRoot;
        @BindView(R.id.cb_add_selected)
        CheckBox cbAddressSelected;

        public ListAddressAdapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
