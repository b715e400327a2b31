/*
 * Connects each view field of MyLoginAct to the view with the matching id under a root view, and
 * sends clicks on the close button and both tabs to onViewClicked. The constructor fills every
 * field, and each required lookup throws if the id is missing or the view has the wrong type,
 * naming the field from its description string. unbind reverses everything, and it can run only
 * once.
 */
package com.velnerel.wochu.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velnerel.wochu.R;

public class MyLoginAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind call fail.
   */
  private MyLoginAct target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners.
   */
  private View ivCloseView;

  private View tvLeftView;

  private View tvRightView;

  @UiThread
  public MyLoginAct_ViewBinding(MyLoginAct target) {
    // The one-argument form uses the window's decor view, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLoginAct_ViewBinding(final MyLoginAct target, View source) {
    this.target = target;

    View view;
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before passing a click on to
    // onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields are plain View, so they are stored without a cast.
    target.tvLeftColor = Utils.findRequiredView(source, R.id.tv_left_color, "field 'tvLeftColor'");
    target.tvRightColor = Utils.findRequiredView(source, R.id.tv_right_color, "field 'tvRightColor'");
    target.backGoundPic = Utils.findRequiredViewAsType(source, R.id.backGound_pic, "field 'backGoundPic'", LottieAnimationView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLoginAct target = this.target;
    // Calling unbind a second time throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.rlRoot = null;
    target.ivClose = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvLeftColor = null;
    target.tvRightColor = null;
    target.backGoundPic = null;
    target.iv = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
