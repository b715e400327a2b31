/*
 * Lists payment methods in a RecyclerView as single-choice rows with icon, name, optional
 * description and a checkbox. The constructor checks entries marked as default and records the
 * index in mSelectedItem. Tapping a row's checkbox area unchecks the old choice in the data and in
 * its checkbox when that row is laid out, then checks the tapped row and tells
 * OnMyCheckedChangeListener. Tapping elsewhere on the row forwards the position to
 * OnRecyclerViewItemClickListener. The payload overload can update only the checkbox from a Bundle
 * instead of rebinding the whole row.
 */
package com.velnerel.wochu.adapter.recharge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.recharge.RechargeListBean;
import com.velnerel.wochu.utils.pay.PayIconUtils;

import java.util.List;

public class RechargeOnLinePayAdapter extends RecyclerView.Adapter<RechargeOnLinePayAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<RechargeListBean.PaytypesEntity> mDatas;
    /**
     * -1 means nothing is selected; otherwise it indexes the checked entry in mDatas.
     */
    private int mSelectedItem = -1;
    /**
     * The RecyclerView this adapter fills, used to reach the holder of the old selection directly.
     */
    private RecyclerView rv;

    public RechargeOnLinePayAdapter(Context context, List<RechargeListBean.PaytypesEntity> datas, RecyclerView rv) {
        mContext = context;
        mDatas = datas;
        this.rv = rv;
        mLayoutInflater = LayoutInflater.from(context);
        // Runs before any bind, so the default entry is checked on first display.
        setDefault();
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnMyCheckedChangeListener onMyCheckedChangeListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener onMyCheckedChangeListener) {
        this.onMyCheckedChangeListener = onMyCheckedChangeListener;
    }

    private void setDefault() {

        if (mDatas != null && mDatas.size() > 0) {

            for (int i = 0; i < mDatas.size(); i++) {
                // Later matches overwrite mSelectedItem, so it ends at the last entry whose
                // isDefault is 1.
                if (mDatas.get(i).getIsDefault() == 1) {
                    mSelectedItem = i;
                    mDatas.get(i).setChecked(true);
                }

            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_recharge_online_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //支付类型图标
        holder.ivPayIcon.setImageResource(PayIconUtils.getPayIconById(mDatas.get(position).getId()));
        //支付类型名称
        holder.tvPayName.setText(mDatas.get(position).getName());

        //有描述时显示描述标签
        if (!TextUtils.isEmpty(mDatas.get(position).getDescription())) {
            holder.tvExpressInfo.setVisibility(View.VISIBLE);
        } else {
            holder.tvExpressInfo.setVisibility(View.GONE);
        }

        //描述内容
        if (!TextUtils.isEmpty(mDatas.get(position).getDescription())) {
            holder.tvExpress.setVisibility(View.VISIBLE);
            holder.tvExpress.setText(mDatas.get(position).getDescription());
        } else {
            holder.tvExpress.setVisibility(View.GONE);
            // The text is still replaced while hidden, so a recycled row does not keep an earlier
            // description.
            holder.tvExpress.setText(mDatas.get(position).getDescription());
        }

        //选择支付方式
        holder.cbPayChecked.setChecked(mDatas.get(position).isChecked());


        // Acts on the position captured at bind time. Example: with row 0 selected and on screen,
        // tapping row 3 unchecks entity 0 and its checkbox, checks entity 3 and reports (true, 3).
        // Tapping the selected row leaves it checked.
        holder.rlCb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no earlier selection there is no entity to uncheck.
                if (mSelectedItem != -1) {
                    mDatas.get(mSelectedItem).setChecked(false);
                }
                // The lookup returns null when the old row is not laid out. notifyItemChanged then
                // makes the adapter rebind that row from its now-cleared flag.
                ViewHolder selectedHolder = (ViewHolder) rv.findViewHolderForLayoutPosition(mSelectedItem);
                if (selectedHolder != null) {
                    selectedHolder.cbPayChecked.setChecked(false);
                } else {
                    notifyItemChanged(mSelectedItem);
                }
                mSelectedItem = position;
                mDatas.get(mSelectedItem).setChecked(true);
                // Sets the tapped checkbox directly rather than rebinding the row.
                holder.cbPayChecked.setChecked(true);
                if (onMyCheckedChangeListener != null) {
                    onMyCheckedChangeListener.onMyChangeListener(true, position);
                }

            }
        });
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
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read; it
        // must be a Bundle, and only the checkbox changes, and only when the Bundle holds
        // KEY_BOOLEAN.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean isChecked = bundle.getBoolean("KEY_BOOLEAN");
                holder.cbPayChecked.setChecked(isChecked);
            }
        }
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pay_icon)
        ImageView ivPayIcon;
        @BindView(R.id.tv_pay_name)
        TextView tvPayName;
        @BindView(R.id.tv_express_info)
        TextView tvExpressInfo;
        @BindView(R.id.tv_express)
        TextView tvExpress;
        @BindView(R.id.cb_pay_checked)
        CheckBox cbPayChecked;
        @BindView(R.id.rl_cb)
        RelativeLayout rlCb;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

    }


}
