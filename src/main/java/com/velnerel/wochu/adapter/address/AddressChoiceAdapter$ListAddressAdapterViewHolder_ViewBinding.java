/*
 * Binds the nine views of an AddressChoiceAdapter row holder to their layout ids, and later
 * releases them. The constructor finds each id inside the row view and stores it in the matching
 * holder field. unbind then sets every one of those fields to null and forgets the holder, so a
 * second call fails instead of doing nothing.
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
 * Implements Unbinder so that whoever creates the binding can release the holder's views through
 * unbind.
 */
public class AddressChoiceAdapter$ListAddressAdapterViewHolder_ViewBinding implements Unbinder {
  private AddressChoiceAdapter.ListAddressAdapterViewHolder target;

  @UiThread
  public AddressChoiceAdapter$ListAddressAdapterViewHolder_ViewBinding(
      AddressChoiceAdapter.ListAddressAdapterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the inflated row or the view has
    // another type, and it uses the quoted field name in that error.
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvIsDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_is_default_address, "field 'tvIsDefaultAddress'", TextView.class);
    target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAddressFrom = Utils.findRequiredViewAsType(source, R.id.tv_address_from, "field 'tvAddressFrom'", TextView.class);
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
    // The layout id cb_add_selected fills the field cbAddressSelected, so the row layout must
    // contain a CheckBox with that id.
    target.cbAddressSelected = Utils.findRequiredViewAsType(source, R.id.cb_add_selected, "field 'cbAddressSelected'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressChoiceAdapter.ListAddressAdapterViewHolder target = this.target;
    // A null target means unbind has already run, and the exception makes that double call show
    // up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer points at the holder even
    // while the fields are being cleared.
    this.target = null;

    target.ivPerson = null;
    target.tvName = null;
    target.tvPhoneNum = null;
    target.tvIsDefaultAddress = null;
    target.ivLoc = null;
    target.tvAddressName = null;
    target.tvAddressFrom = null;
    target.cvRoot = null;
    target.cbAddressSelected = null;
  }
}
