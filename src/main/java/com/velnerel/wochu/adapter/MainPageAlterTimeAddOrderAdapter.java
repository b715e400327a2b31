/*
 * Lists delivery addresses as rows showing region, address and street number with a checkbox, and
 * lets at most one clicked address stay checked. Checked state lives on each
 * DeliveryAddresslistInfo and binding copies it to the checkbox. A row click clears the previously
 * clicked item, toggles the clicked one, rebinds all rows and reports the new state and position
 * to OnMyCheckedChangeListener. mSelectedItem remembers the last clicked position and is -1 before
 * any click.
 */
package com.velnerel.wochu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddresslistInfo;

import java.util.List;

public class MainPageAlterTimeAddOrderAdapter extends RecyclerView.Adapter<MainPageAlterTimeAddOrderAdapter.ListAddressAdapterViewHolder> implements View.OnClickListener {

    private Context                     mContext;
    private List<DeliveryAddresslistInfo> mList;
    private OnRecyclerViewCityItemClickListener mOnItemClickListener = null;
    private LayoutInflater mLayoutInflater;
    private OnMyCheckedChangeListener mOnMyCheckedChangeListener;
    //定义一个全局变量记录当前的选择状态
    int mSelectedItem=-1;

    @SuppressLint("UseSparseArrays")
    public MainPageAlterTimeAddOrderAdapter(Context pContext, List<DeliveryAddresslistInfo> pList) {
        mContext = pContext;
        mList = pList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmOnItemClickListener(OnRecyclerViewCityItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }

    public void setmOnMyCheckedChangeListener(OnMyCheckedChangeListener mOnMyCheckedChangeListener) {
        this.mOnMyCheckedChangeListener = mOnMyCheckedChangeListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(ListAddressAdapterViewHolder holder, int position) {
        String streetNumber = mList.get(position).getStreetNumber();
        // The text joins region and address with a full-width comma and appends the street number,
        // using an empty string when it is null.
        holder.mAddress_name.setText(mList.get(position).getRegion()+"，"+mList.get(position).getAddress()+(streetNumber==null?"":streetNumber));
        holder.mCb_add_selected.setChecked(mList.get(position).isChecked());
        // The position tag is what the adapter-level onClick reads to pass an index to
        // OnRecyclerViewCityItemClickListener.
        holder.itemView.setTag(position);

    }

    @Override
    public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_select_alter_address, viewGroup, false);
        return new ListAddressAdapterViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        //将点击事件回调到recyclerView的onClick事件
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onRcItemClick(null, (Integer) v.getTag());
        }
    }

    /**
     * Non-static, so the click handler can read and change the adapter's list and mSelectedItem.
     */
    public class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView mAddress_name;
        CheckBox mCb_add_selected;

        public ListAddressAdapterViewHolder(View itemView) {
            super(itemView);
            mAddress_name = (TextView) itemView.findViewById(R.id.address_name);
            mCb_add_selected = (CheckBox) itemView.findViewById(R.id.cb_add_selected);
            //将创建的View注册点击事件
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: with item 2 last clicked, clicking item 5 unchecks item 2, then
                    // toggles item 5 to checked and reports (true, 5); clicking item 5 again skips
                    // this step and reports (false, 5).
                    if(getAdapterPosition()!=mSelectedItem && mSelectedItem!=-1){
                        //把上一个设置为false
                        mList.get(mSelectedItem).setChecked(false);
                    }

                    // mSelectedItem is set only here, so an item already checked in the list
                    // before any click is not cleared by the first click.
                    mSelectedItem=getAdapterPosition();
                    //切换当前选中项的状态
                    mList.get(mSelectedItem).setChecked(!mList.get(mSelectedItem).isChecked());
                    //更新适配器对象
                    MainPageAlterTimeAddOrderAdapter.this.notifyItemRangeChanged(0,mList.size());
                    // The listener fires after the rebind request, with the toggled item's new
                    // state and position.
                    if (mOnMyCheckedChangeListener != null) {
                        mOnMyCheckedChangeListener.onMyChangeListener(mList.get(mSelectedItem).isChecked(),mSelectedItem);
                    }
                }

            });
        }

    }

    public interface OnRecyclerViewCityItemClickListener {

        void onRcItemClick(View pView, int pPosition);

    }

    /**
     * 自定义接口
     * 切换按钮改变时监听
     */
    public interface OnMyCheckedChangeListener{
        void onMyChangeListener(boolean b,int position);
    }
}
