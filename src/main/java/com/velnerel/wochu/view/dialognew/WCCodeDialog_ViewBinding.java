/*
 * Binds the four WCCodeDialog views by id into the dialog's fields, and unbind sets those fields
 * back to null.
 */
package com.velnerel.wochu.view.dialognew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class WCCodeDialog_ViewBinding implements Unbinder {
  private WCCodeDialog target;

  @UiThread
  public WCCodeDialog_ViewBinding(WCCodeDialog target) {
    // Uses the window's decor view as the root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WCCodeDialog_ViewBinding(WCCodeDialog target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view has a different type.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.rvDialogContent = Utils.findRequiredViewAsType(source, R.id.rv_dialog_content, "field 'rvDialogContent'", RecyclerView.class);
    target.tvShowMsg = Utils.findRequiredViewAsType(source, R.id.tv_show_msg, "field 'tvShowMsg'", TextView.class);
    target.ivLoginRefresh = Utils.findRequiredViewAsType(source, R.id.iv_login_refresh, "field 'ivLoginRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WCCodeDialog target = this.target;
    // A second unbind throws; WCCodeDialog avoids this by setting its Unbinder to null after
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.rvDialogContent = null;
    target.tvShowMsg = null;
    target.ivLoginRefresh = null;
  }
}
