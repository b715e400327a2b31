/*
 * Binds the Invoice_new screen to its layout. The second constructor finds each required view
 * under the source root and stores it in the matching field of the target. It also attaches
 * debounced click listeners to four views, and these call back into the target's onViewClicked
 * handlers. The four clickable views are kept in this object's own fields so that unbind can
 * detach their listeners. unbind clears every view field on the target and those listeners, and a
 * second call to it throws.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.MyScrollView;

public class Invoice_new_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared, which
   * is how unbind detects a repeated call.
   */
  private Invoice_new target;

  /**
   * This and the next three fields hold the four views that received click listeners, so unbind
   * can remove those listeners and drop the references.
   */
  private View view2131231339;

  private View view2131230839;

  private View view2131232094;

  private View view2131232093;

  @UiThread
  public Invoice_new_ViewBinding(Invoice_new target) {
    // Uses the window's decor view as the root so lookups cover the whole activity layout; the
    // layout must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Invoice_new_ViewBinding(final Invoice_new target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not present under source; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout and fails with the field description
    // if it is not.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131231339 = view;
    // The debouncing listener ignores a click that arrives right after another one, so a rapid
    // double tap yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the target's one-argument handler can tell the back view,
        // tvShowAllHistory and tvShowAllEmails apart.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The OK button calls the no-argument overload, a separate handler from the one shared by
        // the other three clickable views.
        target.onViewClicked();
      }
    });
    target.tvZiying = Utils.findRequiredViewAsType(source, R.id.tv_ziying, "field 'tvZiying'", TextView.class);
    // Divider views are bound as plain View, so no type check is made on them.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.typeDes = Utils.findRequiredViewAsType(source, R.id.type_des, "field 'typeDes'", TextView.class);
    target.titleEmail = Utils.findRequiredViewAsType(source, R.id.title_email, "field 'titleEmail'", TextView.class);
    target.rlZiyingInvoice = Utils.findRequiredViewAsType(source, R.id.rl_ziying_invoice, "field 'rlZiyingInvoice'", RelativeLayout.class);
    target.llEmailsControl = Utils.findRequiredViewAsType(source, R.id.ll_emails_control, "field 'llEmailsControl'", LinearLayout.class);
    target.rlEmails = Utils.findRequiredViewAsType(source, R.id.rl_emails, "field 'rlEmails'", RelativeLayout.class);
    target.tvZhicai = Utils.findRequiredViewAsType(source, R.id.tv_zhicai, "field 'tvZhicai'", TextView.class);
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.invoiceTitleDes = Utils.findRequiredViewAsType(source, R.id.invoice_title_des, "field 'invoiceTitleDes'", TextView.class);
    target.rlZhicai = Utils.findRequiredViewAsType(source, R.id.rl_zhicai, "field 'rlZhicai'", RelativeLayout.class);
    target.tvTitleCompanys = Utils.findRequiredViewAsType(source, R.id.tv_title_companys, "field 'tvTitleCompanys'", TextView.class);
    target.rvCompanys = Utils.findRequiredViewAsType(source, R.id.rv_companys, "field 'rvCompanys'", RecyclerView.class);
    target.rlControl1 = Utils.findRequiredViewAsType(source, R.id.rl_control1, "field 'rlControl1'", RelativeLayout.class);
    target.rlCompanys = Utils.findRequiredViewAsType(source, R.id.rl_companys, "field 'rlCompanys'", LinearLayout.class);
    target.invoiceTips = Utils.findRequiredViewAsType(source, R.id.invoice_tips, "field 'invoiceTips'", TextView.class);
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    // The layout must declare this view as MyScrollView (or a subclass), or the typed lookup
    // fails.
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", MyScrollView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etUnitName = Utils.findRequiredViewAsType(source, R.id.et_unit_name, "field 'etUnitName'", EditText.class);
    // Same pattern as the back view: look up, cast, remember for unbind, and route clicks to the
    // shared one-argument handler.
    view = Utils.findRequiredView(source, R.id.tv_showAllHistory, "field 'tvShowAllHistory' and method 'onViewClicked'");
    target.tvShowAllHistory = Utils.castView(view, R.id.tv_showAllHistory, "field 'tvShowAllHistory'", TextView.class);
    view2131232094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTaxNum = Utils.findRequiredViewAsType(source, R.id.et_taxNum, "field 'etTaxNum'", EditText.class);
    // Both radio groups and their five buttons are bound individually, so the target can read
    // either the group's checked id or each button's state.
    target.rgInvoiceChoose = Utils.findRequiredViewAsType(source, R.id.rg_invoice_choose, "field 'rgInvoiceChoose'", RadioGroup.class);
    target.rbInvoiceNo = Utils.findRequiredViewAsType(source, R.id.rb_invoice_no, "field 'rbInvoiceNo'", RadioButton.class);
    target.rbInvoice1 = Utils.findRequiredViewAsType(source, R.id.rb_invoice_1, "field 'rbInvoice1'", RadioButton.class);
    target.rbInvoice2 = Utils.findRequiredViewAsType(source, R.id.rb_invoice_2, "field 'rbInvoice2'", RadioButton.class);
    target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
    target.rbInvoicePerson = Utils.findRequiredViewAsType(source, R.id.rb_invoice_person, "field 'rbInvoicePerson'", RadioButton.class);
    target.rbInvoiceCompany = Utils.findRequiredViewAsType(source, R.id.rb_invoice_company, "field 'rbInvoiceCompany'", RadioButton.class);
    target.rgInvoiceType = Utils.findRequiredViewAsType(source, R.id.rg_invoice_type, "field 'rgInvoiceType'", RadioGroup.class);
    target.rvEmails = Utils.findRequiredViewAsType(source, R.id.rv_emails, "field 'rvEmails'", RecyclerView.class);
    // Last of the four clickable views; it also routes to the one-argument handler.
    view = Utils.findRequiredView(source, R.id.tv_showAllEmails, "field 'tvShowAllEmails' and method 'onViewClicked'");
    target.tvShowAllEmails = Utils.castView(view, R.id.tv_showAllEmails, "field 'tvShowAllEmails'", TextView.class);
    view2131232093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.divideCompany = Utils.findRequiredView(source, R.id.divide_company, "field 'divideCompany'");
    target.divideTaxnum = Utils.findRequiredView(source, R.id.divide_taxnum, "field 'divideTaxnum'");
    target.ivShowEmails = Utils.findRequiredViewAsType(source, R.id.iv_showEmails, "field 'ivShowEmails'", ImageView.class);
    target.ivShowHistorys = Utils.findRequiredViewAsType(source, R.id.iv_showHistorys, "field 'ivShowHistorys'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before nulling the field, so the field reads below still have
    // an object to clear.
    Invoice_new target = this.target;
    // Guards against a second unbind call; the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields lets the view hierarchy be collected even if the target
    // object stays alive.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.btnOk = null;
    target.tvZiying = null;
    target.divider1 = null;
    target.typeDes = null;
    target.titleEmail = null;
    target.rlZiyingInvoice = null;
    target.llEmailsControl = null;
    target.rlEmails = null;
    target.tvZhicai = null;
    target.divider2 = null;
    target.invoiceTitleDes = null;
    target.rlZhicai = null;
    target.tvTitleCompanys = null;
    target.rvCompanys = null;
    target.rlControl1 = null;
    target.rlCompanys = null;
    target.invoiceTips = null;
    target.divider3 = null;
    target.tvTip1 = null;
    target.scrollContent = null;
    target.etEmail = null;
    target.etUnitName = null;
    target.tvShowAllHistory = null;
    target.etTaxNum = null;
    target.rgInvoiceChoose = null;
    target.rbInvoiceNo = null;
    target.rbInvoice1 = null;
    target.rbInvoice2 = null;
    target.divider0 = null;
    target.rbInvoicePerson = null;
    target.rbInvoiceCompany = null;
    target.rgInvoiceType = null;
    target.rvEmails = null;
    target.tvShowAllEmails = null;
    target.divideCompany = null;
    target.divideTaxnum = null;
    target.ivShowEmails = null;
    target.ivShowHistorys = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // target reachable; each remembered view is then dropped too.
    view2131231339.setOnClickListener(null);
    view2131231339 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131232094.setOnClickListener(null);
    view2131232094 = null;
    view2131232093.setOnClickListener(null);
    view2131232093 = null;
  }
}
