/*
 * Butter Knife view binding for the comment picture holder. It fills the holder's image field from
 * the item view and clears it again on unbind.
 */
package com.velnerel.wochu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class CommentAdaper$OnePicViewHolder_ViewBinding implements Unbinder {
  private CommentAdaper.OnePicViewHolder target;

  @UiThread
  public CommentAdaper$OnePicViewHolder_ViewBinding(CommentAdaper.OnePicViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view with this id is missing or is not an ImageView;
    // the quoted field name is used in that error message.
    target.ivEvaluate = Utils.findRequiredViewAsType(source, R.id.iv_evaluate, "field 'ivEvaluate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdaper.OnePicViewHolder target = this.target;
    // Unbinding a second time throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEvaluate = null;
  }
}
