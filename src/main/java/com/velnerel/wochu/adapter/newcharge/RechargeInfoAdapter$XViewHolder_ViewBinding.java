/*
 * Fills the five view fields of RechargeInfoAdapter.XViewHolder from the item view by id, and sets
 * them back to null on unbind. Each lookup uses Utils.findRequiredViewAsType, so a missing id or a
 * view of the wrong type fails at bind time; the field name string is there for that failure's
 * message. unbind can succeed only once per binding, because it clears the target reference as it
 * goes.
 */
package com.velnerel.wochu.adapter.newcharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class RechargeInfoAdapter$XViewHolder_ViewBinding implements Unbinder {
  private RechargeInfoAdapter.XViewHolder target;

  @UiThread
  public RechargeInfoAdapter$XViewHolder_ViewBinding(RechargeInfoAdapter.XViewHolder target,
      View source) {
    this.target = target;

    // All five lookups must succeed before the holder can be used, since RechargeInfoAdapter reads
    // these fields during bind and in its rlCb click listener.
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    target.tvRechargeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_discount, "field 'tvRechargeDiscount'", TextView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cbChecked'", CheckBox.class);
    target.rlCb = Utils.findRequiredViewAsType(source, R.id.rl_cb, "field 'rlCb'", RelativeLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeInfoAdapter.XViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this binding keeps no hold on the
    // holder afterwards.
    this.target = null;

    target.tvRechargeMoney = null;
    target.tvRechargeDiscount = null;
    target.cbChecked = null;
    target.rlCb = null;
    target.rlRoot = null;
  }
}
