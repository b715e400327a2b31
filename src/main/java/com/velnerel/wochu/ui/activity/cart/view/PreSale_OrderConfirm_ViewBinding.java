/*
 * Binds the views of a PreSale_OrderConfirm layout to that activity's fields and sends clicks on
 * five of those views to its onClick; unbind later undoes all of it. Either constructor fills
 * every field from a search root. Each lookup is required, so a missing id or a view of the wrong
 * type stops binding with an error that names the field. The five clickable views are also kept in
 * this object's own fields, because unbind first nulls the activity's fields and then still needs
 * those views to remove their listeners. unbind may run only once; a second call throws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.HighlightTextView;
import com.velnerel.wochu.view.MyScrollView;
import com.velnerel.wochu.view.SwitchButton;

public class PreSale_OrderConfirm_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PreSale_OrderConfirm target;

  /**
   * These five hold the same views that received click listeners. They are separate from the typed
   * fields on target so that unbind can clear the listeners after target's fields are already
   * null.
   */
  private View preBuyView;
  private View tvNoAddressView;
  private View switchPointView;
  private View viewInvoiceView;
  private View tvChangeAddressView;

  @UiThread
  public PreSale_OrderConfirm_ViewBinding(PreSale_OrderConfirm target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreSale_OrderConfirm_ViewBinding(final PreSale_OrderConfirm target, View source) {
    this.target = target;

    // The quoted description is used only in the error message when the id is missing or the view
    // has another type.
    target.tvPriceAll = Utils.findRequiredViewAsType(source, R.id.tv_price_all, "field 'tvPriceAll'", TextView.class);
    target.tvPriceTransport = Utils.findRequiredViewAsType(source, R.id.tv_price_transport, "field 'tvPriceTransport'", TextView.class);
    View view;
    // Clickable views are fetched untyped first and then cast, so one View reference can be stored
    // as the typed field, kept in preBuyView and given the listener. The description names both
    // the field and the method for error reporting.
    view = Utils.findRequiredView(source, R.id.pre_buy, "field 'preBuy' and method 'onClick'");
    target.preBuy = Utils.castView(view, R.id.pre_buy, "field 'preBuy'", Button.class);
    this.preBuyView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread. A quick double tap on pre_buy therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same target.onClick, so the activity must tell the
        // sources apart by the view passed in, for example by its id.
        target.onClick(p0);
      }
    });
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", RelativeLayout.class);
    target.iconAddress = Utils.findRequiredViewAsType(source, R.id.icon_address, "field 'iconAddress'", ImageView.class);
    target.addrArrow = Utils.findRequiredViewAsType(source, R.id.addr_arrow, "field 'addrArrow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.layAddr = Utils.findRequiredViewAsType(source, R.id.lay_addr, "field 'layAddr'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_no_address, "field 'tvNoAddress' and method 'onClick'");
    target.tvNoAddress = Utils.castView(view, R.id.tv_no_address, "field 'tvNoAddress'", TextView.class);
    this.tvNoAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeliveryTimeTag = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time_tag, "field 'tvDeliveryTimeTag'", TextView.class);
    target.recyclerGoods = Utils.findRequiredViewAsType(source, R.id.recycler_Goods, "field 'recyclerGoods'", RecyclerView.class);
    target.pointTotal = Utils.findRequiredViewAsType(source, R.id.point_total, "field 'pointTotal'", TextView.class);
    target.pointUsed = Utils.findRequiredViewAsType(source, R.id.point_used, "field 'pointUsed'", EditText.class);
    // The switch_point toggle is wired as a plain click. Any change to point usage has to happen
    // inside target.onClick.
    view = Utils.findRequiredView(source, R.id.switch_point, "field 'switchPoint' and method 'onClick'");
    target.switchPoint = Utils.castView(view, R.id.switch_point, "field 'switchPoint'", SwitchButton.class);
    this.switchPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShowPoint = Utils.findRequiredViewAsType(source, R.id.tv_showPoint, "field 'tvShowPoint'", HighlightTextView.class);
    target.preSaleTip = Utils.findRequiredViewAsType(source, R.id.preSale_tip, "field 'preSaleTip'", TextView.class);
    target.layoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'layoutPay'", LinearLayout.class);
    target.invoiceTag = Utils.findRequiredViewAsType(source, R.id.invoice_tag, "field 'invoiceTag'", TextView.class);
    target.arrowInvoice = Utils.findRequiredViewAsType(source, R.id.arrow_invoice, "field 'arrowInvoice'", ImageView.class);
    target.tvInvoice = Utils.findRequiredViewAsType(source, R.id.tv_invoice, "field 'tvInvoice'", TextView.class);
    // viewInvoice is a RelativeLayout, so the whole invoice row is the click area, not just its
    // text.
    view = Utils.findRequiredView(source, R.id.view_invoice, "field 'viewInvoice' and method 'onClick'");
    target.viewInvoice = Utils.castView(view, R.id.view_invoice, "field 'viewInvoice'", RelativeLayout.class);
    this.viewInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderRemark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'orderRemark'", EditText.class);
    target.priceTotal = Utils.findRequiredViewAsType(source, R.id.price_total, "field 'priceTotal'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'freight'", TextView.class);
    target.discountDeduction = Utils.findRequiredViewAsType(source, R.id.discount_deduction, "field 'discountDeduction'", TextView.class);
    target.couponDeduction = Utils.findRequiredViewAsType(source, R.id.coupon_deduction, "field 'couponDeduction'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.codeDeduction = Utils.findRequiredViewAsType(source, R.id.code_deduction, "field 'codeDeduction'", TextView.class);
    target.pointDeduction = Utils.findRequiredViewAsType(source, R.id.point_deduction, "field 'pointDeduction'", TextView.class);
    target.scrollViewOrder = Utils.findRequiredViewAsType(source, R.id.scroll_view_order, "field 'scrollViewOrder'", MyScrollView.class);
    target.tipsAddress = Utils.findRequiredViewAsType(source, R.id.tips_address, "field 'tipsAddress'", TextView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    // The fifth and last clickable view. Adding another one needs a matching field above and a
    // matching release in unbind.
    view = Utils.findRequiredView(source, R.id.tv_changeAddress, "field 'tvChangeAddress' and method 'onClick'");
    target.tvChangeAddress = Utils.castView(view, R.id.tv_changeAddress, "field 'tvChangeAddress'", TextView.class);
    this.tvChangeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSendingAddress = Utils.findRequiredViewAsType(source, R.id.rl_sendingAddress, "field 'rlSendingAddress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field before anything else. After the check, a
    // second call finds null and throws instead of touching already-cleared views.
    PreSale_OrderConfirm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree. Each field set
    // in the constructor needs a matching line here.
    target.tvPriceAll = null;
    target.tvPriceTransport = null;
    target.preBuy = null;
    target.footer = null;
    target.iconAddress = null;
    target.addrArrow = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.layAddr = null;
    target.tvNoAddress = null;
    target.tvDeliveryTimeTag = null;
    target.recyclerGoods = null;
    target.pointTotal = null;
    target.pointUsed = null;
    target.switchPoint = null;
    target.tvShowPoint = null;
    target.preSaleTip = null;
    target.layoutPay = null;
    target.invoiceTag = null;
    target.arrowInvoice = null;
    target.tvInvoice = null;
    target.viewInvoice = null;
    target.orderRemark = null;
    target.priceTotal = null;
    target.freight = null;
    target.discountDeduction = null;
    target.couponDeduction = null;
    target.textView = null;
    target.codeDeduction = null;
    target.pointDeduction = null;
    target.scrollViewOrder = null;
    target.tipsAddress = null;
    target.tvDeliveryTime = null;
    target.tvChangeAddress = null;
    target.rlSendingAddress = null;

    // Listeners are removed through this object's own view references, because target's fields are
    // already null at this point. Each reference is nulled after its listener is cleared.
    preBuyView.setOnClickListener(null);
    preBuyView = null;
    tvNoAddressView.setOnClickListener(null);
    tvNoAddressView = null;
    switchPointView.setOnClickListener(null);
    switchPointView = null;
    viewInvoiceView.setOnClickListener(null);
    viewInvoiceView = null;
    tvChangeAddressView.setOnClickListener(null);
    tvChangeAddressView = null;
  }
}
