/*
 * Binds the new-address screen's views to fields of a NewAddressAct and sends clicks on six of
 * them to its onClick method. Its layout ids closely match EditAddressAct's. The differences are
 * that btn_address_delete gets no click listener here, and that rl_default and view_item are also
 * bound. The constructor resolves and type-checks each view under a source view, stores it in the
 * target, and keeps separate references to the clickable ones. unbind clears the target's fields
 * and detaches those listeners through the kept references. Bind after the layout exists and
 * unbind only once.
 */
package com.velnerel.wochu.ui.activity.newaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.SwitchButton;

public class NewAddressAct_ViewBinding implements Unbinder {
  private NewAddressAct target;

  /**
   * Copies of the six clickable views. Only unbind reads them, to detach listeners once the target
   * fields are gone.
   */
  private View llBackView;

  private View etDistrictView;

  private View ivGoMapView;

  private View btnAddressSaveView;

  private View btnCloseView;

  private View etAddressView;

  @UiThread
  public NewAddressAct_ViewBinding(NewAddressAct target) {
    // Lookups start at the decor view, so setContentView must already have run, or a required id
    // is not found and binding throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAddressAct_ViewBinding(final NewAddressAct target, View source) {
    // The final target parameter, not this field, is what the click listeners capture. So clicks
    // still reach the activity even though unbind nulls this field.
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException if the id is missing, and castView throws if
    // the view is of another class. The quoted description names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener ignores further clicks on any of its instances until a posted
    // re-enable runs on the main thread, so onClick sees one event per quick tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener here calls the same onClick, which must branch on clickedView's id.
        target.onClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.firstLl = Utils.findRequiredViewAsType(source, R.id.first_ll, "field 'firstLl'", LinearLayout.class);
    target.etConsignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'etConsignee'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_district, "field 'etDistrict' and method 'onClick'");
    target.etDistrict = Utils.castView(view, R.id.et_district, "field 'etDistrict'", EditText.class);
    etDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlSelectDis = Utils.findRequiredViewAsType(source, R.id.rl_select_dis, "field 'rlSelectDis'", RelativeLayout.class);
    target.noLbl = Utils.findRequiredViewAsType(source, R.id.no_lbl, "field 'noLbl'", TextView.class);
    target.etDetailAdd = Utils.findRequiredViewAsType(source, R.id.et_detail_add, "field 'etDetailAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_go_map, "field 'ivGoMap' and method 'onClick'");
    target.ivGoMap = Utils.castView(view, R.id.iv_go_map, "field 'ivGoMap'", ImageView.class);
    ivGoMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_address_save, "field 'btnAddressSave' and method 'onClick'");
    target.btnAddressSave = Utils.castView(view, R.id.btn_address_save, "field 'btnAddressSave'", Button.class);
    btnAddressSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llConsignee = Utils.findRequiredViewAsType(source, R.id.ll_consignee, "field 'llConsignee'", LinearLayout.class);
    target.llMobile = Utils.findRequiredViewAsType(source, R.id.ll_mobile, "field 'llMobile'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.lvSearchResult = Utils.findRequiredViewAsType(source, R.id.lv_search_result, "field 'lvSearchResult'", ListView.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rgRoot = Utils.findRequiredViewAsType(source, R.id.rg_root, "field 'rgRoot'", RadioGroup.class);
    target.rlAddTag = Utils.findRequiredViewAsType(source, R.id.rl_add_tag, "field 'rlAddTag'", RelativeLayout.class);
    target.llConditions = Utils.findRequiredViewAsType(source, R.id.ll_conditions, "field 'llConditions'", LinearLayout.class);
    target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llCloseLayout = Utils.findRequiredViewAsType(source, R.id.ll_close_layout, "field 'llCloseLayout'", LinearLayout.class);
    target.flListResult = Utils.findRequiredViewAsType(source, R.id.fl_list_result, "field 'flListResult'", FrameLayout.class);
    target.rlResultList = Utils.findRequiredViewAsType(source, R.id.rl_result_list, "field 'rlResultList'", RelativeLayout.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb4, "field 'rb4'", RadioButton.class);
    // The type check uses the app's SwitchButton class.
    target.switchDefaultAddress = Utils.findRequiredViewAsType(source, R.id.switch_default_address, "field 'switchDefaultAddress'", SwitchButton.class);
    target.llTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_tag_layout, "field 'llTagLayout'", LinearLayout.class);
    // rlDefault is bound only in this class. EditAddressAct has no such field.
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rlDefault'", RelativeLayout.class);
    // Bound and type-checked as a Button, but no listener is set. The activity must attach its own
    // if taps should do anything.
    target.btnAddressDelete = Utils.findRequiredViewAsType(source, R.id.btn_address_delete, "field 'btnAddressDelete'", Button.class);
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onClick'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", EditText.class);
    etAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only findRequiredView runs, with no castView, so the view is stored without a type check and
    // any view class is accepted at this id.
    target.viewItem = Utils.findRequiredView(source, R.id.view_item, "field 'viewItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAddressAct target = this.target;
    // Reached when unbind runs a second time, since the first run left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read null until it binds again.
    target.llBack = null;
    target.tvTitle = null;
    target.tvControl = null;
    target.rlTitle = null;
    target.firstLl = null;
    target.etConsignee = null;
    target.etMobile = null;
    target.tv = null;
    target.etDistrict = null;
    target.rlSelectDis = null;
    target.noLbl = null;
    target.etDetailAdd = null;
    target.ivGoMap = null;
    target.tvMy = null;
    target.llCenter = null;
    target.btnAddressSave = null;
    target.llConsignee = null;
    target.llMobile = null;
    target.rlRoot = null;
    target.lvSearchResult = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rgRoot = null;
    target.rlAddTag = null;
    target.llConditions = null;
    target.control = null;
    target.btnClose = null;
    target.llCloseLayout = null;
    target.flListResult = null;
    target.rlResultList = null;
    target.rb4 = null;
    target.switchDefaultAddress = null;
    target.llTagLayout = null;
    target.rlDefault = null;
    target.btnAddressDelete = null;
    target.etAddress = null;
    target.viewItem = null;

    // The listeners capture the activity, so detaching them stops these views from keeping the
    // activity reachable. The view fields are then dropped too.
    llBackView.setOnClickListener(null);
    llBackView = null;
    etDistrictView.setOnClickListener(null);
    etDistrictView = null;
    ivGoMapView.setOnClickListener(null);
    ivGoMapView = null;
    btnAddressSaveView.setOnClickListener(null);
    btnAddressSaveView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    etAddressView.setOnClickListener(null);
    etAddressView = null;
  }
}
