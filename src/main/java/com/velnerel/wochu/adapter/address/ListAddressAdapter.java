/*
 * Renders ListAddressItemInfo entries as card rows in a RecyclerView, with no checkbox in the row.
 * onCreateViewHolder inflates item_rc_acc_rec_goo_add_man, and ButterKnife fills the holder's view
 * fields. Then onBindViewHolder writes the consignee, mobile, composed address, address name and
 * default label for each position. If an item-click listener was set beforehand, each card reports
 * its current layout position when tapped. The caller's list is kept by reference, so changes to
 * it need an adapter notify.
 */
package com.velnerel.wochu.adapter.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ListAddressAdapter extends RecyclerView.Adapter<ListAddressAdapter.ListAddressAdapterViewHolder>{

    private LayoutInflater mLayoutInflater;
    private List<ListAddressItemInfo> mList;
    private Context mContext;

    private OnMyCheckedChangeListener mOnMyCheckedChangeListener;
    /**
     * Checked only while binding, so the listener takes effect for rows bound after it is set.
     */
    private OnMyItemClickLitener mOnMyItemClickLitener;

    public interface OnMyItemClickLitener {
        public void onMyItemClick(View view, int position);
    }

    public interface OnMyCheckedChangeListener {
        public void onMyChangeListener(CompoundButton buttonView, boolean isChecked, int position);
    }

    public void setmOnMyCheckedChangeListener(OnMyCheckedChangeListener onMyCheckedChangeListener){
        this.mOnMyCheckedChangeListener = onMyCheckedChangeListener;
    }

    public void setmOnMyItemClickLitener(OnMyItemClickLitener onMyItemClickLitener){
        this.mOnMyItemClickLitener = onMyItemClickLitener;
    }

    /**
     * Stores the list as passed, without a copy, and creates the inflater once from the context.
     */
    public ListAddressAdapter(Context context, List<ListAddressItemInfo> list){
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList == null ? 0 :mList.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ListAddressAdapterViewHolder holder, final int position) {
        // The empty-string prefix converts the value to a String, so a null consignee or mobile is
        // shown as the text null.
        holder.tvName.setText(""+mList.get(position).getConsignee());
        holder.tvName.setTag(position);

        holder.tvPhoneNum.setText(""+mList.get(position).getMobile());
        holder.tvPhoneNum.setTag(position);

        // The street number is added only when it is not null. For example, region "X", address
        // "Y" and street "3" give "XY3", while a null street number gives "XY".
        if (mList.get(position).getStreetNumber() == null){
            holder.tvAddressName.setText(mList.get(position).getRegion()+mList.get(position).getAddress());
        }else {
            holder.tvAddressName.setText(mList.get(position).getRegion()+mList.get(position).getAddress()+mList.get(position).getStreetNumber());
        }
        holder.tvAddressName.setTag(position);

        holder.tvAddressFrom.setText(mList.get(position).getAddressName());
        holder.tvAddressFrom.setTag(position);

        // The label is filled only when getIsDefaults returns 1. Other rows get empty text and
        // their background removed.
        if (mList.get(position).getIsDefaults() == 1){
            holder.tvIsDefaultAddress.setText(""+mContext.getResources().getString(R.string.add_man_default_address));
            holder.tvIsDefaultAddress.setTag(position);
        }else {
            holder.tvIsDefaultAddress.setText("");
            holder.tvIsDefaultAddress.setBackground(null);
            holder.tvIsDefaultAddress.setTag(position);
        }

        // A fresh listener replaces any earlier one on the reused card at every bind.
        if (mOnMyItemClickLitener != null){
            holder.cvRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // getLayoutPosition is read when the click happens, so the index reflects the
                    // row's position at that moment and not the one captured at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnMyItemClickLitener.onMyItemClick(v,pos);
                }
            });
        }
    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and parent is passed
        // only for layout params.
        return new ListAddressAdapterViewHolder(mLayoutInflater.inflate(R.layout.item_rc_acc_rec_goo_add_man,parent,false));
    }

    /**
     * Static nested holder whose fields ButterKnife.bind fills through
     * ListAddressAdapter$ListAddressAdapterViewHolder_ViewBinding.
     */
    public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder{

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

        public ListAddressAdapterViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
