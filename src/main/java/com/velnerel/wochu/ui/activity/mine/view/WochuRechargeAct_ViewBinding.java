/*
 * Binds the recharge screen's views to fields of a WochuRechargeAct and sends clicks on the back
 * area and the title-bar control to its onViewClicked method. The constructor looks up each view
 * by id under a source view and writes it into the target. unbind undoes this by nulling those
 * fields and removing both click listeners. Binding must run after the activity's layout is set,
 * and unbind may run only once.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class WochuRechargeAct_ViewBinding implements Unbinder {
  private WochuRechargeAct target;

  /**
   * Kept apart from target.llBack so that unbind can still reach this view to remove its listener
   * after it has nulled the target's fields.
   */
  private View llBackView;

  private View tvControlView;

  @UiThread
  public WochuRechargeAct_ViewBinding(WochuRechargeAct target) {
    // The window's decor view is the search root, so every id lookup covers the whole content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WochuRechargeAct_ViewBinding(final WochuRechargeAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_control, "field 'tvControl' and method 'onViewClicked'");
    target.tvControl = Utils.castView(view, R.id.tv_control, "field 'tvControl'", TextView.class);
    tvControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WochuRechargeAct target = this.target;
    // A second call ends up here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rlTitle = null;
    target.llTop = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    tvControlView.setOnClickListener(null);
    tvControlView = null;
  }
}
