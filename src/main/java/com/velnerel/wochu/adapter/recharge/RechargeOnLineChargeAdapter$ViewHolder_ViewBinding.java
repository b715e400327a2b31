/*
 * Looks up the four views of a recharge-amount row by resource id and stores them in the given
 * holder's fields. unbind() clears those fields again so the holder no longer references the
 * views; it must follow construction and can run only once.
 */
package com.velnerel.wochu.adapter.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class RechargeOnLineChargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; set to null by unbind, and a null value is how a repeated
   * unbind is detected.
   */
  private RechargeOnLineChargeAdapter.ViewHolder target;

  @UiThread
  public RechargeOnLineChargeAdapter$ViewHolder_ViewBinding(RechargeOnLineChargeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the stated
    // class, and the message names the field.
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    target.tvRechargeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_discount, "field 'tvRechargeDiscount'", TextView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cbChecked'", CheckBox.class);
    target.rlCb = Utils.findRequiredViewAsType(source, R.id.rl_cb, "field 'rlCb'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeOnLineChargeAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRechargeMoney = null;
    target.tvRechargeDiscount = null;
    target.cbChecked = null;
    target.rlCb = null;
  }
}
