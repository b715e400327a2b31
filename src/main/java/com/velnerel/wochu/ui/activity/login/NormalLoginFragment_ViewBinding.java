/*
 * Binds NormalLoginFragment's views. The constructor looks up each required view in the inflated
 * layout and casts it into the fragment's field. It routes clicks on btn_login and tv_found to
 * onViewClicked through ButterKnife's DebouncingOnClickListener, which ignores rapid repeat
 * clicks. unbind reverses all of this and may run only once.
 */
package com.velnerel.wochu.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.PasswordET;
import com.velnerel.wochu.view.PhoneEdittext;

public class NormalLoginFragment_ViewBinding implements Unbinder {
  private NormalLoginFragment target;

  private View btnLoginView;
  private View tvFoundView;

  @UiThread
  public NormalLoginFragment_ViewBinding(final NormalLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // the layout or the view has another type.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", PhoneEdittext.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordET.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    // The view is kept so that unbind can detach its listener even after the fragment's field has
    // been nulled.
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_found, "field 'tvFound' and method 'onViewClicked'");
    target.tvFound = Utils.castView(view, R.id.tv_found, "field 'tvFound'", TextView.class);
    tvFoundView = view;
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
    NormalLoginFragment target = this.target;
    // A second call finds target already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvFound = null;

    // Removing the listeners stops a late click from reaching onViewClicked on a fragment whose
    // view fields are now null.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvFoundView.setOnClickListener(null);
    tvFoundView = null;
  }
}
