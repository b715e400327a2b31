/*
 * Binds the goods list screen's title bar and RecyclerView to OrderGoodsListAct fields and sends
 * taps on the back area to its onClick. The constructor looks up each required id under the root
 * view, throwing if any is missing or of the wrong type; unbind clears those fields and then
 * detaches the single listener through the saved view.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class OrderGoodsListAct_ViewBinding implements Unbinder {
  private OrderGoodsListAct target;

  /**
   * Kept so unbind can remove the listener after target.llBack has been nulled.
   */
  private View llBackClickTarget;

  @UiThread
  public OrderGoodsListAct_ViewBinding(OrderGoodsListAct target) {
    // The decor view covers the whole window, so this form works only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderGoodsListAct_ViewBinding(final OrderGoodsListAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the tapped view p0 is dropped here.
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvItemList = Utils.findRequiredViewAsType(source, R.id.rv_itemList, "field 'rvItemList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsListAct target = this.target;
    // A second unbind finds target null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rlTitle = null;
    target.rvItemList = null;

    llBackClickTarget.setOnClickListener(null);
    llBackClickTarget = null;
  }
}
