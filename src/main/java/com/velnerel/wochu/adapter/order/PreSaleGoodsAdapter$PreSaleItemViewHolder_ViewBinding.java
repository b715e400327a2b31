/*
 * Fills the six views of a presale row holder (picture, name, count, current price, earlier price
 * and limit text) by looking up each id in the row view with a type check, and clears them on
 * unbind. The constructor fails with a message naming the field when an id is missing or its view
 * has another type.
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

public class PreSaleGoodsAdapter$PreSaleItemViewHolder_ViewBinding implements Unbinder {
  private PreSaleGoodsAdapter.PreSaleItemViewHolder target;

  @UiThread
  public PreSaleGoodsAdapter$PreSaleItemViewHolder_ViewBinding(
      PreSaleGoodsAdapter.PreSaleItemViewHolder target, View source) {
    this.target = target;

    target.orderItempic = Utils.findRequiredViewAsType(source, R.id.order_itempic, "field 'orderItempic'", ImageView.class);
    target.tvGooodsName = Utils.findRequiredViewAsType(source, R.id.tv_gooodsName, "field 'tvGooodsName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPriceNow = Utils.findRequiredViewAsType(source, R.id.tv_price_now, "field 'tvPriceNow'", TextView.class);
    target.tvPriceBefore = Utils.findRequiredViewAsType(source, R.id.tv_price_before, "field 'tvPriceBefore'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreSaleGoodsAdapter.PreSaleItemViewHolder target = this.target;
    // The first unbind sets target to null, so calling it again throws instead of clearing the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderItempic = null;
    target.tvGooodsName = null;
    target.tvCount = null;
    target.tvPriceNow = null;
    target.tvPriceBefore = null;
    target.tvLimit = null;
  }
}
