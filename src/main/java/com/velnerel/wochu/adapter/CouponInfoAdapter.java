/*
 * Lists order coupons, one row per OrderCoupon, each showing its voucherName in the
 * item_coupon_des layout. onCreateViewHolder builds the row and its CouponInfoViewHolder, and
 * bindItemData writes the name into the holder's bound TextView.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.checkout.CouponWrap;

import java.util.List;

public class CouponInfoAdapter extends MyBaseAdapter<CouponWrap.OrderCoupon, CouponInfoAdapter.CouponInfoViewHolder> {
    public CouponInfoAdapter(Activity activity, List<CouponWrap.OrderCoupon> datas) {
        super(activity, datas);
    }

    @Override
    protected void bindItemData(CouponInfoViewHolder holder, CouponWrap.OrderCoupon orderCoupon, int position) {
        holder.couponDesText.setText(orderCoupon.voucherName);
    }

    @Override
    public CouponInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row's layout parameters resolve from
        // the list, while attachment is left to the list.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_coupon_des, parent, false);
        return new CouponInfoViewHolder(view);
    }

    static class CouponInfoViewHolder extends MyBaseViewHolder {
        /**
         * Not private, because the binding class assigns this field directly in its constructor
         * and clears it in unbind.
         */
        @BindView(R.id.coupon_des_text)
        TextView couponDesText;

        public CouponInfoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
