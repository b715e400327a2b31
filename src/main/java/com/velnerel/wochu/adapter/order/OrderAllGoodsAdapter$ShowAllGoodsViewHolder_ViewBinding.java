/*
 * Fills the six views of a goods-row holder (picture, current price, count, description, old price
 * and gift tag) by looking up each id in the row view and checking its type, and clears every
 * field on unbind. A missing id, or a view of another type, fails in the constructor with a
 * message naming the field.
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

public class OrderAllGoodsAdapter$ShowAllGoodsViewHolder_ViewBinding implements Unbinder {
  private OrderAllGoodsAdapter.ShowAllGoodsViewHolder target;

  @UiThread
  public OrderAllGoodsAdapter$ShowAllGoodsViewHolder_ViewBinding(
      OrderAllGoodsAdapter.ShowAllGoodsViewHolder target, View source) {
    this.target = target;

    target.goodsPic = Utils.findRequiredViewAsType(source, R.id.goods_pic, "field 'goodsPic'", ImageView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textItemCount = Utils.findRequiredViewAsType(source, R.id.text_itemCount, "field 'textItemCount'", TextView.class);
    target.itemDes = Utils.findRequiredViewAsType(source, R.id.item_des, "field 'itemDes'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    target.tvGiftTag = Utils.findRequiredViewAsType(source, R.id.tv_gift_tag, "field 'tvGiftTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAllGoodsAdapter.ShowAllGoodsViewHolder target = this.target;
    // Guards against a second unbind: the first call set target to null, so repeating it throws
    // rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsPic = null;
    target.textPrice = null;
    target.textItemCount = null;
    target.itemDes = null;
    target.oldPrice = null;
    target.tvGiftTag = null;
  }
}
