/*
 * Connects WochuAccountDetailAct to its layout. The constructor looks up each view by id, casts
 * it, stores it in the activity's field, and sends clicks on the back row to onViewClicked. unbind
 * reverses this: it nulls those fields and removes the click listener. The activity calls unbind
 * once, in onDestroy.
 */
package com.velnerel.wochu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;

public class WochuAccountDetailAct_ViewBinding implements Unbinder {
  private WochuAccountDetailAct target;

  /**
   * Kept so that unbind can detach the listener after the activity's field has been set to null.
   */
  private View llBackView;

  @UiThread
  public WochuAccountDetailAct_ViewBinding(WochuAccountDetailAct target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WochuAccountDetailAct_ViewBinding(final WochuAccountDetailAct target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks ll_back; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Rapid repeated taps on back are debounced before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    target.rvWochuAccount = Utils.findRequiredViewAsType(source, R.id.rv_wochu_account, "field 'rvWochuAccount'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WochuAccountDetailAct target = this.target;
    // A second unbind throws, so this binder can clear the activity only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is why its async callbacks check
    // tvMoney and rvWochuAccount before using them.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rlTitle = null;
    target.llTop = null;
    target.tvMoney = null;
    target.llMiddle = null;
    target.rvWochuAccount = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
