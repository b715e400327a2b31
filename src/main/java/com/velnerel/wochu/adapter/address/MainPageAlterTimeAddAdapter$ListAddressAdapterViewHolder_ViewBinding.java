/*
 * Links the eight views of a MainPageAlterTimeAddAdapter row holder, including its selection
 * checkbox, to their layout ids and clears them on request. The constructor looks up each id in
 * the row view and assigns the typed view to the holder. unbind nulls every one of those fields
 * once, and throws if it is called again.
 */
package com.velnerel.wochu.adapter.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

/**
 * Implements Unbinder so that the holder's views can be released later through unbind.
 */
public class MainPageAlterTimeAddAdapter$ListAddressAdapterViewHolder_ViewBinding implements Unbinder {
  private MainPageAlterTimeAddAdapter.ListAddressAdapterViewHolder target;

  @UiThread
  public MainPageAlterTimeAddAdapter$ListAddressAdapterViewHolder_ViewBinding(
      MainPageAlterTimeAddAdapter.ListAddressAdapterViewHolder target, View source) {
    this.target = target;

    // A lookup fails when the id is missing or its view is not of the requested type, and the
    // quoted field name appears in that failure.
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    // The CheckBox comes from id cb_add_selected, which the row layout must provide.
    target.cbAddSelected = Utils.findRequiredViewAsType(source, R.id.cb_add_selected, "field 'cbAddSelected'", CheckBox.class);
    target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAddressFrom = Utils.findRequiredViewAsType(source, R.id.tv_address_from, "field 'tvAddressFrom'", TextView.class);
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageAlterTimeAddAdapter.ListAddressAdapterViewHolder target = this.target;
    // A null target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared, leaving the binding with
    // nothing to release afterwards.
    this.target = null;

    target.ivPerson = null;
    target.tvName = null;
    target.tvPhoneNum = null;
    target.cbAddSelected = null;
    target.ivLoc = null;
    target.tvAddressName = null;
    target.tvAddressFrom = null;
    target.cvRoot = null;
  }
}
