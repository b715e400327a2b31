/*
 * Binds the title, message and confirm button of WCSimpleDialog by id from its decor view, and
 * wires a confirm tap to onViewClicked. unbind sets the dialog's view fields back to null and
 * removes the click listener.
 */
package com.velnerel.wochu.view.dialognew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class WCSimpleDialog_ViewBinding implements Unbinder {
  private WCSimpleDialog target;

  /**
   * Kept apart from the dialog's field so that unbind can still reach the button after it nulls
   * that field.
   */
  private View butDialogConfirmView;

  @UiThread
  public WCSimpleDialog_ViewBinding(WCSimpleDialog target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WCSimpleDialog_ViewBinding(final WCSimpleDialog target, View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    // The button is fetched as a plain View to attach the listener and then cast for the typed
    // field; a missing id or a wrong type throws.
    view = Utils.findRequiredView(source, R.id.but_dialog_confirm, "field 'butDialogConfirm' and method 'onViewClicked'");
    target.butDialogConfirm = Utils.castView(view, R.id.but_dialog_confirm, "field 'butDialogConfirm'", Button.class);
    butDialogConfirmView = view;
    // The debouncing listener ignores repeat clicks until its posted re-enable runs, so a fast
    // double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WCSimpleDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.butDialogConfirm = null;

    // Detaching the listener drops the button's reference to the dialog.
    butDialogConfirmView.setOnClickListener(null);
    butDialogConfirmView = null;
  }
}
