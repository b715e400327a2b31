/*
 * Connects the fields of GoodsDetailSelectFragment to the views of its inflated layout and routes
 * clicks on the close, minus, plus and confirm views to onViewClicked. ButterKnife.bind runs the
 * constructor and returns this object. unbind clears the fields and listeners again, and it can
 * run once.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class GoodsDetailSelectFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a second unbind is detected.
   */
  private GoodsDetailSelectFragment target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners; the field names
   * stay as they are.
   */
  private View view2131231226;

  private View view2131230838;

  private View view2131230837;

  private View view2131230820;

  @UiThread
  public GoodsDetailSelectFragment_ViewBinding(final GoodsDetailSelectFragment target,
                                               View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, with a message that names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131231226 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before passing the view to
    // onViewClicked, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.ivThumbImg = Utils.findRequiredViewAsType(source, R.id.iv_thumb_img, "field 'ivThumbImg'", ImageView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_num_sub, "field 'btnNumSub' and method 'onViewClicked'");
    target.btnNumSub = Utils.castView(view, R.id.btn_num_sub, "field 'btnNumSub'", Button.class);
    view2131230838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNumBuy = Utils.findRequiredViewAsType(source, R.id.tv_num_buy, "field 'tvNumBuy'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_num_add, "field 'btnNumAdd' and method 'onViewClicked'");
    target.btnNumAdd = Utils.castView(view, R.id.btn_num_add, "field 'btnNumAdd'", Button.class);
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewNumPicker = Utils.findRequiredViewAsType(source, R.id.view_num_picker, "field 'viewNumPicker'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailSelectFragment target = this.target;
    // Calling unbind twice throws, so onDestroyView must pair exactly one unbind with each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the fragment from holding views after its view is
    // destroyed.
    target.ivClose = null;
    target.ivThumbImg = null;
    target.tvGoodsPrice = null;
    target.tvPrice = null;
    target.btnNumSub = null;
    target.tvNumBuy = null;
    target.btnNumAdd = null;
    target.viewNumPicker = null;
    target.btnConfirm = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
  }
}
