/*
 * Connects AddListAct to its layout. The constructor looks up each view by id, stores it in the
 * activity's field, and sends clicks on both the back row and the bottom button to
 * onViewClicked(View). That method tells the two apart by id. unbind nulls every field and removes
 * both click listeners. The activity calls unbind once, in onDestroy.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class AddListAct_ViewBinding implements Unbinder {
  private AddListAct target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are set to null.
   */
  private View llBackView;

  private View tvBottomView;

  @UiThread
  public AddListAct_ViewBinding(AddListAct target) {
    // Looks up views under the window's decor view, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddListAct_ViewBinding(final AddListAct target, View source) {
    this.target = target;

    View view;
    // Throws if ll_back is missing from the layout; the string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.firstLl = Utils.findRequiredViewAsType(source, R.id.first_ll, "field 'firstLl'", LinearLayout.class);
    // The bottom button reuses the same local and the same handler method as the back row.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddListAct target = this.target;
    // Calling unbind a second time throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, async callbacks in AddListAct that touch views can fail if they run
    // after onDestroy.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rlTitle = null;
    target.firstLl = null;
    target.tvBottom = null;
    target.recyclerView = null;
    target.llRoot = null;

    // Listeners are removed so the views no longer keep a reference to the activity through the
    // click callbacks.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
  }
}
