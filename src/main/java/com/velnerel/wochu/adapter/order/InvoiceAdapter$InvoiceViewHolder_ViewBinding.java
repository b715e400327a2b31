/*
 * Connects an invoice row holder to its layout. The constructor finds the history image and
 * company-name text inside the row view and stores them on the holder, and unbind drops both
 * references along with its own link to the holder.
 */
package com.velnerel.wochu.adapter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class InvoiceAdapter$InvoiceViewHolder_ViewBinding implements Unbinder {
  private InvoiceAdapter.InvoiceViewHolder target;

  @UiThread
  public InvoiceAdapter$InvoiceViewHolder_ViewBinding(InvoiceAdapter.InvoiceViewHolder target,
      View source) {
    this.target = target;

    target.imgHistory = Utils.findRequiredViewAsType(source, R.id.img_history, "field 'imgHistory'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceAdapter.InvoiceViewHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of passing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHistory = null;
    target.tvCompanyName = null;
  }
}
