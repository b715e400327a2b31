/*
 * Binds the views of a goods detail activity into that activity's fields and clears them again.
 * Either constructor looks up each required view by id under a root view and casts it to the
 * field's type. It keeps the activity so that unbind can null the same fields once.
 */
package com.velnerel.wochu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.CartNumView;
import com.velnerel.wochu.view.widget.DragLayout;

public class GoodsPreDetActivity_ViewBinding implements Unbinder {
  private GoodsPreDetActivity target;

  @UiThread
  public GoodsPreDetActivity_ViewBinding(GoodsPreDetActivity target) {
    // With no explicit root, the search starts at the window's decor view, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsPreDetActivity_ViewBinding(GoodsPreDetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type; the quoted
    // field name is only used in that failure message.
    target.cnvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.cnv_goods_detail, "field 'cnvGoodsDetail'", CartNumView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    target.btnAddCart = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'btnAddCart'", Button.class);
    target.draglayout = Utils.findRequiredViewAsType(source, R.id.draglayout, "field 'draglayout'", DragLayout.class);
    target.ivGoodsFinish = Utils.findRequiredViewAsType(source, R.id.iv_goods_finish, "field 'ivGoodsFinish'", ImageView.class);
    target.goodsDetailTitle = Utils.findRequiredViewAsType(source, R.id.goods_detail_title, "field 'goodsDetailTitle'", TextView.class);
    target.sharedBtn = Utils.findRequiredViewAsType(source, R.id.shared_btn, "field 'sharedBtn'", ImageView.class);
    target.bgGoodsTop = Utils.findRequiredViewAsType(source, R.id.bg_goods_top, "field 'bgGoodsTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPreDetActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.cnvGoodsDetail = null;
    target.favoriteBtn = null;
    target.tvBuyNow = null;
    target.btnAddCart = null;
    target.draglayout = null;
    target.ivGoodsFinish = null;
    target.goodsDetailTitle = null;
    target.sharedBtn = null;
    target.bgGoodsTop = null;
  }
}
