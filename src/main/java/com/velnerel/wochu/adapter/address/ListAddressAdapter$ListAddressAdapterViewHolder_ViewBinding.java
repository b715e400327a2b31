/*
 * Connects the eight views of a ListAddressAdapter row holder to their layout ids and releases
 * them again. The constructor resolves each id inside the given row view and stores it in the
 * holder's field. unbind hands the holder back by clearing every field, and a repeated call
 * throws.
 */
package com.velnerel.wochu.adapter.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

/**
 * Implements Unbinder so that its owner can later release the holder's views through unbind.
 */
public class ListAddressAdapter$ListAddressAdapterViewHolder_ViewBinding implements Unbinder {
  private ListAddressAdapter.ListAddressAdapterViewHolder target;

  @UiThread
  public ListAddressAdapter$ListAddressAdapterViewHolder_ViewBinding(
      ListAddressAdapter.ListAddressAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row or has a different view type, and it
    // names the quoted field in the error.
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvIsDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_is_default_address, "field 'tvIsDefaultAddress'", TextView.class);
    target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAddressFrom = Utils.findRequiredViewAsType(source, R.id.tv_address_from, "field 'tvAddressFrom'", TextView.class);
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAddressAdapter.ListAddressAdapterViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is forgotten before its fields are nulled, so the binding never keeps the holder
    // reachable afterwards.
    this.target = null;

    target.ivPerson = null;
    target.tvName = null;
    target.tvPhoneNum = null;
    target.tvIsDefaultAddress = null;
    target.ivLoc = null;
    target.tvAddressName = null;
    target.tvAddressFrom = null;
    target.cvRoot = null;
  }
}
