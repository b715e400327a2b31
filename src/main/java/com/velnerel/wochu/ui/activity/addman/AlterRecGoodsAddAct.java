/*
 * Edits one saved delivery address passed in through the intent, then saves the changes to the
 * server. The form is pre-filled from that item and the save button is enabled only while the
 * required fields are valid. The region field can come from a region picker, and the location can
 * come from a map screen that also updates the item's coordinates. Saving collects the form into a
 * map, sends it as JSON under an "address" key, and on a count of 1 posts two EventBus events and
 * closes. The item from the intent is shared state: the map and save steps both read it and write
 * to it.
 */
package com.velnerel.wochu.ui.activity.addman;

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
import okhttp3.MediaType;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.MapActivity;
import com.velnerel.wochu.ui.activity.addman.util.AddManUtils;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.view.dialog.WochuDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 修改收货地址界面
 */
public class AlterRecGoodsAddAct extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    /**
     * Intent extra key under which callers must put the Serializable ListAddressItemInfo to edit;
     * onCreate reads it and initData dereferences it at once, so a missing extra fails on start.
     */
    public static final String INTENT_ALTER_REC_GOODS_ADD_ACT = "intent_Alter_Rec_Goods_Add_Act";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private EditText mEt_user_name;
    private EditText mEt_phone_num;
    private EditText mEt_district;
    private TextView mEt_det_add;
    private EditText mEt_no_add;
    private TextView mTv_add_tag;
    private Button mBottom_but;

    private ImageView mIv_down, mToMapImg;

    /**
     * Request codes that onActivityResult switches on to tell the region picker's result from the
     * map screen's.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;
    public static final int REQUEST_CODE_MAP = 2; //接收百度map返回数据

    /**
     * The address being edited: it supplies the id and coordinates on save, and map results
     * overwrite its latitude and longitude before that.
     */
    private ListAddressItemInfo mListAddressItemInfo;

    /**
     * Order matters: the tag dialog's item index 0, 1 or 2 is used directly as an index into this
     * array, so entries must stay aligned with the switch cases and their backgrounds.
     */
    private String[] addSelTag = {"无", "家", "公司"}; //设置地址的标识，无标识/家/公司

    /**
     * Last location and address parts returned by the map screen; both must be non-null before
     * either is applied to the form.
     */
    private ReverseGeoCodeResult.AddressComponent addrComp;
    private PoiInfo info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_man_rec_goods_add_layout);
        mListAddressItemInfo = (ListAddressItemInfo) this.getIntent()
                .getSerializableExtra(INTENT_ALTER_REC_GOODS_ADD_ACT);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mEt_user_name = (EditText) findViewById(R.id.et_user_name);
        mEt_phone_num = (EditText) findViewById(R.id.et_phone_num);
        mEt_district = (EditText) findViewById(R.id.et_district);
        mEt_det_add = (TextView) findViewById(R.id.et_det_add);
        mEt_no_add = (EditText) findViewById(R.id.et_no_add);
        mTv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
        mBottom_but = (Button) findViewById(R.id.bottom_but);

        mIv_down = (ImageView) findViewById(R.id.iv_down);
        mToMapImg = (ImageView) findViewById(R.id.to_map);
    }

    /**
     * Fills every field from the intent item before any TextWatcher is attached, so pre-filling
     * does not run the validation in onTextChanged.
     */
    @SuppressLint("NewApi")
    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(
                R.string.add_man_my_rec_alter_add_new));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setText(getResources().getString(R.string.save));
        mBottom_but.setOnClickListener(this);

        mEt_user_name.setText(mListAddressItemInfo.getConsignee());
        mEt_phone_num.setText(mListAddressItemInfo.getMobile());
        mEt_district.setText(mListAddressItemInfo.getRegion());
        mEt_det_add.setText(mListAddressItemInfo.getAddress());
        mTv_add_tag.setText(mListAddressItemInfo.getAddressName());
        mEt_no_add.setText(mListAddressItemInfo.getStreetNumber());
        // The tag background is derived from the stored tag text, so a reopened address shows the
        // same colour the dialog would set for that tag.
        mTv_add_tag.setBackground(AddManUtils.getBgByTag(mListAddressItemInfo.getAddressName(), this));

        mEt_district.setOnClickListener(this);
        mIv_down.setOnClickListener(this);
        // The detail-address view gets a click listener but no TextWatcher, so the save button is
        // re-checked only when the name, phone, region or tag text changes.
        mEt_user_name.addTextChangedListener(this);
        mEt_phone_num.addTextChangedListener(this);
        mEt_district.addTextChangedListener(this);
        mEt_det_add.setOnClickListener(this);
        mTv_add_tag.addTextChangedListener(this);
        mToMapImg.setOnClickListener(this);
    }

    /**
     * Routes taps: region opens the region picker, detail address opens the map at the item's
     * current coordinates, the arrow opens the tag dialog, the bottom button saves, and back
     * closes without saving.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.et_district:
                startActivityForResult(new Intent(
                        AlterRecGoodsAddAct.this, AddSelectRegionAct.class),
                        REQUEST_CODE_ADDRESS);
                break;
            case R.id.et_det_add:
                Intent intent = new Intent(AlterRecGoodsAddAct.this, MapActivity.class);
                // Coordinates and address are passed as the item's current strings, so after a map
                // pick the next map launch starts from the newly chosen point.
                intent.putExtra("lon", mListAddressItemInfo.getLongitude());
                intent.putExtra("lat", mListAddressItemInfo.getLatitude());
                intent.putExtra("address", mListAddressItemInfo.getAddress());
                startActivityForResult(intent, REQUEST_CODE_MAP);
                break;
            //用于设置“标识”图标，地址用于什么目的，公司，家，或者空
            case R.id.iv_down:
                showAddTagDialog();
                break;
            case R.id.bottom_but:
                uploadAlterRecAdd();
                break;
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * 修改地址标识对话框
     */
    private void showAddTagDialog() {
        new AlertDialog.Builder(this)
                .setTitle(
                        getResources().getString(R.string.add_man_sel_rec_tag))
                .setItems(addSelTag, new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Each case sets both the text and its matching background; for example
                        // index 1 shows "家" with the home background. Changing the tag text also
                        // fires the watcher and re-validates the form.
                        switch (arg1) {
                            case 0:
                                mTv_add_tag.setText(addSelTag[0]);
                                mTv_add_tag.setBackground(getResources().getDrawable(
                                        R.drawable.add_tag_no_bg));
                                break;
                            case 1:
                                mTv_add_tag.setText(addSelTag[1]);
                                mTv_add_tag.setBackground(getResources().getDrawable(
                                        R.drawable.add_tag_home_bg));
                                break;
                            case 2:
                                mTv_add_tag.setText(addSelTag[2]);
                                mTv_add_tag.setBackground(getResources().getDrawable(
                                        R.drawable.add_tag_company_bg));
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Results are applied only on RESULT_OK, so a cancelled picker leaves the form unchanged; on
     * RESULT_OK, data is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    //地址对话框选中收货地址
                    String address = data
                            .getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
                    mEt_district.setText(address);
                    break;
                case REQUEST_CODE_MAP:
                    // The map screen returns its selection as two parcelable extras; if either is
                    // missing, nothing is changed.
                    info = data.getParcelableExtra("poiInfo");             //获取marker信息
                    addrComp = data.getParcelableExtra("addrCom");
                    if (info != null && addrComp != null) {
                        //为经纬度赋值
                        mListAddressItemInfo.setLatitude(info.location.latitude + "");
                        mListAddressItemInfo.setLongitude(info.location.longitude + "");
                        mEt_det_add.setText(info.name);
                        // Region text is rebuilt as province, city and district joined by commas,
                        // e.g. "A， B，C"; setting it fires the watcher, so the save button is
                        // re-evaluated.
                        mEt_district.setText(addrComp.province + "， " + addrComp.city + "，" + addrComp.district);
                    }
                    break;


                default:
                    break;
            }
        }

    }

    /**
     * 弹出删除提示框
     */
    private void deleteRecAdd() {
        // Asks for confirmation; only confirm triggers the server delete, and cancel does nothing.
        WochuDialog dialog = new WochuDialog(AlterRecGoodsAddAct.this, "删除提示",
                getResources().getString(R.string.add_man_confirm_delete_address),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok), new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                deleteAddById(mListAddressItemInfo.getId());
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();

    }

    /**
     * 删除地址
     */
    private void deleteAddById(int id) {
        // The request is sent only when baseHasNet() is true; otherwise the method returns with no
        // message. A response counts as a success only when data is present with a count of
        // exactly 1, which shows a toast and closes the screen. Any other response only dismisses
        // the loading dialog.
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.deleteAsyn(apiClients.deleteAddById(id)
                    , null, MediaType.parse("text/json"),
                    new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            ToastCheese(getResources().getString(R.string.delete_address_fail));
                        }

                        @Override
                        public void onResponse(BaseBean<DeleteAddressInfo> response) {
                            DeleteAddressInfo addressInfo = response.getData();
                            if (addressInfo != null
                                    && addressInfo.getCount() == 1) {
                                ToastCheese(getResources().getString(
                                        R.string.delete_success));
                                finish();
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

    /**
     * 上传修改地址信息到服务器
     */
    private void uploadAlterRecAdd() {
        // Reads the current form text, trimmed, and pairs it with the item's id and coordinates.
        // Every value is a String, so the id 12 is sent as "12".
        int updateAddId = mListAddressItemInfo.getId();
        String updateAddUseName = mEt_user_name.getText().toString().trim();
        String updateAddPhoNum = mEt_phone_num.getText().toString().trim();
        String updateAddDis = mEt_district.getText().toString().trim();
        String updateAddDetAdd = mEt_det_add.getText().toString().trim();
        String updateAddAddTag = mTv_add_tag.getText().toString().trim();
        String streetNumber = mEt_no_add.getText().toString().trim();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", updateAddId + "");
        map.put("addressName", updateAddAddTag);
        map.put("consignee", updateAddUseName);
        map.put("mobile", updateAddPhoNum);
        // The landline field is always sent empty because this form has no input for it.
        map.put("tel", "");
        map.put("region", updateAddDis);
        // Coordinates come from the item rather than the form, so they reflect the last map pick
        // or the original values.
        map.put("longitude", mListAddressItemInfo.getLongitude());
        map.put("latitude", mListAddressItemInfo.getLatitude());
        map.put("streetNumber", streetNumber);
        map.put("address", updateAddDetAdd);

        uploadupdateAddDataToSer(map);

    }

    /**
     * Wraps the map as {"address": {...}} and posts it as text/json. If building the JSON throws,
     * the trace is printed and the root object is still posted without the "address" key.
     */
    private void uploadupdateAddDataToSer(Map<String, String> map) {
        ApiClients apiClients = new ApiClients();
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("address", new JSONObject(map));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // As with delete, no request or message happens without a network; the loading dialog is
        // shown in onBefore and hidden in onAfter whatever the outcome.
        if (baseHasNet()) {
            OkHttpClientManager.postAsyn(apiClients.updateRecAdd(), rootJson.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }


                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("修改地址失败，请稍后重试");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {
                    // Three outcomes: missing data shows the server's error message; a count of 1
                    // is a success; any other count leaves the screen open with no message.
                    if (response.getData() != null) {
                        if (response.getData().getCount() == 1) {
                            ToastCheese(getResources().getString(
                                    R.string.add_man_update_address_success));
                            // Both events are posted with the value 1 under separate tags so that
                            // subscribers to either tag can refresh after an edit, and they are
                            // sent before the activity finishes.
                            EventBus.getDefault().post(1, "update_add_list");
                            EventBus.getDefault().post(1, "edit_success");
                            finish();
                        }
                    } else {
                        ToastCheese(response.getErrorMessage());
                    }
                }
            });

        }
    }


    /**
     * Empty because all validation runs in onTextChanged; the TextWatcher interface still requires
     * this method.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {

    }

    /**
     * Re-checks the whole form on every change to a watched field, ignoring which field changed,
     * so the result depends only on the current text of all five fields.
     */
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String userName = mEt_user_name.getText().toString().trim();
        String phoneNum = mEt_phone_num.getText().toString().trim();
        String district = mEt_district.getText().toString().trim();
        String detail = mEt_det_add.getText().toString().trim();
        String addTag = mTv_add_tag.getText().toString().trim();
        // Save is disabled if any trimmed field is empty or the phone fails CommonUtil.isMobileNO;
        // for example, a valid form with a cleared name disables the button until the name is
        // typed again.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(phoneNum)
                || StringUtils.isEmpty(district) || StringUtils.isEmpty(detail)
                || StringUtils.isEmpty(addTag)
                || !CommonUtil.isMobileNO(phoneNum)) {
            mBottom_but.setEnabled(false);
        } else {
            mBottom_but.setEnabled(true);
        }

    }

}
