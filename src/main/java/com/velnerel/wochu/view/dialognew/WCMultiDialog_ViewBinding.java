/*
 * Binds the title, subtitle, list and confirm button of WCMultiDialog by id from its decor view,
 * and wires a confirm tap to onViewClicked. unbind sets the dialog's view fields back to null and
 * removes the click listener, so the button no longer points back at the dialog.
 */
package com.velnerel.wochu.view.dialognew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class WCMultiDialog_ViewBinding implements Unbinder {
  private WCMultiDialog target;

  /**
   * Kept apart from the dialog's field so that unbind can still reach the button after it nulls
   * that field.
   */
  private View butDialogConfirmView;

  @UiThread
  public WCMultiDialog_ViewBinding(WCMultiDialog target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WCMultiDialog_ViewBinding(final WCMultiDialog target, View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogMiniTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_mini_title, "field 'tvDialogMiniTitle'", TextView.class);
    target.rvDialogContent = Utils.findRequiredViewAsType(source, R.id.rv_dialog_content, "field 'rvDialogContent'", RecyclerView.class);
    // The button is first fetched as a plain View, to attach the listener, and then cast for the
    // typed field; either step throws if the id is missing or the type does not match.
    view = Utils.findRequiredView(source, R.id.but_dialog_confirm, "field 'butDialogConfirm' and method 'onViewClicked'");
    target.butDialogConfirm = Utils.castView(view, R.id.but_dialog_confirm, "field 'butDialogConfirm'", Button.class);
    butDialogConfirmView = view;
    // ButterKnife's debouncing listener ignores further clicks until the re-enable it posts to the
    // main thread has run, so a fast double tap calls onViewClicked once.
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
    WCMultiDialog target = this.target;
    // A second unbind throws; WCMultiDialog sets its Unbinder to null to avoid calling this twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogMiniTitle = null;
    target.rvDialogContent = null;
    target.butDialogConfirm = null;

    // Detaching the listener drops the button's reference to the dialog.
    butDialogConfirmView.setOnClickListener(null);
    butDialogConfirmView = null;
  }
}
