/*
 * Connects QuickLoginFragment's view fields and click handling to an inflated root view and later
 * undoes it. The constructor finds each required view by id, casts it into the matching fragment
 * field, and gives the four clickable views a listener that forwards to onViewClicked. unbind
 * clears those fields and listeners and may run only once.
 */
package com.velnerel.wochu.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.PhoneEdittext;

public class QuickLoginFragment_ViewBinding implements Unbinder {
  private QuickLoginFragment target;

  /**
   * References kept to the four clickable views so unbind can remove their listeners.
   */
  private View view2131231067;

  private View view2131230832;

  private View view2131232123;

  private View view2131232069;

  @UiThread
  public QuickLoginFragment_ViewBinding(final QuickLoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a PhoneEdittext; the quoted
    // text names the field in that error.
    target.etMyName = Utils.findRequiredViewAsType(source, R.id.et_my_name, "field 'etMyName'", PhoneEdittext.class);
    target.etValidation = Utils.findRequiredViewAsType(source, R.id.et_validation, "field 'etValidation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.gain_validation, "field 'gainValidation' and method 'onViewClicked'");
    target.gainValidation = Utils.castView(view, R.id.gain_validation, "field 'gainValidation'", Button.class);
    view2131231067 = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onViewClicked'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    view2131232123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view2131232069 = view;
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
    QuickLoginFragment target = this.target;
    // unbind is one-shot: target is cleared below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMyName = null;
    target.etValidation = null;
    target.gainValidation = null;
    target.btnLogin = null;
    target.tvUserProtocol = null;
    target.tvRegister = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131232123.setOnClickListener(null);
    view2131232123 = null;
    view2131232069.setOnClickListener(null);
    view2131232069 = null;
  }
}
