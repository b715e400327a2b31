/*
 * Binds AftShopShowAct's view fields to the views in its layout and wires three of those views to
 * the activity's onClick. The constructor looks up each id under a root view and casts the view to
 * its field's type. For the back button and both bottom buttons it also installs a
 * DebouncingOnClickListener that forwards the click to target.onClick. Those three views are kept
 * in fields so that unbind can detach their listeners after it clears the activity's fields.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class AftShopShowAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the bindings as cleared.
   */
  private AftShopShowAct target;

  /**
   * These three fields each hold one clickable view (bottom_left, ll_back, bottom_right) so unbind
   * can remove its listener.
   */
  private View view2131230796;

  private View view2131231339;

  private View view2131230798;

  @UiThread
  public AftShopShowAct_ViewBinding(AftShopShowAct target) {
    // The search root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AftShopShowAct_ViewBinding(final AftShopShowAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is absent; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131231339 = view;
    // Each clickable view gets this same listener shape: doClick passes the view to the activity,
    // whose switch on the id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.firstLl = Utils.findRequiredViewAsType(source, R.id.first_ll, "field 'firstLl'", LinearLayout.class);
    target.wvAfterShop = Utils.findRequiredViewAsType(source, R.id.wv_after_shop, "field 'wvAfterShop'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bottom_left, "field 'bottomLeft' and method 'onClick'");
    target.bottomLeft = Utils.castView(view, R.id.bottom_left, "field 'bottomLeft'", Button.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_right, "field 'bottomRight' and method 'onClick'");
    target.bottomRight = Utils.castView(view, R.id.bottom_right, "field 'bottomRight'", Button.class);
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AftShopShowAct target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rlTitle = null;
    target.firstLl = null;
    target.wvAfterShop = null;
    target.bottomLeft = null;
    target.bottomRight = null;
    target.bottomLl = null;

    // Each listener holds the activity as target, so each one is removed to stop the views from
    // calling back into it after unbinding.
    view2131231339.setOnClickListener(null);
    view2131231339 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
  }
}
