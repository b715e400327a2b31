/*
 * Connects the four annotated view fields of CategoryPagerViewModel to views found by id under a
 * source view, and unbind sets them back to null. The constructor needs a view that holds all four
 * ids, and unbind may run only once per binding.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.NoScrollRecyclerview;

public class CategoryPagerViewModel_ViewBinding implements Unbinder {
  private CategoryPagerViewModel target;

  @UiThread
  public CategoryPagerViewModel_ViewBinding(CategoryPagerViewModel target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or has another type.
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tblSort = Utils.findRequiredViewAsType(source, R.id.tbl_sort, "field 'tblSort'", TabLayout.class);
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", NoScrollRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryPagerViewModel target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSort = null;
    target.tblSort = null;
    target.viewDivide = null;
    target.rvContent = null;
  }
}
