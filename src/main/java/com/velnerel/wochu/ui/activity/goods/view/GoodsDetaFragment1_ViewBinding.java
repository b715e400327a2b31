/*
 * Binds six views of the product detail fragment by id and clears them again. The constructor
 * looks up each required view and casts it into the target's field. unbind nulls the same fields
 * and forgets the target, so a second call throws instead of clearing twice.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.custombanner.CustomBanner;
import com.velnerel.wochu.R;

public class GoodsDetaFragment1_ViewBinding implements Unbinder {
  private GoodsDetaFragment1 target;

  @UiThread
  public GoodsDetaFragment1_ViewBinding(GoodsDetaFragment1 target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here, and the field name
    // is given in the error.
    target.ivTag1 = Utils.findRequiredViewAsType(source, R.id.iv_tag1, "field 'ivTag1'", ImageView.class);
    target.ivTag2 = Utils.findRequiredViewAsType(source, R.id.iv_tag2, "field 'ivTag2'", ImageView.class);
    target.tvPostInfo = Utils.findRequiredViewAsType(source, R.id.tv_post_info, "field 'tvPostInfo'", TextView.class);
    target.bannerImgs = Utils.findRequiredViewAsType(source, R.id.banner_imgs, "field 'bannerImgs'", CustomBanner.class);
    target.llGoodsNewInfo = Utils.findRequiredViewAsType(source, R.id.ll_goods_new_info, "field 'llGoodsNewInfo'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetaFragment1 target = this.target;
    // Dropping the target first makes the second call fail with "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTag1 = null;
    target.ivTag2 = null;
    target.tvPostInfo = null;
    target.bannerImgs = null;
    target.llGoodsNewInfo = null;
    target.rlRoot = null;
  }
}
