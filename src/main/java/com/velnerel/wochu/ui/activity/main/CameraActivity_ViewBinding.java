/*
 * Connects CameraActivity's camera and ibtn fields to their views and routes ibtn taps to
 * takePhoto through a debouncing click listener. The one-argument constructor binds against the
 * activity's decor view. unbind clears both fields and the listener, and it throws if called a
 * second time.
 */
package com.velnerel.wochu.ui.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.wonderkiln.camerakit.CameraView;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * Holds the ibtn view so that unbind can remove its click listener.
   */
  private View view2131231158;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw with the quoted description when the id is absent from the
    // source view.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.ibtn, "field 'ibtn' and method 'takePhoto'");
    target.ibtn = Utils.castView(view, R.id.ibtn, "field 'ibtn'", ImageView.class);
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // Clearing target first makes a second unbind call fail here, before the already-cleared
    // fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.ibtn = null;

    view2131231158.setOnClickListener(null);
    view2131231158 = null;
  }
}
