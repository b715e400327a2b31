/*
 * Looks up the six views of a payment-method row by resource id and stores them in the given
 * holder's fields. unbind() nulls those fields and drops the holder, so it must follow
 * construction and may run only once.
 */
package com.velnerel.wochu.adapter.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class RechargeOnLinePayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private RechargeOnLinePayAdapter.ViewHolder target;

  @UiThread
  public RechargeOnLinePayAdapter$ViewHolder_ViewBinding(RechargeOnLinePayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the stated class, with the
    // field name in the message.
    target.ivPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'ivPayIcon'", ImageView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.tvExpressInfo = Utils.findRequiredViewAsType(source, R.id.tv_express_info, "field 'tvExpressInfo'", TextView.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
    target.cbPayChecked = Utils.findRequiredViewAsType(source, R.id.cb_pay_checked, "field 'cbPayChecked'", CheckBox.class);
    target.rlCb = Utils.findRequiredViewAsType(source, R.id.rl_cb, "field 'rlCb'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeOnLinePayAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPayIcon = null;
    target.tvPayName = null;
    target.tvExpressInfo = null;
    target.tvExpress = null;
    target.cbPayChecked = null;
    target.rlCb = null;
  }
}
