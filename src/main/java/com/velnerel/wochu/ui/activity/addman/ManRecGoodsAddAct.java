/*
 * Lets the user enter a new delivery address (consignee, mobile, region, place, street number and
 * tag) and posts it to the server as JSON. Text watchers on the inputs decide whether the save
 * button is enabled. The region and the place come back from two child activities through
 * onActivityResult, which also keeps the picked POI whose coordinates go into the request. After a
 * successful save several EventBus events are posted; if the incoming CartTransInfos tag is 1,
 * shipping dates are fetched and a time dialog is shown, and confirming it updates the shipping
 * date before finishing, while any other tag finishes at once.
 */
package com.velnerel.wochu.ui.activity.addman;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import okhttp3.MediaType;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.cart.CartTimeRoot;
import com.velnerel.wochu.beans.cart.CartTransInfos;
import com.velnerel.wochu.beans.pay.WhetherPayByOrderNoInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.MapActivity;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.dialog.WochuDialogForTime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Acts as its own click listener and as the one TextWatcher shared by the name, phone, region and
 * tag fields, so each edit of those fields re-runs the save-button check in onTextChanged.
 */
public class ManRecGoodsAddAct extends BaseActivity implements View.OnClickListener,TextWatcher {

    /**
     * Intent key under which the previous screen passes a serialized CartTransInfos.
     */
    public static final String INTENT_FROM_ADD_SELECT = "intent_from_add_select";

    /**
     * Request codes that onActivityResult uses to tell the region picker's result from the map
     * picker's.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;
    public static final int REQUEST_CODE_MAP = 2;

    private TextView mTv_title;
    private EditText mEt_user_name;
    private EditText mEt_phone_num;
    private ImageView mIv_down;
    private EditText mEt_district;
    private TextView mEt_det_add;
    private EditText mEt_no_add;
    private TextView mTv_control;
    private Button mBottom_but;
    private ImageView mToMapImg;
    private LinearLayout mLl_back;
    private TextView mTv_add_tag;
    /**
     * Labels offered by the tag dialog; the dialog's `which` index maps straight onto this array,
     * and the chosen label is sent as addressName.
     */
    private String[] addSelTag = {"无","家","公司"};

    /**
     * POI picked on the map; while it is null the request sends "0" for both longitude and
     * latitude.
     */
    private PoiInfo info;
    private ReverseGeoCodeResult.AddressComponent addrComp;

    /**
     * Copied from CartTransInfos.getTag(); the value 1 adds the time-selection step after a
     * successful save, and it stays 0 when no extra was passed.
     */
    private int addSelectedTag;
    private CartTransInfos mCartTransInfos;// 上个界面传递过来的数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_man_rec_goods_add_layout);
        // getSerializableExtra returns null when the extra is absent, which the null check below
        // handles.
        mCartTransInfos = (CartTransInfos) getIntent().getSerializableExtra(INTENT_FROM_ADD_SELECT);
        if (mCartTransInfos != null){
            addSelectedTag = mCartTransInfos.getTag();
        }
        initView();
        initData();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(this);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) finder.find(R.id.tv_title);
        mTv_control = (TextView) finder.find(R.id.tv_control);
        mEt_user_name = (EditText) finder.find(R.id.et_user_name);
        mEt_phone_num = (EditText) finder.find(R.id.et_phone_num);
        mEt_district = (EditText) finder.find(R.id.et_district);
        mEt_det_add = (TextView) finder.find(R.id.et_det_add);
        mEt_no_add = (EditText) finder.find(R.id.et_no_add);
        mTv_add_tag = (TextView) finder.find(R.id.tv_add_tag);
        mBottom_but = (Button) finder.find(R.id.bottom_but);
        mIv_down = (ImageView) findViewById(R.id.iv_down);
        mToMapImg = (ImageView) findViewById(R.id.to_map);

        // Starts disabled; only onTextChanged turns it on once every required field passes.
        mBottom_but.setEnabled(false);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_new_add));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setOnClickListener(this);
        mToMapImg.setOnClickListener(this);
        mBottom_but.setText(getResources().getString(R.string.save));
        mEt_user_name.addTextChangedListener(this);
        mEt_phone_num.addTextChangedListener(this);
        mEt_district.addTextChangedListener(this);
        // The place field is a TextView that opens the map on click instead of being typed into;
        // the region field also opens its picker on click.
        mEt_det_add.setOnClickListener(this);
        mEt_district.setOnClickListener(this);
        mIv_down.setOnClickListener(this);
        // Setting the tag text from the dialog fires this watcher, so picking a tag can be what
        // enables the save button.
        mTv_add_tag.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_district://点击所在区域，打开区域选择页面，选择后回填区域
                Intent intent = new Intent(this,AddSelectRegionAct.class);
                startActivityForResult(intent,REQUEST_CODE_ADDRESS);
                break;
            case R.id.et_det_add://打开地点搜索地图来选择详细地址
                Intent intent_map = new Intent(this,MapActivity.class);
                startActivityForResult(intent_map,REQUEST_CODE_MAP);
                break;
            case R.id.iv_down:
                showAddTagDialog();
                break;
            case R.id.bottom_but://提交按钮
                uploadRecGooAddData();
                break;
            case R.id.ll_back:
                // The same event with the same value is also posted after a successful save, so
                // the address list refreshes whether or not an address was added.
                EventBus.getDefault().post(2,"update_add_list_to_group");// 在用EventBus传event的时候，post第二个参数是用来区分的。
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and the fields keep their values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case REQUEST_CODE_ADDRESS:
                    String address = data.getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
                    mEt_district.setText(address);
                    break;
                case REQUEST_CODE_MAP:
                    info = data.getParcelableExtra("poiInfo");
                    addrComp = data.getParcelableExtra("addrCom");
                    // Fields are filled only when both extras are present. The region text joins
                    // province, city and district with commas, so Zhejiang, Hangzhou and Xihu
                    // become "Zhejiang， Hangzhou，Xihu". Setting the region fires the watcher.
                    if (info!=null && addrComp!=null){
                        mEt_det_add.setText(info.name);
                        mEt_district.setText(addrComp.province + "， " + addrComp.city + "，" + addrComp.district);
                    }
                    break;
            }
        }
    }

    /**
     * 提交用户填写的收货信息
     */
    private void uploadRecGooAddData() {
        // Every value is read and trimmed at submit time, not cached from earlier edits.
        String recGooUseName = mEt_user_name.getText().toString().trim();
        String recGooPhoNum = mEt_phone_num.getText().toString().trim();
        String recGooDis = mEt_district.getText().toString().trim();
        String recGooDetAdd = mEt_det_add.getText().toString().trim();
        String recGooAddTag = mTv_add_tag.getText().toString().trim();
        String streetNumber = mEt_no_add.getText().toString().trim();

        // Coordinates are doubles turned into text, so 121.47 becomes "121.47".
        String recGooLon = info == null ? "0":info.location.longitude + "";
        String recGooLatt = info == null ? "0" : info.location.latitude + "";

        Map<String,String> map = new HashMap<String, String>();
        map.put("addressName",recGooAddTag);
        map.put("consignee",recGooUseName);
        map.put("mobile",recGooPhoNum);
        // The landline number is sent as an empty string.
        map.put("tel","");
        map.put("region",recGooDis);
        map.put("longitude",recGooLon);
        map.put("latitude",recGooLatt);
        map.put("streetNumber",streetNumber);
        map.put("address",recGooDetAdd);

        uploadRecGooAddDataToSer(map);
    }

    private void uploadRecGooAddDataToSer(Map<String, String> map) {
        ApiClients apiClients = new ApiClients();

        JSONObject rootJson = new JSONObject();
        try {
            // Wraps the flat map under one key, giving a body such as
            // {"address":{"consignee":"...","mobile":"..."}}; if put throws, the body stays "{}".
            rootJson.put("address",new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When baseHasNet() returns false, no request is sent and nothing else happens here.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.postNewRecAdd(), rootJson.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<WhetherPayByOrderNoInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog is shown here and hidden in onAfter, bracketing the
                    // request.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(e.toString());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<WhetherPayByOrderNoInfo> response) {
                    // Only non-null data with a count of exactly 1 counts as success; non-null
                    // data with any other count shows nothing and keeps the screen open.
                    if (response.getData() != null){
                        if (response.getData().getCount() == 1){
                            // Both branches post the same four events; tag 1 then asks for a
                            // shipping time instead of finishing.
                            if (addSelectedTag == 1){
                                ToastCheese(getResources().getString(R.string.add_man_perfect_add_success));
                                EventBus.getDefault().post(1,"update_add_list");
                                EventBus.getDefault().post(2,"update_add_list_to_group");
                                EventBus.getDefault().post(1,"alter_time_success");
                                EventBus.getDefault().post(3,"add_address_success");
                                showTimeSelectLikeSb();
                            }else {
                                ToastCheese(getResources().getString(R.string.add_man_new_add_success));
                                EventBus.getDefault().post(1,"update_add_list");
                                EventBus.getDefault().post(2,"update_add_list_to_group");
                                EventBus.getDefault().post(1,"alter_time_success");
                                EventBus.getDefault().post(3,"add_address_success");
                                finish();
                            }
                        }
                    }else {
                        ToastCheese(response.getErrorMessage());
                    }
                }
            });
        }
    }


    private void showAddTagDialog(){
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.add_man_sel_rec_tag)).setItems(addSelTag, new DialogInterface.OnClickListener() {
            // setBackground needs API 16, which is what this NewApi suppression covers.
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        // Each case writes the label at the matching index and a background
                        // drawable of its own; taps outside the three items are not possible since
                        // the list has three entries.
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
        }).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All fields are re-read on each edit, whichever field changed, so the result always
        // reflects the whole form.
        String userName = mEt_user_name.getText().toString().trim();
        String phoneNum = mEt_phone_num.getText().toString().trim();
        String district = mEt_district.getText().toString().trim();
        String detailAdd = mEt_det_add.getText().toString().trim();
        String addTag = mTv_add_tag.getText().toString().trim();
        // Street number is optional; name, region, place and tag must be non-empty, and the phone
        // must also pass CommonUtil.isMobileNO. For example, a phone field that is non-empty but
        // fails isMobileNO keeps the button disabled.
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(phoneNum) && CommonUtil.isMobileNO(phoneNum)&&
                !StringUtils.isEmpty(district) && !StringUtils.isEmpty(detailAdd) && !StringUtils.isEmpty(addTag)){
            mBottom_but.setEnabled(true);
        }else {
            mBottom_but.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Fetches the shipping date list; errors are swallowed, so on failure no dialog appears and
     * the screen stays open.
     */
    private void showTimeSelectLikeSb() {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getMShippingDateList(), new OkHttpClientManager.ResultCallback<BaseBean<CartTimeRoot>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<CartTimeRoot> response) {
                CartTimeRoot mCartTimeRoot = response.getData();
                if (mCartTimeRoot != null){
                    // Reached only when addSelectedTag is 1, which requires mCartTransInfos to
                    // have been non-null in onCreate, so getErrorMsg() here has an object to call
                    // on. "Ignore" finishes the screen; confirm passes the chosen date and time
                    // on.
                    WochuDialogForTime dialogForTime = new WochuDialogForTime(ManRecGoodsAddAct.this, mCartTransInfos.getErrorMsg(), mCartTimeRoot, "忽略", "确定", new WochuDialogForTime.OnTimeDialogButListener() {
                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void confirm(String shippingDate, String shippingTime) {
                            updateShippingDateTaskMe(shippingDate,shippingTime);
                        }
                    });
                    dialogForTime.show();
                }
            }
        });
    }

    /**
     * 更新配送时间
     *
     * @param shippingDate
     * @param shippingTime
     */
    public void updateShippingDateTaskMe(String shippingDate, String shippingTime) {
        // Date and time are passed to getUpdateShippingDate, which builds the URL for a GET
        // request.
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getUpdateShippingDate(shippingDate, shippingTime), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network errors, null data and a count of zero or less all end in the same
                // failure toast and leave the screen open.
                ToastCheese(getString(R.string.str_alter_time_failed));
            }

            @Override
            public void onResponse(BaseBean<DeleteAddressInfo> response) {
                if (response.getData() != null) {
                    int count = response.getData().getCount();
                    // Any positive count counts as success, unlike the save, which requires
                    // exactly 1.
                    if (count > 0) {
                        ToastCheese(getResources().getString(R.string.str_alter_time_success));
                        // Posts the same time-changed event the save already sent, so listeners
                        // refresh once more after the update succeeds.
                        EventBus.getDefault().post(1,"alter_time_success");
                        finish();
                    } else {
                        ToastCheese(getString(R.string.str_alter_time_failed));
                    }
                } else {
                    ToastCheese(getString(R.string.str_alter_time_failed));
                }
            }
        });
    }
}
