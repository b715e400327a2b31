/*
 * ButterKnife view binding for SpdbPayAct: the constructor finds R.id.web_view in the window's
 * decor view, or in a given root view, and stores it in target.webView. unbind clears that field
 * once, and a second call throws IllegalStateException.
 */
package com.velnerel.wochu.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.ProgressWebView;

public class SpdbPayAct_ViewBinding implements Unbinder {
  private SpdbPayAct target;

  @UiThread
  public SpdbPayAct_ViewBinding(SpdbPayAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpdbPayAct_ViewBinding(SpdbPayAct target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ProgressWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpdbPayAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
