/*
 * Connects SubCategoryAct's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id, assigns it to the activity field, and sends clicks on the
 * back, cart and search views to onViewClicked through debouncing listeners. unbind reverses this
 * by clearing the fields and listeners, and a second call throws.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubCategoryAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; unbind sets it to null and then throws if called again.
   */
  private SubCategoryAct target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners.
   */
  private View titleBackView;
  private View titleCartView;
  private View titleSearchView;

  @UiThread
  public SubCategoryAct_ViewBinding(SubCategoryAct target) {
    // Uses the window's decor view as the root for the lookups, so setContentView must have run
    // before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubCategoryAct_ViewBinding(final SubCategoryAct target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type fails here, and the error message names the
    // field.
    target.titleSubcate = Utils.findRequiredViewAsType(source, R.id.title_subcate, "field 'titleSubcate'", TextView.class);
    target.cartCnt = Utils.findRequiredViewAsType(source, R.id.cart_cnt, "field 'cartCnt'", TextView.class);
    target.indicatorCategory = Utils.findRequiredViewAsType(source, R.id.indicator_category, "field 'indicatorCategory'", MagicIndicator.class);
    target.vpGoods = Utils.findRequiredViewAsType(source, R.id.vp_goods, "field 'vpGoods'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // Each of the three listeners calls the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cart, "field 'titleCart' and method 'onViewClicked'");
    target.titleCart = Utils.castView(view, R.id.title_cart, "field 'titleCart'", ImageView.class);
    titleCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_search, "field 'titleSearch' and method 'onViewClicked'");
    target.titleSearch = Utils.castView(view, R.id.title_search, "field 'titleSearch'", ImageView.class);
    titleSearchView = view;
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
    SubCategoryAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSubcate = null;
    target.cartCnt = null;
    target.indicatorCategory = null;
    target.vpGoods = null;
    target.titleBack = null;
    target.titleCart = null;
    target.titleSearch = null;

    // Removing the listeners frees the views from holding the activity through the anonymous
    // listener classes.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleCartView.setOnClickListener(null);
    titleCartView = null;
    titleSearchView.setOnClickListener(null);
    titleSearchView = null;
  }
}
