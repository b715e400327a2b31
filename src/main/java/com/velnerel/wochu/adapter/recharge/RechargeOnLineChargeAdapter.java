/*
 * Shows recharge amount options in a RecyclerView, one row per GoodsEntity with price, optional
 * discount text and a checkbox. Selection lives both in mSelectedItem and in each entity's checked
 * flag. Tapping a row's checkbox area clears the previous entity, toggles the tapped one, rebinds
 * every row and reports the new state to OnMyCheckedChangeListener. Tapping elsewhere on the row
 * only forwards the position to OnRecyclerViewItemClickListener. The list is kept by reference, so
 * the entities carry the selection across rebinds.
 */
package com.velnerel.wochu.adapter.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class RechargeOnLineChargeAdapter extends RecyclerView.Adapter<RechargeOnLineChargeAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<RechargeListBean.GoodsEntity> mDatas;


    public RechargeOnLineChargeAdapter(Context context, List<RechargeListBean.GoodsEntity> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Index of the row last tapped in its checkbox area, or -1 before any such tap; it is not read
     * from the entities' checked flags.
     */
    int mSelectedItem = -1;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnMyCheckedChangeListener onMyCheckedChangeListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener onMyCheckedChangeListener) {
        this.onMyCheckedChangeListener = onMyCheckedChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_recharge_online_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        //充值   ¥ 充值金额
        holder.tvRechargeMoney.setText("充值 ¥ " + mDatas.get(position).getPrice());
        // getDisplayAmount must not return null, since equals is called on it; an empty string
        // hides the label with INVISIBLE, which keeps its space in the row.
        if (!mDatas.get(position).getDisplayAmount().equals("")) {
            holder.tvRechargeDiscount.setVisibility(View.VISIBLE);
            holder.tvRechargeDiscount.setText(mDatas.get(position).getDisplayAmount());
        } else {
            holder.tvRechargeDiscount.setVisibility(View.INVISIBLE);
        }


        //是否选中
        holder.cbChecked.setChecked(mDatas.get(position).isChecked());


        // Uses the position captured at bind time and passes null as the view argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onRcItemClick(null, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onRcItemClick(View view, int position);
    }

    public interface OnMyCheckedChangeListener {
        void onMyChangeListener(boolean isChecked, int position);

    }

    /**
     * Inner class so its click handler can read and change the enclosing adapter's data, selection
     * index and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recharge_money)
        TextView tvRechargeMoney;
        @BindView(R.id.tv_recharge_discount)
        TextView tvRechargeDiscount;
        @BindView(R.id.cb_checked)
        CheckBox cbChecked;
        @BindView(R.id.rl_cb)
        RelativeLayout rlCb;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The old choice is cleared only when a different row is tapped. Example: with
                    // row 2 selected, tapping row 5 unchecks entity 2 and checks entity 5; tapping
                    // row 5 again unchecks it while mSelectedItem stays 5.
                    if (getAdapterPosition() != mSelectedItem && mSelectedItem != -1) {
                        mDatas.get(mSelectedItem).setChecked(false);
                    }
                    mSelectedItem = getAdapterPosition();
                    mDatas.get(mSelectedItem).setChecked(!mDatas.get(mSelectedItem).isChecked());
                    // Rebinds every row so all checkboxes match the flags just changed.
                    RechargeOnLineChargeAdapter.this.notifyItemRangeChanged(0, mDatas.size());
                    if (onMyCheckedChangeListener != null) {
                        // Reports the tapped row's new flag, which is false when a checked row was
                        // tapped again.
                        onMyCheckedChangeListener.onMyChangeListener(mDatas.get(mSelectedItem).isChecked(), mSelectedItem);
                    }
                }
            };

            rlCb.setOnClickListener(onClickListener);
        }

    }


}
