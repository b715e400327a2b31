/*
 * Binds the views of RechargeOnLineFragment by id, in the form ButterKnife generates. The
 * constructor assigns six fields on the fragment and wires two click sources to its single
 * onViewClicked method. unbind reverses this: it clears the fields and detaches the two listeners.
 * A second call to unbind throws, because target is cleared on the first one.
 */
package com.velnerel.wochu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.velnerel.wochu.view.NoScrollRecyclerview;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

/**
 * ButterKnife binding for RechargeOnLineFragment, written in the form of the generated ones beside it.
 */
public class RechargeOnLineFragment_ViewBinding implements Unbinder {
  private RechargeOnLineFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the
   * fragment's fields have been cleared.
   */
  private View view_tv_bottom;

  private View view_tv_recharge_agreement;

  @UiThread
  public RechargeOnLineFragment_ViewBinding(final RechargeOnLineFragment target, View source) {
    this.target = target;

    View view;
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // findRequiredView throws when the layout lacks the id. The message text names the field and
    // method, so a failure points at what was being bound.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    view_tv_bottom = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession. Both this
    // view and the agreement link call the same onViewClicked, which has to tell them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_agreement, "field 'tvRechargeAgreement' and method 'onViewClicked'");
    target.tvRechargeAgreement = Utils.castView(view, R.id.tv_recharge_agreement, "field 'tvRechargeAgreement'", TextView.class);
    view_tv_recharge_agreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.rvItemRecharge = Utils.findRequiredViewAsType(source, R.id.rv_item_recharge, "field 'rvItemRecharge'", NoScrollRecyclerview.class);
    target.rvItemPayList = Utils.findRequiredViewAsType(source, R.id.rv_item_pay_list, "field 'rvItemPayList'", NoScrollRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeOnLineFragment target = this.target;
    // target being null marks the binding as already released, so a second unbind fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvBottom = null;
    target.tvRechargeAgreement = null;
    target.cbAgreement = null;
    target.rvItemRecharge = null;
    target.rvItemPayList = null;

    // Listeners are removed from the saved views so that they no longer hold the old fragment
    // through the anonymous classes.
    view_tv_bottom.setOnClickListener(null);
    view_tv_bottom = null;
    view_tv_recharge_agreement.setOnClickListener(null);
    view_tv_recharge_agreement = null;
  }
}
