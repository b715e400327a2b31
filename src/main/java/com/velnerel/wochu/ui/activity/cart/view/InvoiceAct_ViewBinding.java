/*
 * Looks up the invoice screen's views by resource id and stores each one in the matching field of
 * an InvoiceAct, then sets those fields back to null on unbind. All lookups happen at once in the
 * constructor, so every listed view must exist in the layout by then. The binding holds the
 * activity only until unbind, which may be called a single time.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.EditTextWithDelete;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.NoScrollRecyclerview;

public class InvoiceAct_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same activity; null after unbind, which is how a second unbind is
   * detected.
   */
  private InvoiceAct target;

  @UiThread
  public InvoiceAct_ViewBinding(InvoiceAct target) {
    // Searches the activity's whole window, so the activity's content view must already be set, or
    // the lookups below cannot find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceAct_ViewBinding(InvoiceAct target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source, or the view is not of the given
    // class, the call throws, and the quoted field text appears in the error to show which binding
    // failed.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.rbInvoiceNo = Utils.findRequiredViewAsType(source, R.id.rb_invoice_no, "field 'rbInvoiceNo'", RadioButton.class);
    target.tvInvoiceNo = Utils.findRequiredViewAsType(source, R.id.tv_invoice_no, "field 'tvInvoiceNo'", RelativeLayout.class);
    target.rbInvoicePerson = Utils.findRequiredViewAsType(source, R.id.rb_invoice_person, "field 'rbInvoicePerson'", RadioButton.class);
    target.tvInvoicePerson = Utils.findRequiredViewAsType(source, R.id.tv_invoice_person, "field 'tvInvoicePerson'", RelativeLayout.class);
    target.companyInvoiceTag = Utils.findRequiredViewAsType(source, R.id.company_invoice_tag, "field 'companyInvoiceTag'", TextView.class);
    target.rbInvoiceCompany = Utils.findRequiredViewAsType(source, R.id.rb_invoice_company, "field 'rbInvoiceCompany'", RadioButton.class);
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edt_company_name, "field 'edtCompanyName'", EditText.class);
    target.rlInvoiceCompany = Utils.findRequiredViewAsType(source, R.id.rl_invoice_company, "field 'rlInvoiceCompany'", RelativeLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.invoiceMessage = Utils.findRequiredViewAsType(source, R.id.invoice_message, "field 'invoiceMessage'", TextView.class);
    target.nameResult = Utils.findRequiredViewAsType(source, R.id.name_result, "field 'nameResult'", NoScrollRecyclerview.class);
    target.numberResult = Utils.findRequiredViewAsType(source, R.id.number_result, "field 'numberResult'", LinearLayout.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditTextWithDelete.class);
    target.etTaxtpayer = Utils.findRequiredViewAsType(source, R.id.et_taxtpayer, "field 'etTaxtpayer'", EditTextWithDelete.class);
    // Uses the untyped lookup because the field is held as a plain View, so only its presence is
    // checked, not its class.
    target.viewGap = Utils.findRequiredView(source, R.id.view_gap, "field 'viewGap'");
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_showAll, "field 'tvShowAll'", TextView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceAct target = this.target;
    // Guards against a second unbind, which would otherwise silently do nothing and hide a
    // lifecycle mistake.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer references the activity.
    this.target = null;

    // Nulling every field lets the views be released with the activity; code that reads these
    // fields after unbind will see null.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rbInvoiceNo = null;
    target.tvInvoiceNo = null;
    target.rbInvoicePerson = null;
    target.tvInvoicePerson = null;
    target.companyInvoiceTag = null;
    target.rbInvoiceCompany = null;
    target.edtCompanyName = null;
    target.rlInvoiceCompany = null;
    target.btnOk = null;
    target.invoiceMessage = null;
    target.nameResult = null;
    target.numberResult = null;
    target.etCompanyName = null;
    target.etTaxtpayer = null;
    target.viewGap = null;
    target.tvShowAll = null;
    target.scrollContent = null;
  }
}
