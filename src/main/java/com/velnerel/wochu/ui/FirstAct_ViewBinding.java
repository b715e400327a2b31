/*
 * Wires FirstAct's four host buttons. The constructor finds each required view in the source view
 * and stores it as a Button in the activity's field. It then attaches a debouncing listener that
 * forwards the click to onViewClicked. unbind undoes this by clearing the activity's fields and
 * the listeners, and it can run only once per binding.
 */
package com.velnerel.wochu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class FirstAct_ViewBinding implements Unbinder {
  private FirstAct target;

  /**
   * Views kept so that unbind can detach their listeners after the activity's fields are cleared.
   */
  private View chooseTestView;
  private View choosePreView;
  private View chooseReleaseView;
  private View chooseRelease1View;

  @UiThread
  public FirstAct_ViewBinding(FirstAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstAct_ViewBinding(final FirstAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, citing the quoted description, if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.choose_test, "field 'chooseTest' and method 'onViewClicked'");
    target.chooseTest = Utils.castView(view, R.id.choose_test, "field 'chooseTest'", Button.class);
    chooseTestView = view;
    // The debouncing listener drops clicks that arrive before its reset runs on the main thread,
    // so a quick double tap switches hosts and navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_pre, "field 'choosePre' and method 'onViewClicked'");
    target.choosePre = Utils.castView(view, R.id.choose_pre, "field 'choosePre'", Button.class);
    choosePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_release, "field 'chooseRelease' and method 'onViewClicked'");
    target.chooseRelease = Utils.castView(view, R.id.choose_release, "field 'chooseRelease'", Button.class);
    chooseReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_release_1, "field 'chooseRelease1' and method 'onViewClicked'");
    target.chooseRelease1 = Utils.castView(view, R.id.choose_release_1, "field 'chooseRelease1'", Button.class);
    chooseRelease1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstAct target = this.target;
    // A null target marks a binding that was already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseTest = null;
    target.choosePre = null;
    target.chooseRelease = null;
    target.chooseRelease1 = null;

    // Listeners are detached so the views stop calling into the activity.
    chooseTestView.setOnClickListener(null);
    chooseTestView = null;
    choosePreView.setOnClickListener(null);
    choosePreView = null;
    chooseReleaseView.setOnClickListener(null);
    chooseReleaseView = null;
    chooseRelease1View.setOnClickListener(null);
    chooseRelease1View = null;
  }
}
