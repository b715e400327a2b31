/*
 * A ButterKnife view binding for GoodsDetActivity. The constructor looks up twelve views in source
 * and assigns them to the activity's fields; by default source is the window's decor view. Each
 * lookup is required and fails if the id is missing or the view has the wrong type. unbind nulls
 * the same fields and can be called only once.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.CartNumGoodsDetView;
import com.velnerel.wochu.view.widget.DragLayout;

public class GoodsDetActivity_ViewBinding implements Unbinder {
  private GoodsDetActivity target;

  @UiThread
  public GoodsDetActivity_ViewBinding(GoodsDetActivity target) {
    // Using the decor view as the root means the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetActivity_ViewBinding(GoodsDetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not the given class; the quoted
    // field name goes into that error message.
    target.cnvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.cnv_goods_detail, "field 'cnvGoodsDetail'", CartNumGoodsDetView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.draglayout = Utils.findRequiredViewAsType(source, R.id.draglayout, "field 'draglayout'", DragLayout.class);
    target.ivGoodsFinish = Utils.findRequiredViewAsType(source, R.id.iv_goods_finish, "field 'ivGoodsFinish'", ImageView.class);
    target.sharedBtn = Utils.findRequiredViewAsType(source, R.id.shared_btn, "field 'sharedBtn'", ImageView.class);
    target.bgGoodsTop = Utils.findRequiredViewAsType(source, R.id.bg_goods_top, "field 'bgGoodsTop'", RelativeLayout.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.rlGoToCart = Utils.findRequiredViewAsType(source, R.id.rl_go_to_cart, "field 'rlGoToCart'", RelativeLayout.class);
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", FrameLayout.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetActivity target = this.target;
    // target is nulled on the first unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the references lets the views be collected once the activity is gone.
    target.cnvGoodsDetail = null;
    target.favoriteBtn = null;
    target.tvBuyNow = null;
    target.flRoot = null;
    target.draglayout = null;
    target.ivGoodsFinish = null;
    target.sharedBtn = null;
    target.bgGoodsTop = null;
    target.ivCart = null;
    target.rlGoToCart = null;
    target.first = null;
    target.second = null;
  }
}
