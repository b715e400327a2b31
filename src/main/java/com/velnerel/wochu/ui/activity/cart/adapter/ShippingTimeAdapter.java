/*
 * Lists delivery time slots for one date, each showing its time, an availability label and a check
 * icon driven by the slot's isEnable and isCheck. Tapping a full slot shows the reason given to
 * the constructor as a toast. Tapping an enabled slot checks it, unchecks the previous one,
 * rebinds the list and calls OnChoiceTimeListener; tapping the slot that is already checked only
 * calls the listener. The checked slot is tracked in selectedShippingTime, which binding refreshes
 * and setData clears when a new list arrives.
 */
package com.velnerel.wochu.ui.activity.cart.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.cart.ShippingTime;
import com.velnerel.wochu.util.ToastUtil;

import java.util.List;

public class ShippingTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShippingTime> datas;
    private Context mContext;
    private ShippingTime selectedShippingTime;
    private View selectedView;
    /**
     * Toast text for taps on disabled slots; it comes from the constructor and is kept when
     * setData replaces the list.
     */
    private String datasTimeReason;

    public ShippingTimeAdapter(Context context, List<ShippingTime> datas, String reason) {
        this.mContext = context;
        this.datas = datas;
        //时间不可用原因
        this.datasTimeReason = reason;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ShippingTime shippingTime = datas.get(position);
        viewHolder.tvShippingTime.setText(shippingTime.shippingTime);
        if (shippingTime.isEnable) {
            viewHolder.tvChoiceDesc.setText("可选择");
        } else {
            viewHolder.tvChoiceDesc.setText("已约满");
        }
        viewHolder.tvShippingTime.setEnabled(shippingTime.isEnable);
        viewHolder.tvChoiceDesc.setEnabled(shippingTime.isEnable);
        viewHolder.ivChoice.setEnabled(shippingTime.isEnable);
        viewHolder.ivChoice.setSelected(shippingTime.isCheck);
        // Remembered so that a later tap can uncheck it; if several slots are checked, the last
        // one bound is kept.
        if (shippingTime.isCheck) {
            selectedShippingTime = shippingTime;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A disabled slot can't be chosen, so the tap ends after the toast.
                if (!shippingTime.isEnable) {
                    Toast toast = ToastUtil.makeText(mContext, datasTimeReason);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }
                // Tapping the chosen slot again changes nothing, but the listener is still
                // notified.
                if (shippingTime.isCheck) {
                    if (ShippingTimeAdapter.this.mListener != null) {
                        ShippingTimeAdapter.this.mListener.onChoiceTime();
                    }
                } else {
                    shippingTime.isCheck = true;
                    // The icon is updated at once; the notifyDataSetChanged below rebinds all
                    // rows, which also clears the previous slot's icon.
                    viewHolder.ivChoice.setSelected(true);
                    // The previous slot is always a different one here, because tapping the
                    // checked slot takes the branch above.
                    if (selectedShippingTime != null)
                        selectedShippingTime.isCheck = false;
                    selectedShippingTime = shippingTime;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onChoiceTime();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShippingTime;
        private final TextView tvChoiceDesc;
        private final ImageView ivChoice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvShippingTime = (TextView) itemView.findViewById(R.id.tv_shipping_time);
            tvChoiceDesc = (TextView) itemView.findViewById(R.id.tv_choice_desc);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
        }
    }

    public interface OnChoiceTimeListener {
        void onChoiceTime();
    }

    OnChoiceTimeListener mListener;

    public void setOnClickListener(OnChoiceTimeListener onClickListener) {
        this.mListener = onClickListener;
    }

    /**
     * Drops the remembered slot so that a slot from the old list is never unchecked later; binding
     * finds the checked slot in the new list again.
     */
    public void setData(List<ShippingTime> list) {
        this.datas = list;
        selectedShippingTime = null;
        notifyDataSetChanged();
    }
}
