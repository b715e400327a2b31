/*
 * Wires the three annotated views of a VerifCodeAdapter.XViewHolder to its fields by id, failing
 * through Utils.findRequiredViewAsType if a required view is absent or of the wrong type. unbind
 * clears those fields again and forgets the holder, so it may be called only once per binding.
 */
package com.velnerel.wochu.adapter.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class VerifCodeAdapter$XViewHolder_ViewBinding implements Unbinder {
  private VerifCodeAdapter.XViewHolder target;

  @UiThread
  public VerifCodeAdapter$XViewHolder_ViewBinding(VerifCodeAdapter.XViewHolder target, View source) {
    this.target = target;

    // Each lookup gets the field name, which is used in the error raised when the view cannot be
    // found or cast.
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelected'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifCodeAdapter.XViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCode = null;
    target.flRoot = null;
    target.cbSelected = null;
  }
}
