/*
 * Connects an order detail screen's layout to the fields of OrderDetAct and routes taps on ten of
 * its views to that activity's onViewClicked. The constructor looks up each view by resource id
 * under a root view, checks its type and stores it on the activity. For each clickable view it
 * also installs a debounced listener and keeps the view in a private field. unbind must run once,
 * after binding, on the UI thread: it clears every activity field it set, then detaches the
 * listeners through those saved views, so none of them still holds the activity.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.view.HighlightTextView;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.velnerel.wochu.view.OrderClock;

/**
 * Each private View field below holds one clickable view so unbind can still reach it after the
 * activity's own field for that view has been nulled.
 */
public class OrderDetAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set in the constructor and nulled first in unbind, so a null here
   * marks a binding that has already been cleared.
   */
  private OrderDetAct target;

  private View llBackClickTarget;

  private View tvExpressAddressClickTarget;

  private View tvCopyClickTarget;

  private View rlPostmanClickTarget;

  private View rlPersoninfoClickTarget;

  private View rlShowmoreClickTarget;

  private View btn1ClickTarget;

  private View btn2ClickTarget;

  private View btn3ClickTarget;

  private View btn4ClickTarget;

  /**
   * Uses the window's decor view as the search root, which covers the whole content of the
   * activity; call it only after setContentView, or the required lookups below find nothing and
   * throw.
   */
  @UiThread
  public OrderDetAct_ViewBinding(OrderDetAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in source order: findRequiredView throws IllegalStateException when an id is absent
   * under source, and castView or findRequiredViewAsType throw when the view has another type. A
   * layout missing any id here fails the whole construction, with the fields bound so far left set
   * on the activity.
   */
  @UiThread
  public OrderDetAct_ViewBinding(final OrderDetAct target, View source) {
    this.target = target;

    // Reused holder for every view that needs both a field and a click listener, so the same found
    // instance is cast, saved and given the listener.
    View view;
    // The description string is the text used in the exception message if the view is missing,
    // naming both the field and the handler method it would feed.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickTarget = view;
    // DebouncingOnClickListener drops a second tap that arrives before it re-enables itself on the
    // next main-thread pass, so a double tap on back reaches onViewClicked once. The anonymous
    // class captures the final target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so all ten wired views share this one entry point and
        // the view that was tapped arrives as its argument.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvShengyu = Utils.findRequiredViewAsType(source, R.id.tv_shengyu, "field 'tvShengyu'", TextView.class);
    target.clockOrder = Utils.findRequiredViewAsType(source, R.id.clock_order, "field 'clockOrder'", OrderClock.class);
    target.cardStatus = Utils.findRequiredViewAsType(source, R.id.card_status, "field 'cardStatus'", CardView.class);
    target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
    target.tvContactNum = Utils.findRequiredViewAsType(source, R.id.tv_contact_num, "field 'tvContactNum'", TextView.class);
    // The address text is both stored as a field and tappable; the description names both, so a
    // missing id reports the field and the method together.
    view = Utils.findRequiredView(source, R.id.tv_express_address, "field 'tvExpressAddress' and method 'onViewClicked'");
    target.tvExpressAddress = Utils.castView(view, R.id.tv_express_address, "field 'tvExpressAddress'", TextView.class);
    tvExpressAddressClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvExpressTime = Utils.findRequiredViewAsType(source, R.id.tv_express_time, "field 'tvExpressTime'", TextView.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", NoScrollRecyclerview.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'tvOrderTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderTimeData = Utils.findRequiredViewAsType(source, R.id.tv_orderTime_data, "field 'tvOrderTimeData'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.iconLocation = Utils.findRequiredViewAsType(source, R.id.icon_location, "field 'iconLocation'", ImageView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    target.tvPostman = Utils.findRequiredViewAsType(source, R.id.tv_postman, "field 'tvPostman'", TextView.class);
    // Field tvPostTime is bound to id tv_expressTime; a failed lookup reports the field name, not
    // the id name, so search the layout by id when it fails.
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_expressTime, "field 'tvPostTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_postman, "field 'rlPostman' and method 'onViewClicked'");
    target.rlPostman = Utils.castView(view, R.id.rl_postman, "field 'rlPostman'", RelativeLayout.class);
    rlPostmanClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personinfo, "field 'rlPersoninfo' and method 'onViewClicked'");
    target.rlPersoninfo = Utils.castView(view, R.id.rl_personinfo, "field 'rlPersoninfo'", RelativeLayout.class);
    rlPersoninfoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up without a type, so any View with this id is accepted and no cast check runs; the
    // same holds for viewLine2.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvPayway = Utils.findRequiredViewAsType(source, R.id.tv_payway, "field 'tvPayway'", TextView.class);
    target.titleExpressWay = Utils.findRequiredViewAsType(source, R.id.title_express_way, "field 'titleExpressWay'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvZhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tvZhekou'", TextView.class);
    target.ptrOrder = Utils.findRequiredViewAsType(source, R.id.ptr_order, "field 'ptrOrder'", PullToRefreshScrollView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_payName, "field 'tvPayName'", TextView.class);
    target.tvExpressWay = Utils.findRequiredViewAsType(source, R.id.tv_expressWay, "field 'tvExpressWay'", TextView.class);
    target.tvRemartDet = Utils.findRequiredViewAsType(source, R.id.tv_remartDet, "field 'tvRemartDet'", TextView.class);
    target.rlButtons = Utils.findRequiredViewAsType(source, R.id.rl_buttons, "field 'rlButtons'", RelativeLayout.class);
    target.tvYouhuima = Utils.findRequiredViewAsType(source, R.id.tv_youhuima, "field 'tvYouhuima'", TextView.class);
    target.tvExpressCost = Utils.findRequiredViewAsType(source, R.id.tv_express_cost, "field 'tvExpressCost'", TextView.class);
    target.tvOrderCost = Utils.findRequiredViewAsType(source, R.id.tv_order_cost, "field 'tvOrderCost'", TextView.class);
    target.ivOrderState = Utils.findRequiredViewAsType(source, R.id.iv_order_state, "field 'ivOrderState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_showmore, "field 'rlShowmore' and method 'onViewClicked'");
    target.rlShowmore = Utils.castView(view, R.id.rl_showmore, "field 'rlShowmore'", RelativeLayout.class);
    rlShowmoreClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four buttons are bound in order btn1, btn2, btn3, btn4 with identical listeners; which
    // one fired is known only from the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", Button.class);
    btn1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", Button.class);
    btn2ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onViewClicked'");
    target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", Button.class);
    btn3ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iconChangeAddress is bound between btn3 and btn4 with no listener; only the ten views given
    // a ClickTarget field respond to taps through this binding.
    target.iconChangeAddress = Utils.findRequiredViewAsType(source, R.id.icon_change, "field 'iconChangeAddress'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_4, "field 'btn4' and method 'onViewClicked'");
    target.btn4 = Utils.castView(view, R.id.btn_4, "field 'btn4'", Button.class);
    btn4ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvShowmore = Utils.findRequiredViewAsType(source, R.id.tv_showmore, "field 'tvShowmore'", TextView.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.tvYuedikou = Utils.findRequiredViewAsType(source, R.id.tv_yuedikou, "field 'tvYuedikou'", TextView.class);
    target.tvExpressNameNew = Utils.findRequiredViewAsType(source, R.id.tv_express_name_new, "field 'tvExpressNameNew'", TextView.class);
    target.tvContactNumNew = Utils.findRequiredViewAsType(source, R.id.tv_contact_num_new, "field 'tvContactNumNew'", TextView.class);
    // This field and tvExpressTimeNew expect a HighlightTextView; if the layout has a view at this
    // id that is not one, findRequiredViewAsType throws.
    target.tvExpressAddressNew = Utils.findRequiredViewAsType(source, R.id.tv_express_address_new, "field 'tvExpressAddressNew'", HighlightTextView.class);
    target.rlNewaddress = Utils.findRequiredViewAsType(source, R.id.rl_newaddress, "field 'rlNewaddress'", RelativeLayout.class);
    target.tvExpressTimeNew = Utils.findRequiredViewAsType(source, R.id.tv_express_time_new, "field 'tvExpressTimeNew'", HighlightTextView.class);
    target.rlNewExpressTime = Utils.findRequiredViewAsType(source, R.id.rl_new_expressTime, "field 'rlNewExpressTime'", RelativeLayout.class);
    target.titleInvoiceType = Utils.findRequiredViewAsType(source, R.id.title_invoice_type, "field 'titleInvoiceType'", TextView.class);
    target.tvInvoiceType = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'tvInvoiceType'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared at once so the state check above rejects any later call.
    this.target = null;

    // Removes the activity's references to the bound views, in the same set the constructor
    // filled; the views themselves stay in the window.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.tvStatus = null;
    target.tvShengyu = null;
    target.clockOrder = null;
    target.cardStatus = null;
    target.tvExpressName = null;
    target.tvContactNum = null;
    target.tvExpressAddress = null;
    target.tvExpressTime = null;
    target.rvItems = null;
    target.tvOrder = null;
    target.tvOrderTime = null;
    target.tvCopy = null;
    target.tvOrderTimeData = null;
    target.tvOrderSn = null;
    target.iconLocation = null;
    target.tvMoney = null;
    target.rlOrder = null;
    target.tvPostman = null;
    target.tvPostTime = null;
    target.rlPostman = null;
    target.rlPersoninfo = null;
    target.viewLine = null;
    target.tvPayway = null;
    target.titleExpressWay = null;
    target.tvRemark = null;
    target.tvTotalMoney = null;
    target.tvCoupon = null;
    target.tvZhekou = null;
    target.ptrOrder = null;
    target.tvPayName = null;
    target.tvExpressWay = null;
    target.tvRemartDet = null;
    target.rlButtons = null;
    target.tvYouhuima = null;
    target.tvExpressCost = null;
    target.tvOrderCost = null;
    target.ivOrderState = null;
    target.rlShowmore = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.iconChangeAddress = null;
    target.btn4 = null;
    target.rlTitle = null;
    target.tvShowmore = null;
    target.viewLine2 = null;
    target.rlInfo = null;
    target.tvYuedikou = null;
    target.tvExpressNameNew = null;
    target.tvContactNumNew = null;
    target.tvExpressAddressNew = null;
    target.rlNewaddress = null;
    target.tvExpressTimeNew = null;
    target.rlNewExpressTime = null;
    target.titleInvoiceType = null;
    target.tvInvoiceType = null;
    target.tvEmail = null;

    // Listeners are detached through the saved click-target views because the matching activity
    // fields were nulled above; clearing them also drops each anonymous listener's captured
    // reference to the activity.
    llBackClickTarget.setOnClickListener(null);
    llBackClickTarget = null;
    tvExpressAddressClickTarget.setOnClickListener(null);
    tvExpressAddressClickTarget = null;
    tvCopyClickTarget.setOnClickListener(null);
    tvCopyClickTarget = null;
    rlPostmanClickTarget.setOnClickListener(null);
    rlPostmanClickTarget = null;
    rlPersoninfoClickTarget.setOnClickListener(null);
    rlPersoninfoClickTarget = null;
    rlShowmoreClickTarget.setOnClickListener(null);
    rlShowmoreClickTarget = null;
    btn1ClickTarget.setOnClickListener(null);
    btn1ClickTarget = null;
    btn2ClickTarget.setOnClickListener(null);
    btn2ClickTarget = null;
    btn3ClickTarget.setOnClickListener(null);
    btn3ClickTarget = null;
    // Last of the ten listener removals; each click-target field is nulled after its listener, so
    // the binding holds no views once unbind returns.
    btn4ClickTarget.setOnClickListener(null);
    btn4ClickTarget = null;
  }
}
