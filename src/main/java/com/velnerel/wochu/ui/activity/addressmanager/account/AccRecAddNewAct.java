/*
 * Collects a new delivery address for the account and uploads it. The fields are filled by typing,
 * by the region picker, by the map picker (results come back through onActivityResult) or by an
 * "address_select" EventBus event. Every text change re-checks the fields, and the save button is
 * enabled only while the contact, a valid mobile number, the region, the detailed address and the
 * tag are all filled. Saving builds a parameter map and posts it as JSON without waiting for the
 * reply; on success it broadcasts two EventBus events and closes. The EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.velnerel.wochu.ui.activity.addressmanager.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
 * @description 账号新增收货地址
 */
public class AccRecAddNewAct extends BaseActivity implements View.OnClickListener, TextWatcher {
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private EditText mEt_user_name;
    private EditText mEt_phone_num;
    private EditText mEt_district;
    private TextView mEt_det_add;
    private EditText mEt_no_add;
    private Button mBottom_but;
    private ImageView mIv_down;
    private TextView mTv_add_tag;
    /**
     * The three tag choices offered by the tag dialog, in the same order as the dialog's item
     * index, so index 0, 1 or 2 picks the matching entry.
     */
    private String[] addSelTag = {"无", "家", "公司"};
    /**
     * Place returned by the map picker. While it is non-null, its location supplies the saved
     * coordinates. An "address_select" event sets it back to null.
     */
    private PoiInfo info;
    private ReverseGeoCodeResult.AddressComponent addrComp;
    /**
     * Coordinates from the "address_select" event, kept as decimal strings. They are used only
     * when info is null.
     */
    private String mRecGooLon;
    private String mRecGooLat;
    /**
     * Request codes that tell the region picker's result apart from the map picker's result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;
    public static final int REQUEST_CODE_MAP = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_acc_rec_add_new_layout);
        //注册订阅者
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        //联系人
        mEt_user_name = (EditText) findViewById(R.id.et_user_name);
        //电话号码
        mEt_phone_num = (EditText) findViewById(R.id.et_phone_num);
        //地区
        mEt_district = (EditText) findViewById(R.id.et_district);
        //详细地址
        mEt_det_add = (TextView) findViewById(R.id.et_det_add);
        //门牌号
        mEt_no_add = (EditText) findViewById(R.id.et_no_add);
        mBottom_but = (Button) findViewById(R.id.bottom_but);
        mTv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
        mIv_down = (ImageView) findViewById(R.id.iv_down);
        //底部按钮不可点击
        mBottom_but.setEnabled(false);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLl_back.setOnClickListener(this);
        mEt_district.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_new_add));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setText(getResources().getString(R.string.add_man_new_add_save_and_use));
        mBottom_but.setOnClickListener(this);
        mIv_down.setOnClickListener(this);
        mEt_det_add.setOnClickListener(this);
        // Each edit to any of these four views re-runs the whole check in onTextChanged, which
        // reads all five required fields each time.
        mEt_user_name.addTextChangedListener(this);
        mEt_phone_num.addTextChangedListener(this);
        mEt_district.addTextChangedListener(this);
        mTv_add_tag.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent analytics hook first, then handles it by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                // Hides the soft keyboard for the house-number field before closing, so it does
                // not stay open over the previous screen.
                KeyBoardUtils.closeKeybord(mEt_no_add, this);
                finish();
                break;
            //选择标签
            case R.id.iv_down:
                showAddTagDialog();
                break;
            //地区
            case R.id.et_district:
                // The picked region arrives in onActivityResult under REQUEST_CODE_ADDRESS.
                Intent addrSelIntent = new Intent(this, AddSelectRegionAct.class);
                startActivityForResult(addrSelIntent, REQUEST_CODE_ADDRESS);
                break;
            //地图
            case R.id.et_det_add:
                Intent mapSelIntent = new Intent(this, MapActivity.class);
                startActivityForResult(mapSelIntent, REQUEST_CODE_MAP);
                break;
            //保存并使用
            case R.id.bottom_but:
                saveAndUseAdd();
                break;

            default:
                break;
        }
    }

    /**
     * 地址标签
     */
    private void showAddTagDialog() {
        KeyBoardUtils.closeKeybord(mEt_no_add, this);
        // Picking an item sets the tag text to the matching addSelTag entry and gives it that
        // tag's background. Because the tag view is watched, choosing a tag can enable the save
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.add_man_sel_rec_tag)).setItems(addSelTag, new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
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
        // The dialog is shown through VdsAgent.showAlertDialogBuilder instead of calling the
        // builder directly.
        VdsAgent.showAlertDialogBuilder(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the fields keep their earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    String address = data.getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
                    mEt_district.setText(address);
                    break;
                case REQUEST_CODE_MAP:
                    info = data.getParcelableExtra("poiInfo");
                    addrComp = data.getParcelableExtra("addrCom");
                    // The form fields change only when both extras are present. info is assigned
                    // even if addrComp is missing, so its location would still be used when
                    // saving. For example, a result of province A, city B and district C writes
                    // "A,B,C" into the district field.
                    if (info != null && addrComp != null) {
                        mEt_det_add.setText(info.name);
                        mEt_district.setText(addrComp.province + "," + addrComp.city + "," + addrComp.district);
                    }
                    break;
            }
        }
    }

    /**
     * 保存并使用
     */
    private void saveAndUseAdd() {
        String trim = mEt_user_name.getText().toString().trim();
        String phone = mEt_phone_num.getText().toString().trim();
        //地区
        String trim1 = mEt_district.getText().toString().trim();
        String address = mEt_det_add.getText().toString().trim();
        String addTag = mTv_add_tag.getText().toString().trim();
        String noStreet = mEt_no_add.getText().toString().trim();
        // Picks the coordinates: the map picker's location when info is set, otherwise the strings
        // stored by the "address_select" event.
        String lon = "";
        String lat = "";
        //如果不是通过谷歌地址,则经纬度为百度地址的经纬度
        if (info != null) {
            lon = info.location.longitude + "";
            lat = info.location.latitude + "";
        } else {
        //是通过谷歌地址,则经纬度为谷歌解析地址的经纬度
            lon = mRecGooLon;
            lat = mRecGooLat;
        }
        // Keys are the field names sent to the server. The "tel" entry is always sent empty.
        Map<String, String> upParams = new HashMap<>();
        upParams.put("addressName", addTag);
        upParams.put("consignee", trim);
        upParams.put("mobile", phone);
        upParams.put("tel", "");
        upParams.put("region", trim1);
        upParams.put("longitude", lon);
        upParams.put("latitude", lat);
        upParams.put("streetNumber", noStreet);
        upParams.put("address", address);
        uploadSaveAndUseAdd(upParams);
    }

    /**
     * 上传保存收货地址
     *
     * @param addrMsg 收货地址参数
     */
    private void uploadSaveAndUseAdd(final Map<String, String> addrMsg) {
        ApiClients apiClients = new ApiClients();
        JSONObject json = new JSONObject();
        // The request body takes the form {"address": {...map entries...}} and is posted with
        // media type text/json.
        JSONObject addr = new JSONObject(addrMsg);
        try {
            json.put("address", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a network connection nothing is sent, and this method shows no message.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.postNewRecAdd(), json.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog opens before the request and closes in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {
                    // A reply with no data counts as a failure, and the server's error message is
                    // shown.
                    if (response.getData() == null) {
                        ToastCheese(response.getErrorMessage());
                    } else {
                        // Only a count of exactly 1 counts as success. Any other count leaves the
                        // screen open and shows nothing.
                        if (response.getData().getCount() == 1) {
                            ToastCheese(getResources().getString(R.string.add_man_new_add_success));
                            //往地址管理列表添加数据
                            EventBus.getDefault().post(new ListAddressItemInfo(addrMsg.get("consignee"), addrMsg.get("mobile"), addrMsg.get("address") + addrMsg.get("streetNumber"),
                                    addrMsg.get("region"), addrMsg.get("streetNumber"), addrMsg.get("longitude"), addrMsg.get("latitude")), "new_address");
                            EventBus.getDefault().post(1, "new_account_address_success");
                            finish();
                        }
                    }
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
        String trim = mEt_user_name.getText().toString().trim();
        String phone = mEt_phone_num.getText().toString().trim();
        String trim1 = mEt_district.getText().toString().trim();
        String address = mEt_det_add.getText().toString().trim();
        String addTag = mTv_add_tag.getText().toString().trim();
        // All five trimmed fields must be non-empty, and the phone must also pass
        // CommonUtil.isMobileNO, before saving is allowed.
        if (!StringUtils.isEmpty(trim) && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(trim1) && !StringUtils.isEmpty(address) && !StringUtils.isEmpty(addTag) && CommonUtil.isMobileNO(phone)) {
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
        // Matches the register call in onCreate, so no further events are delivered to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 地址选择事件回调
     *
     * @param bean 地址事件实体
     */
    @Subscriber(tag = "address_select")
    private void getSelectedAddr(AddressEventBean bean) {
        // Fills the detail and district fields from the selected address and stores its
        // coordinates as strings. It sets info to null so that saving uses these coordinates
        // instead of an earlier map-picker place.
        mEt_det_add.setText(bean.getAddressName());
        mEt_district.setText(bean.getmAddressDivBean().getmAddressComponent().province + "," + bean.getmAddressDivBean().getmAddressComponent().city + "," + bean.getmAddressDivBean().getmAddressComponent().district);
        mRecGooLon = bean.getmAddressDivBean().getLongitude() + "";
        mRecGooLat = bean.getmAddressDivBean().getLatitude() + "";
        info = null;
    }
}
