/*
 * Shows delivery dates as text items whose enabled and selected states come from each
 * ShippingDate's isEnable and isCheck. Tapping a date while a listener is set checks it and
 * unchecks the previously selected date. When the date really changes, its time slots are reset so
 * that only its first enabled ShippingTime is checked. The listener then gets the tapped position
 * and every row is rebound. selectedShippingDate tracks the choice and is refreshed during binding
 * from whichever date has isCheck set.
 */
package com.velnerel.wochu.ui.activity.cart.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.cart.ShippingDate;
import com.velnerel.wochu.beans.cart.ShippingTime;

import java.util.List;

public class ShippingDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until a checked date is bound or a date is tapped.
     */
    private ShippingDate selectedShippingDate;
    private List<ShippingDate> datas;
    private Context mContext;

    public ShippingDateAdapter(Context context, List<ShippingDate> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ShippingDate shippingDate = datas.get(position);
        viewHolder.tv.setText(shippingDate.shippingWeek);
        viewHolder.tv.setEnabled(shippingDate.isEnable);
        viewHolder.tv.setSelected(shippingDate.isCheck);

        if (shippingDate.isCheck) {
            selectedShippingDate = shippingDate;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a listener, a tap changes nothing.
                if (ShippingDateAdapter.this.mListener != null) {
                    shippingDate.isCheck = true;
                    //换日期：时间设置为第一个可用时间点
                    if (selectedShippingDate != null) {
                        // Tapping the date that is already selected skips the reset, so its chosen
                        // time is kept.
                        if (selectedShippingDate != shippingDate) {
                            selectedShippingDate.isCheck = false;
                            //新选日期的时间必须重新选
                            List<ShippingTime> shippingTimeList = shippingDate.shippingTimeList;
                            if (shippingTimeList != null && shippingTimeList.size() > 0) {
                                //清空该日期已选的时间
                                for (ShippingTime shippingTime1 : shippingTimeList) {
                                    if (shippingTime1.isCheck)
                                        shippingTime1.isCheck = false;
                                }
                                //赋值时间
                                ShippingTime shippingTime = null;
                                // Example: slots [disabled, enabled, enabled] end with only the
                                // second one checked; if no slot is enabled, none is checked.
                                for (ShippingTime shippingTime2 : shippingTimeList) {
                                    if (shippingTime2.isEnable) {
                                        shippingTime = shippingTime2;
                                        break;
                                    }
                                }
                                if (shippingTime != null)
                                    shippingTime.isCheck = true;
                            }
                        }
                    }

                    selectedShippingDate = shippingDate;
                    // The listener is called before the rebind, with the position captured when
                    // this row was bound.
                    mListener.onChoiceDateTime(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public interface OnChoiceDateTimeListener {
        void onChoiceDateTime(int parentPosition);
    }

    OnChoiceDateTimeListener mListener;

    /**
     * Registers the date listener; until it is set, taps have no effect.
     */
    public void setOnClickListener(OnChoiceDateTimeListener onClickListener) {
        this.mListener = onClickListener;
    }
}
