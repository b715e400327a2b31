/*
 * Connects CartFragment's view fields to the views of its inflated layout and wires one click
 * handler. The constructor finds each id in source, casts the view to the field's type and assigns
 * it straight into the fragment, so those fields must be reachable from this package.
 * ll_shipping_date also gets a debounced listener that calls selectedShippingTime. unbind undoes
 * all of this by clearing every field and that listener, and it can succeed only once per binding.
 */
package com.velnerel.wochu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.CustomExpandableListView;
import com.velnerel.wochu.view.goodsfilter.ExpandTabViewDate;
import com.velnerel.wochu.view.goodsfilter.ExpandTabViewTime;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it so the binder stops referencing the fragment.
   */
  private CartFragment target;

  /**
   * Kept separately because unbind nulls the fragment's llShippingDate field and still needs this
   * view to remove its listener.
   */
  private View llShippingDateView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    // Temporary for the one view that is both a field and a click target.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view has the wrong type, so a layout lacking any of these ids
    // fails here instead of later.
    target.mLl_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLl_back'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'rightTv'", TextView.class);
    target.expandTabViewDate = Utils.findRequiredViewAsType(source, R.id.expandtab_view_date, "field 'expandTabViewDate'", ExpandTabViewDate.class);
    // Bound as a plain View, so no cast is needed.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.expandTabViewTime = Utils.findRequiredViewAsType(source, R.id.expandtab_view_time, "field 'expandTabViewTime'", ExpandTabViewTime.class);
    target.mAllCb = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'mAllCb'", CheckBox.class);
    target.mAllCbView = Utils.findRequiredViewAsType(source, R.id.btn_all_view, "field 'mAllCbView'", LinearLayout.class);
    target.totalPriceTag = Utils.findRequiredViewAsType(source, R.id.total_price_tag, "field 'totalPriceTag'", TextView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.tv_price_all, "field 'mTotalTv'", TextView.class);
    target.transportTv = Utils.findRequiredViewAsType(source, R.id.tv_price_transport, "field 'transportTv'", TextView.class);
    target.costView = Utils.findRequiredViewAsType(source, R.id.view_cost, "field 'costView'", RelativeLayout.class);
    target.orderBtn = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'orderBtn'", Button.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteBtn'", Button.class);
    target.btnOrderView = Utils.findRequiredViewAsType(source, R.id.btn_order_view, "field 'btnOrderView'", RelativeLayout.class);
    target.delete_all = Utils.findRequiredViewAsType(source, R.id.delete_all, "field 'delete_all'", TextView.class);
    target.view_cost_edit = Utils.findRequiredViewAsType(source, R.id.view_cost_edit, "field 'view_cost_edit'", RelativeLayout.class);
    target.cartBottom = Utils.findRequiredViewAsType(source, R.id.cart_bottom, "field 'cartBottom'", RelativeLayout.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
    target.txtTipsB = Utils.findRequiredViewAsType(source, R.id.txt_tips_b, "field 'txtTipsB'", TextView.class);
    target.cartNullBtn = Utils.findRequiredViewAsType(source, R.id.cart_null_btn, "field 'cartNullBtn'", Button.class);
    target.cartNullView = Utils.findRequiredViewAsType(source, R.id.cart_null, "field 'cartNullView'", LinearLayout.class);
    target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'mExpandListView'", CustomExpandableListView.class);
    target.promation_info_tv = Utils.findRequiredViewAsType(source, R.id.promation_info_tv, "field 'promation_info_tv'", TextView.class);
    target.cartDataView = Utils.findRequiredViewAsType(source, R.id.cart_data, "field 'cartDataView'", RelativeLayout.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginBtn'", Button.class);
    target.noLoginView = Utils.findRequiredViewAsType(source, R.id.view_null, "field 'noLoginView'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTypeDesc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tvTypeDesc'", TextView.class);
    target.tvRedemption = Utils.findRequiredViewAsType(source, R.id.tv_redemption, "field 'tvRedemption'", TextView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    // The description names both the field and the method, because both depend on this view
    // existing.
    view = Utils.findRequiredView(source, R.id.ll_shipping_date, "field 'llShippingDate' and method 'selectedShippingTime'");
    // castView reuses the view already found rather than searching source again.
    target.llShippingDate = Utils.castView(view, R.id.ll_shipping_date, "field 'llShippingDate'", LinearLayout.class);
    llShippingDateView = view;
    // The debounced listener ignores clicks that arrive before the previous one has been handled,
    // so a fast double tap calls selectedShippingTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so the call does not depend on
        // the field that unbind nulls.
        target.selectedShippingTime();
      }
    });
    target.tvShippingTime = Utils.findRequiredViewAsType(source, R.id.tv_shipping_time, "field 'tvShippingTime'", TextView.class);
    target.tvShippingTimeUpdate = Utils.findRequiredViewAsType(source, R.id.tv_shipping_time_update, "field 'tvShippingTimeUpdate'", TextView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recycler_view_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // The first call nulls this.target, so any second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they can be
    // garbage-collected while the fragment object itself remains.
    target.mLl_back = null;
    target.titleTv = null;
    target.rightTv = null;
    target.expandTabViewDate = null;
    target.viewDivider = null;
    target.expandTabViewTime = null;
    target.mAllCb = null;
    target.mAllCbView = null;
    target.totalPriceTag = null;
    target.mTotalTv = null;
    target.transportTv = null;
    target.costView = null;
    target.orderBtn = null;
    target.deleteBtn = null;
    target.btnOrderView = null;
    target.delete_all = null;
    target.view_cost_edit = null;
    target.cartBottom = null;
    target.txtTips = null;
    target.txtTipsB = null;
    target.cartNullBtn = null;
    target.cartNullView = null;
    target.mExpandListView = null;
    target.promation_info_tv = null;
    target.cartDataView = null;
    target.loginBtn = null;
    target.noLoginView = null;
    target.tvType = null;
    target.tvTypeDesc = null;
    target.tvRedemption = null;
    target.llActivity = null;
    target.llShippingDate = null;
    target.tvShippingTime = null;
    target.tvShippingTimeUpdate = null;
    target.recyclerViewRecommend = null;
    target.mNestedScrollView = null;

    // The anonymous listener holds the fragment; removing it stops the view from keeping the
    // fragment reachable.
    llShippingDateView.setOnClickListener(null);
    llShippingDateView = null;
  }
}
