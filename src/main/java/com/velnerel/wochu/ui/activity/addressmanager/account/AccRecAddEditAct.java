/*
 * Lets the user edit one saved delivery address and send the changes to the server. The item
 * arrives as a serializable extra and pre-fills the form. The region and street fields can be
 * refilled in two ways: from the region picker and map screens via activity results, or from an
 * "address_select" EventBus event. Coordinates from those sources are kept in separate places, and
 * updateAccAdd picks between them when it builds the payload. A successful save posts two EventBus
 * events and closes the screen.
 */
package com.velnerel.wochu.ui.activity.addressmanager.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.beans.event.AddressEventBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.AddSelectRegionAct;
import com.velnerel.wochu.ui.activity.addressmanager.MapActivity;
import com.velnerel.wochu.ui.activity.addman.util.AddManUtils;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.KeyBoardUtils;
import com.velnerel.wochu.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener for every clickable view and as the text watcher that keeps the
 * save button's enabled state in step with the form.
 */
public class AccRecAddEditAct extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mTv_title;
    private TextView mTv_control;
    private EditText mEt_user_name;
    private EditText mEt_phone_num;
    private EditText mEt_district;
    private TextView mEt_det_add;
    private Button mBottom_but;
    private LinearLayout mLl_back;
    /**
     * Intent extra key under which the caller must put a ListAddressItemInfo; the screen
     * dereferences it unguarded in initData.
     */
    public static final String INTENT_ACC_REC_ADD_EDIT_ACT = "intent_acc_rec_add_edit_act";
    private ListAddressItemInfo mListAddressItemInfo;
    private TextView mTv_add_tag;
    private ImageView mIv_down;
    /**
     * Index order matters: the dialog's "which" value 0, 1 or 2 picks both the entry shown here
     * and the matching background drawable.
     */
    private String[] addSelTag = {"无", "家", "公司"};
    /**
     * Request codes that onActivityResult uses to tell a region-picker result from a map-picker
     * result.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;

    public static final int REQUEST_CODE_MAP = 2;


    private EditText mEt_no_add;
    private PoiInfo info;
    private ReverseGeoCodeResult.AddressComponent addrComp;


    /**
     * Coordinates set only by the "address_select" subscriber and cleared by a map result; while
     * both are non-empty they override the item's own coordinates on save.
     */
    private String mRecGooLat;
    private String mRecGooLon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_acc_rec_add_edit_layout);
        EventBus.getDefault().register(this);
        // Must be non-null, since initData reads every field from it straight away.
        mListAddressItemInfo = (ListAddressItemInfo) getIntent().
                getSerializableExtra(INTENT_ACC_REC_ADD_EDIT_ACT);
        initView();
        initData();
    }

    private void initView() {
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mEt_user_name = (EditText) findViewById(R.id.et_user_name);
        mEt_phone_num = (EditText) findViewById(R.id.et_phone_num);
        mEt_district = (EditText) findViewById(R.id.et_district);
        mEt_det_add = (TextView) findViewById(R.id.et_det_add);
        mBottom_but = (Button) findViewById(R.id.bottom_but);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
        mIv_down = (ImageView) findViewById(R.id.iv_down);
        mEt_no_add = (EditText) findViewById(R.id.et_no_add);
        mIv_down.setOnClickListener(this);
        mEt_det_add.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initData() {
        mLl_back.setOnClickListener(this);
        mEt_district.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_my_rec_alter_add_new));
        mTv_control.setVisibility(View.INVISIBLE);
        mEt_user_name.setText(mListAddressItemInfo.getConsignee());
        mEt_phone_num.setText(mListAddressItemInfo.getMobile());
        mEt_district.setText(mListAddressItemInfo.getRegion());
        mEt_det_add.setText(mListAddressItemInfo.getAddress());
        mTv_add_tag.setText(mListAddressItemInfo.getAddressName());
        mEt_no_add.setText(mListAddressItemInfo.getStreetNumber());
        // The tag's background comes from AddManUtils for the stored tag name, so it matches what
        // the tag dialog would set for that name.
        mTv_add_tag.setBackground(AddManUtils.getBgByTag(mListAddressItemInfo.getAddressName(), this));
        mBottom_but.setText(getResources().getString(R.string.add_man_new_add_save_and_use));
        mBottom_but.setOnClickListener(this);
        mEt_user_name.addTextChangedListener(this);
        mEt_phone_num.addTextChangedListener(this);
        mEt_district.addTextChangedListener(this);
        mTv_add_tag.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bottom_but://保存并使用
                updateAccAdd();
                break;

            case R.id.iv_down://选择地址标签

                showAddTagDialog();

                break;

            case R.id.et_district:
                Intent intent = new Intent(this, AddSelectRegionAct.class);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;

            case R.id.et_det_add:
                Intent intent1 = new Intent(this, MapActivity.class);
                // The map screen is given the item's current coordinates; after a map pick these
                // are the newly chosen ones, because onActivityResult writes them back into the
                // item.
                intent1.putExtra("lon", mListAddressItemInfo.getLongitude());
                intent1.putExtra("lat", mListAddressItemInfo.getLatitude());
                startActivityForResult(intent1, REQUEST_CODE_MAP);
                break;


        }
    }


    private void showAddTagDialog() {
        // Hides the soft keyboard that the street-number field may have opened, so the list dialog
        // isn't covered.
        KeyBoardUtils.closeKeybord(mEt_no_add, this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.add_man_sel_rec_tag))
                .setItems(addSelTag, new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        switch (which) {
                            case 0:

                                mTv_add_tag.setText(addSelTag[0]);
                                mTv_add_tag.setBackground(getResources().getDrawable(R.drawable.add_tag_no_bg));

                                break;
                            case 1:

                                mTv_add_tag.setText(addSelTag[1]);
                                mTv_add_tag.setBackground(getResources().getDrawable(R.drawable.add_tag_home_bg));
                                break;
                            case 2:

                                mTv_add_tag.setText(addSelTag[2]);
                                mTv_add_tag.setBackground(getResources().getDrawable(R.drawable.add_tag_company_bg));
                                break;
                        }

                    }
                });
        // The builder's static type is already AlertDialog.Builder, so the else branch runs and
        // the dialog is shown through the VdsAgent helper.
        if (!(builder instanceof AlertDialog.Builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, which leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_ADDRESS://PROVINCE,CITY,COUNTY

                    // The picker returns one string that is put straight into the region field.
                    String addressS = data.getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
                    mEt_district.setText(addressS);
                    break;

                case REQUEST_CODE_MAP://选择地址


                    info = data.getParcelableExtra("poiInfo");
                    addrComp = data.getParcelableExtra("addrCom");

                    // Both extras are needed. The place supplies the name and coordinates, and the
                    // address component supplies the region, so a result missing either one
                    // changes nothing.
                    if (info != null && addrComp != null) {
                        // Coordinates are stored as strings by concatenation; a latitude of 31.23
                        // becomes "31.23".
                        mListAddressItemInfo.setLatitude(info.location.latitude + "");
                        mListAddressItemInfo.setLongitude(info.location.longitude + "");
                        // Clearing the event coordinates lets updateAccAdd fall back to the item's
                        // coordinates, which now hold this map pick.
                        mRecGooLat = null;
                        mRecGooLon = null;
                        // The street text is set before the region text because only the region
                        // field has a watcher. Its change then re-checks the form with the new
                        // street already in place.
                        mEt_det_add.setText(info.name);
                        // The region is written as "province,city,district", the same comma format
                        // the event subscriber uses.
                        mEt_district.setText(addrComp.province + "," + addrComp.city + "," + addrComp.district);

                    }
                    break;

            }
        }
    }


    //保存地址

    private void updateAccAdd() {
        // The item's id identifies which server record is overwritten.
        int id = mListAddressItemInfo.getId();
        String name = mEt_user_name.getText().toString().trim();
        String phone = mEt_phone_num.getText().toString().trim();
        String region = mEt_district.getText().toString().trim();
        String address = mEt_det_add.getText().toString().trim();
        String tag = mTv_add_tag.getText().toString().trim();
        String no_add = mEt_no_add.getText().toString().trim();

        //经纬度
        String longitude = "";
        String latitude = "";

        if (mListAddressItemInfo != null) {

            // Coordinates from an "address_select" event take precedence. A later map pick
            // clears them, so the item's stored coordinates are used instead.
            if (!TextUtils.isEmpty(mRecGooLon) && !TextUtils.isEmpty(mRecGooLat)) {
                longitude = mRecGooLon;
                latitude = mRecGooLat;
            } else {

                longitude = mListAddressItemInfo.getLongitude();
                latitude = mListAddressItemInfo.getLatitude();

            }
        }


        // Every value is a string, including the id (42 becomes "42"). Keys not backed by a form
        // field, such as "tel", are sent with fixed or derived values.
        Map<String, String> data = new HashMap<>();
        data.put("id", id + "");
        data.put("addressName", tag);
        data.put("consignee", name);
        data.put("mobile", phone);
        data.put("tel", "");
        data.put("region", region);
        data.put("longitude", longitude);
        data.put("latitude", latitude);
        data.put("streetNumber", no_add);
        data.put("address", address);
        uploadupdateAddDataToSer(data);

    }

    private void uploadupdateAddDataToSer(final Map<String, String> data) {
        ApiClients client = new ApiClients();
        JSONObject dataJson = new JSONObject();
        try {
            // The server expects the field map nested under a single "address" key. If the wrap
            // fails, an empty object is sent.
            dataJson.put("address", new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a network connection nothing is sent and the user is shown no message.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(client.updateRecAdd(), dataJson.toString(), MediaType.parse("text/json"),
                    new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            ToastCheese("保存失败，请重试");
                        }

                        @Override
                        public void onResponse(BaseBean<DeleteAddressInfo> response) {
                            if (response.getData() != null) {

                                // A count of exactly 1 is treated as success. Any other count with
                                // non-null data gives no toast and leaves the screen open.
                                if (response.getData().getCount() == 1) {
                                    ToastCheese(getResources().getString(R.string.add_man_my_rec_alter_add_new_success));
                                    // Only consignee, mobile, address and region are carried in
                                    // the "edit_address" event; the tag, street number and
                                    // coordinates are not included.
                                    EventBus.getDefault().post(new ListAddressItemInfo(
                                            data.get("consignee"), data.get("mobile"), data.get("address"), data.get("region")), "edit_address");

                                    // Tells list screens subscribed to "update_add_list" to
                                    // refresh, and then the screen closes.
                                    EventBus.getDefault().post(1, "update_add_list");
                                    finish();
                                }
                            } else {

                                // Null data means the server rejected the request, so its error
                                // message is shown instead.
                                ToastCheese(response.getErrorMessage());

                            }
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The loading dialog is shown here and hidden in onAfter, which pairs
                            // the two around the request.
                            showLoadingDialog("");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                        }
                    });
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every edit of the name, phone, region or tag field. The button is enabled only
        // when name, phone, region, street and tag are all non-empty and CommonUtil accepts the
        // phone as a mobile number.
        String name = mEt_user_name.getText().toString().trim();
        String phone = mEt_phone_num.getText().toString().trim();
        String region = mEt_district.getText().toString().trim();
        String address = mEt_det_add.getText().toString().trim();
        // Despite its name, this holds the address tag text.
        String details = mTv_add_tag.getText().toString().trim();

        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(phone)
                && !StringUtils.isEmpty(region) && !StringUtils.isEmpty(address)
                && !StringUtils.isEmpty(details) && CommonUtil.isMobileNO(phone)) {
            mBottom_but.setEnabled(true);
        } else {
            mBottom_but.setEnabled(false);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so that no more events reach this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the street and region from an address picked elsewhere, and stores that address's
     * coordinates so they take precedence when the address is saved.
     */
    @Subscriber(tag = "address_select")
    private void getSelectedAddr(AddressEventBean addressEventBean) {


        // As in onActivityResult, the street is set before the region, so the region watcher sees
        // both new values.
        mEt_det_add.setText(addressEventBean.getAddressName());
        mEt_district.setText(addressEventBean.getmAddressDivBean().getmAddressComponent().province + ","
                + addressEventBean.getmAddressDivBean().getmAddressComponent().city + ","
                + addressEventBean.getmAddressDivBean().getmAddressComponent().district);

        // Stored as strings, for example 121.5 becomes "121.5". They stay set until a later map
        // pick clears them.
        mRecGooLat = addressEventBean.getmAddressDivBean().getLatitude() + "";
        mRecGooLon = addressEventBean.getmAddressDivBean().getLongitude() + "";

    }
}
