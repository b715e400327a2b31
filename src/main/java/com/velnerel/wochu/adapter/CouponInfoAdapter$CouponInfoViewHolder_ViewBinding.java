/*
 * Fills and clears the single view field of CouponInfoViewHolder. The constructor finds
 * coupon_des_text in the row view and stores it in the holder, and unbind nulls both that field
 * and the kept holder reference.
 */
package com.velnerel.wochu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class CouponInfoAdapter$CouponInfoViewHolder_ViewBinding implements Unbinder {
  private CouponInfoAdapter.CouponInfoViewHolder target;

  @UiThread
  public CouponInfoAdapter$CouponInfoViewHolder_ViewBinding(CouponInfoAdapter.CouponInfoViewHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the id is missing or is not a TextView; the quoted
    // field name is used in that error.
    target.couponDesText = Utils.findRequiredViewAsType(source, R.id.coupon_des_text, "field 'couponDesText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponInfoAdapter.CouponInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponDesText = null;
  }
}
