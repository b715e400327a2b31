/*
 * Lists recharge options, each showing its price and optional discount text, with a checkbox that
 * selects one option. The constructor marks each option whose isDefault is 1 as checked, so a
 * default is selected before any tap. The checked state lives on each GoodsEntity, and
 * mSelectedItem holds the index of the last selection. Tapping the rlCb area moves or toggles the
 * selection, rebinds every row and reports the result to OnMyCheckedChangeListener. Tapping
 * elsewhere on the row only passes the bound position to OnRecyclerViewItemClickListener.
 */
package com.velnerel.wochu.adapter.newcharge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.recharge.RechargeListBean;

import java.util.List;

public class RechargeInfoAdapter extends RecyclerView.Adapter<RechargeInfoAdapter.XViewHolder> {
    private Context mContext;
    private List<RechargeListBean.GoodsEntity> mDatas;
    private RecyclerView rv;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnMyCheckedChangeListener onMyCheckedChangeListener;
    private LayoutInflater mLayoutInflater;
    /**
     * -1 means no option is selected; it stays -1 if no entry has isDefault 1.
     */
    private int mSelectedItem = -1;

    public RechargeInfoAdapter(Context context, List<RechargeListBean.GoodsEntity> data, RecyclerView rv) {
        mContext = context;
        this.mDatas = data;
        this.rv = rv;
        this.mLayoutInflater = LayoutInflater.from(context);
        setDefault();
    }

    /**
     * If entries 1 and 3 both have isDefault 1, both are set checked and mSelectedItem ends at 3,
     * because the loop keeps the last match.
     */
    private void setDefault() {
        if (mDatas != null && mDatas.size() > 0){
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getIsDefault() == 1) {
                    mSelectedItem = i;
                    mDatas.get(i).setChecked(true);
                }
            }
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onRecyclerViewItemClickListener = listener;
    }
    public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener listener) {
        onMyCheckedChangeListener = listener;
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_recharge_online_charge_new, parent, false);
        return new XViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final XViewHolder holder, final int position) {
        // The background drawable, the selected state and the checkbox all follow the entry's
        // checked flag, so rebinding a row redraws its selection.
        if (mDatas.get(position).isChecked()) {
            holder.rlRoot.setBackgroundResource(R.drawable.bg_item_recharge_online_charge_selected);
        } else {
            holder.rlRoot.setBackgroundResource(R.drawable.bg_item_recharge_online_charge);
        }
        holder.rlRoot.setSelected(mDatas.get(position).isChecked());
        holder.cbChecked.setChecked(mDatas.get(position).isChecked());
        holder.tvRechargeMoney.setText("充值 ¥ " + mDatas.get(position).getPrice());
        // TextUtils.isEmpty is true for both null and empty text, and in either case the discount
        // line is removed from the layout.
        if (!TextUtils.isEmpty(mDatas.get(position).getDisplayAmount())) {
            holder.tvRechargeDiscount.setVisibility(View.VISIBLE);
            holder.tvRechargeDiscount.setText(mDatas.get(position).getDisplayAmount());
        } else {
            holder.tvRechargeDiscount.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onRecyclerViewItemClickListener != null) {
                    // The view argument is always null; listeners receive only the position
                    // captured at bind time.
                    onRecyclerViewItemClickListener.onRcItemClick(null, position);
                }
            }
        });
    }
    @Override
    public void onBindViewHolder(XViewHolder holder, int position, List<Object> payloads) {
        // With no payload the row is fully rebound; otherwise only the first payload is read, it
        // is cast to Bundle, and only the checkbox is updated from "KEY_BOOLEAN".
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            Bundle o = (Bundle) payloads.get(0);
            if (o.containsKey("KEY_BOOLEAN")){
                boolean checkState = o.getBoolean("KEY_BOOLEAN");
                holder.cbChecked.setChecked(checkState);
            }
        }
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * An inner, non-static class so that its click listener can reach mDatas, mSelectedItem and
     * the adapter's notify methods.
     */
    public class XViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recharge_money)
        TextView tvRechargeMoney;
        @BindView(R.id.tv_recharge_discount)
        TextView tvRechargeDiscount;
        @BindView(R.id.cb_checked)
        CheckBox cbChecked;
        @BindView(R.id.rl_cb)
        RelativeLayout rlCb;
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;

        public XViewHolder(View itemView) {
            super(itemView);
            // Must run before rlCb is used below, because ButterKnife.bind is what fills the
            // annotated fields.
            ButterKnife.bind(this, itemView);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With option 1 selected, a tap on row 3 unchecks option 1 and checks option
                    // 3; a second tap on row 3 skips this clearing and toggles option 3 off, so
                    // the callback then reports false for 3.
                    if (getAdapterPosition() != mSelectedItem && mSelectedItem != -1) {
                        mDatas.get(mSelectedItem).setChecked(false);
                    }
                    mSelectedItem = getAdapterPosition();
                    mDatas.get(mSelectedItem).setChecked(!mDatas.get(mSelectedItem).isChecked());
                    // Rebinds every row without a payload, so both the old row and the new row go
                    // through the full onBindViewHolder.
                    notifyItemRangeChanged(0, mDatas.size());
                    if(onMyCheckedChangeListener!=null){
                        onMyCheckedChangeListener.onMyChangeListener(mDatas.get(mSelectedItem).isChecked(),mSelectedItem);
                    }
                }
            };
            // Only the rlCb area gets the selection listener; a tap on the rest of the row reaches
            // the item listener set in onBindViewHolder.
            rlCb.setOnClickListener(onClickListener);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onRcItemClick(View view, int position);
    }

    public interface OnMyCheckedChangeListener {
        void onMyChangeListener(boolean ischeckd,int position);
    }
}
