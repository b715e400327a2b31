/*
 * Collects a delivery address in a form and posts it to the server as JSON. After a successful
 * save the screen either closes or, when it was opened with a CartTransInfos whose tag is 1, opens
 * a shipping-time dialog and sends a second request that changes the delivery date. The district
 * and street fields are filled from two picker screens through onActivityResult, or from an
 * "address_select" EventBus event. Coordinates come from the map POI or from that event. Every
 * change to a watched field revalidates the whole form and turns the save button on or off, and
 * successful requests post EventBus tags so other screens refresh.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.velnerel.wochu.beans.cart.CartTimeRoot;
import com.velnerel.wochu.beans.cart.CartTransInfos;
import com.velnerel.wochu.beans.event.AddressEventBean;
import com.velnerel.wochu.beans.pay.WhetherPayByOrderNoInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.KeyBoardUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.dialog.WochuDialogForTime;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 名称：ManRecGoodsAddAct<br>
 * 描述：该类用于完成区域的新增地址和完善地址<br>
 */
public class ManRecGoodsAddAct extends BaseActivity implements View.OnClickListener, TextWatcher {
    /** 地图回调 */
    public static final int REQUEST_CODE_MAP = 2;
    /** 地址回调 */
    public static final int REQUEST_CODE_ADDRESS = 1;
    /** 地址标签选择 */
    public static final String INTENT_FROM_ADD_SELECT = "intent_from_add_select";
    /** 返回键 */
    private LinearLayout mLl_back;
    /** 顶部头标题 */
    private TextView mTv_title;
    /** 收货人 */
    private EditText mEt_user_name;
    /**
     * Title-bar control view; initData hides it with INVISIBLE, so it keeps its space in the
     * layout.
     */
    private TextView mTv_control;
    /** 联系电话 */
    private EditText mEt_phone_num;
    /** 省市区 */
    private EditText mEt_district;
    /** 详细地址 */
    private TextView mEt_det_add;
    /** 门牌号 */
    private EditText mEt_no_add;
    /** 地址标签 */
    private TextView mTv_add_tag;
    /** 底部新增或者保存按钮 */
    private Button mBottom_but;
    /**
     * POI returned by the map screen; while set, its location supplies the saved coordinates, and
     * the address_select handler resets it to null so that the event's coordinates are used
     * instead.
     */
    private PoiInfo info;
    /**
     * Address components returned with the map pick; read only to build the district text and
     * never cleared.
     */
    private ReverseGeoCodeResult.AddressComponent addrComp;
    private ImageView mToMapImg;
    /**
     * Extra supplied by the caller; may be null, in which case addSelectedTag stays 0 and the
     * plain add path is taken after saving.
     */
    private CartTransInfos mCartTransInfos;
    /**
     * Copied from mCartTransInfos.getTag(); the value 1 makes a successful save open the
     * shipping-time dialog, and any other value finishes the activity.
     */
    private int addSelectedTag;
    private ImageView mIv_down;
    /**
     * Coordinates from the last address_select event, stored as strings; uploadRecGooAddData reads
     * them only while info is null.
     */
    private String mRecGooLon;
    private String mRecGooLat;
    /**
     * Tag labels whose indexes match the which argument in showAddTagDialog, so changing their
     * order means changing that switch too.
     */
    private String[] addSelTag = {"无","家","公司"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_man_rec_goods_add_layout);
        // Registered here and unregistered in onDestroy, so getSelectedAddr receives
        // address_select events only while this activity exists.
        EventBus.getDefault().register(this);
        mCartTransInfos = (CartTransInfos) getIntent().getSerializableExtra(INTENT_FROM_ADD_SELECT);
        if(mCartTransInfos != null){
            addSelectedTag = mCartTransInfos.getTag();
        }
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        ViewFinder viewFinder = new ViewFinder(this);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = viewFinder.find(R.id.tv_title);
        mTv_control = viewFinder.find(R.id.tv_control);
        mEt_user_name = viewFinder.find(R.id.et_user_name);
        mEt_phone_num = viewFinder.find(R.id.et_phone_num);
        mEt_district = viewFinder.find(R.id.et_district);
        mEt_det_add = viewFinder.find(R.id.et_det_add);
        mEt_no_add = viewFinder.find(R.id.et_no_add);
        mTv_add_tag = viewFinder.find(R.id.tv_add_tag);
        mBottom_but = viewFinder.find(R.id.bottom_but);
        mIv_down = (ImageView) findViewById(R.id.iv_down);
        mToMapImg = (ImageView) findViewById(R.id.to_map);
        // Save starts disabled, and only onTextChanged enables it once every required field passes
        // validation.
        mBottom_but.setEnabled(false);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_new_add));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setOnClickListener(this);
        mToMapImg.setOnClickListener(this);
        mBottom_but.setText(getResources().getString(R.string.save));
        // Name, phone, district and tag are watched. The house number is not, so it is optional.
        // The detail address is not either, so a change to it is noticed only when a watched field
        // changes afterwards.
        mEt_user_name.addTextChangedListener(this);
        mEt_phone_num.addTextChangedListener(this);
        mEt_district.addTextChangedListener(this);
        mEt_det_add.setOnClickListener(this);
        mEt_district.setOnClickListener(this);
        mIv_down.setOnClickListener(this);
        mTv_add_tag.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back: // 返回键
                // Even when the user leaves without saving, subscribers of
                // update_add_list_to_group receive payload 2 before the activity closes.
                EventBus.getDefault().post(2, "update_add_list_to_group");
                finish();
                break;
            case R.id.bottom_but: // 添加按钮
                // Reachable only while the button is enabled, that is, after onTextChanged has
                // accepted the form.
                uploadRecGooAddData();
                break;
            case R.id.et_det_add: // 跳到地图中
                Intent intent = new Intent(ManRecGoodsAddAct.this, MapActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MAP);
                break;
            case R.id.et_district: // 跳到地址选择界面
                Intent intent2 = new Intent(ManRecGoodsAddAct.this, AddSelectRegionAct.class);
                startActivityForResult(intent2, REQUEST_CODE_ADDRESS);
                break;
            case R.id.iv_down: // 选择地址标签
                showAddTagDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing, and the existing field values are kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    // The region text is used exactly as the region picker returns it.
                    String region = data.getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
                    mEt_district.setText(region);
                    break;
                case REQUEST_CODE_MAP:
                    info = data.getParcelableExtra("poiInfo");
                    addrComp = data.getParcelableExtra("addrCom");
                    // 判断用户是否选中了一个地址
                    if(info != null && addrComp != null){
                        // Writing the detail before the district matters: the detail view has no
                        // text watcher, so the district change that follows is what revalidates
                        // the form with both values present. For example, picking a POI named X
                        // gives detail "X" and district "Province,City,District".
                        mEt_det_add.setText(info.name);// 详细地址
                        mEt_district.setText(addrComp.province + "," + addrComp.city + "," + addrComp.district);// 省市区
                    }
                    break;
            }
        }
    }

    private void uploadRecGooAddData() {
        String mUserName = mEt_user_name.getText().toString().trim();
        String userPhone = mEt_phone_num.getText().toString().trim();
        String distText = mEt_district.getText().toString().trim();// 省州城市
        String detText = mEt_det_add.getText().toString().trim();// 详细地址
        String tagText = mTv_add_tag.getText().toString().trim();// 标签
        String numText = mEt_no_add.getText().toString().trim();// 门牌号
        String mRecGooLongitude, mRecGooLatitude;
        // Coordinates come from whichever of a map pick or an "address_select" event came last.
        // If neither source set them, both values are null.
        if (info != null) {
            // Each double becomes text by string concatenation, so the decimal form of the value
            // is sent.
            mRecGooLongitude = info.location.longitude + "";// 地址经度
            mRecGooLatitude = info.location.latitude + "";// 地址纬度
        } else {
            mRecGooLatitude = mRecGooLat;
            mRecGooLongitude = mRecGooLon;
        }
        // Keys are the request's field names, and values are trimmed form text; tel is always sent
        // empty. The region holds the comma-joined province, city and district when it was filled
        // from the map or the event.
        Map<String, String> planMap = new HashMap<>();
        planMap.put("addressName", tagText);// 地址标签
        planMap.put("consignee", mUserName);// 收货人姓名
        planMap.put("mobile", userPhone);// 联系电话
        planMap.put("tel", "");// 固定电话
        planMap.put("region", distText);// 省，市，区 以逗号分隔
        planMap.put("longitude", mRecGooLongitude);// 经度
        planMap.put("latitude", mRecGooLatitude);// 纬度
        planMap.put("streetNumber", numText);// 门牌号
        planMap.put("address", detText);// 街道地址
        uploadRecGooAddDataToSer(planMap);
    }

    private void uploadRecGooAddDataToSer(Map<String, String> map) {
        ApiClients ac = new ApiClients();
        // The field map is nested under an "address" key, giving a body such as
        // {"address":{"consignee":...,"mobile":...}}.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("address", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a network connection the method returns silently: no request is sent, no message
        // appears and the form stays as it is.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(ac.postNewRecAdd(), mJsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<WhetherPayByOrderNoInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog is shown here and hidden in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // The exception text itself is what the user sees.
                    ToastCheese(e.toString());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<WhetherPayByOrderNoInfo> result) {
                    // There are three outcomes: null data shows the server's error message, a
                    // count of exactly 1 counts as saved, and any other count leaves the screen
                    // unchanged with no message.
                    if (result.getData() != null) {
                        if (result.getData().getCount() == 1) {
                            // Both branches post the same four events. They differ in toast text
                            // and in what follows: tag 1 keeps the activity open for choosing a
                            // shipping time, and any other tag finishes it.
                            if (addSelectedTag == 1) {
                                ToastCheese(getResources().getString(R.string.add_man_perfect_add_success));
                                EventBus.getDefault().post(1, "update_add_list");
                                EventBus.getDefault().post(2, "update_add_list_to_group");
                                EventBus.getDefault().post(1, "alter_time_success");
                                EventBus.getDefault().post(3, "add_address_success");
                                // 显示时间选择
                                showTimeSelectLikeSb();
                            } else {
                                ToastCheese(getResources().getString(R.string.add_man_new_add_success));
                                EventBus.getDefault().post(1, "update_add_list");
                                EventBus.getDefault().post(2, "update_add_list_to_group");
                                EventBus.getDefault().post(1, "alter_time_success");
                                EventBus.getDefault().post(3, "add_address_success");
                                finish();
                            }
                        }
                    } else {
                        ToastCheese(result.getErrorMessage());
                    }
                }
            });
        }
    }

    private void showAddTagDialog() {
        // The keyboard is closed through the house-number field before the list dialog appears.
        KeyBoardUtils.closeKeybord(mEt_no_add, ManRecGoodsAddAct.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(ManRecGoodsAddAct.this)
                .setTitle(getResources().getString(R.string.add_man_sel_rec_tag)).setItems(addSelTag, new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        switch (which) {
                            case 0:
                                mTv_add_tag.setText(addSelTag[0]);
                                // Each choice pairs the label with the background drawable of the
                                // same kind.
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
        // builder is declared as AlertDialog.Builder and is never null, so the negated test is
        // false and the dialog is shown through VdsAgent.showAlertDialogBuilder every time.
        if (!(builder instanceof AlertDialog.Builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke in any watched field rechecks all five values, not only the field that
        // changed, so the button always reflects the whole form. For example, a name of only
        // spaces trims to empty and keeps the button disabled.
        String mUserName = mEt_user_name.getText().toString().trim();
        String userPhone = mEt_phone_num.getText().toString().trim();
        String distText = mEt_district.getText().toString().trim();// 省州城市
        String detText = mEt_det_add.getText().toString().trim();// 详细地址
        String tagText = mTv_add_tag.getText().toString().trim();// 标签
        // The phone must be non-empty and must also pass CommonUtil.isMobileNO; the house number
        // is not checked.
        if (!StringUtils.isEmpty(mUserName) && !StringUtils.isEmpty(userPhone)
                && CommonUtil.isMobileNO(userPhone) && !StringUtils.isEmpty(distText)
                && !StringUtils.isEmpty(detText) && !StringUtils.isEmpty(tagText)) {
            mBottom_but.setEnabled(true);
        } else {
            mBottom_but.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void showTimeSelectLikeSb() {
        // Reached only after a successful save with addSelectedTag equal to 1. That value can come
        // only from a non-null mCartTransInfos, so the getErrorMsg call below has an object to
        // work on.
        ApiClients ac = new ApiClients();
        OkHttpClientManager.getAsyn(ac.getMShippingDateList(), new OkHttpClientManager.ResultCallback<BaseBean<CartTimeRoot>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<CartTimeRoot> result) {
                CartTimeRoot cartTimeRoot = result.getData();
                // Null data also shows nothing and leaves the activity open.
                if (cartTimeRoot != null) {
                    // The ignore button closes the screen without changing the delivery time, and
                    // the confirm button passes the chosen date and time to
                    // updateShippingDateTaskMe.
                    WochuDialogForTime wad = new WochuDialogForTime(ManRecGoodsAddAct.this, mCartTransInfos.getErrorMsg(), cartTimeRoot, "忽略", "确定", new WochuDialogForTime.OnTimeDialogButListener() {
                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void confirm(String date, String time) {
                            updateShippingDateTaskMe(date, time);
                        }
                    });
                    if (!(wad instanceof Dialog)) {
                        wad.show();
                    } else {
                        VdsAgent.showDialog((Dialog) wad);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 修改配送时间
     */
    public void updateShippingDateTaskMe(String shipDate, String shipTime) {
        ApiClients ac = new ApiClients();
        // The date and time go into the URL built by ApiClients, and the request is sent as a GET.
        String url = ac.getUpdateShippingDate(shipDate, shipTime);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastCheese(getString(R.string.str_alter_time_failed));
            }

            @Override
            public void onResponse(BaseBean<DeleteAddressInfo> result) {
                // Success needs non-null data with a count above 0; it then posts
                // alter_time_success with payload 1 and closes the screen. Every other result,
                // including a request error, shows the same failure toast and leaves the activity
                // open.
                if (result.getData() != null) {
                    if (result.getData().getCount() > 0) {
                        ToastCheese(getResources().getString(R.string.str_alter_time_success));
                        EventBus.getDefault().post(1, "alter_time_success");
                        finish();
                    } else {
                        ToastCheese(getString(R.string.str_alter_time_failed));
                    }
                } else {
                    ToastCheese(getString(R.string.str_alter_time_failed));
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives events posted with the address_select tag while this activity is registered.
     */
    @Subscriber(tag = "address_select")
    private void getSelectedAddr(AddressEventBean event) {
        // Clearing info makes uploadRecGooAddData use the coordinates stored below rather than
        // those of an earlier map pick.
        info = null;
        // Same order as the map result: the detail is written first, so the district's watcher
        // revalidates the form with the new detail.
        mEt_det_add.setText(event.getAddressName());
        mEt_district.setText(event.getmAddressDivBean().getmAddressComponent().province + "," + event.getmAddressDivBean().getmAddressComponent().city + "," + event.getmAddressDivBean().getmAddressComponent().district);//省市区
        // Latitude and longitude are kept as strings by concatenation, ready to be put into the
        // upload map.
        mRecGooLat = event.getmAddressDivBean().getLatitude() + "";
        mRecGooLon = event.getmAddressDivBean().getLongitude() + "";
    }
}
