/*
 * Edits one saved delivery address that arrives as a ListAddressItemInfo in the launching intent
 * and fills the form from it. The user can change the region through AddSelectRegionAct, the
 * location through MapActivity or an "address_select" EventBus event, and the tag through a list
 * dialog. On save, the fields are gathered into a map, wrapped under an "address" key and POSTed
 * to the update endpoint. A reply count of 1 posts refresh events and closes the screen. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so events reach it
 * only while it exists.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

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
import com.velnerel.wochu.ui.activity.addman.util.AddManUtils;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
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
 * Acts as the click listener for the back bar, region field, address field, tag arrow and map
 * icon, and as the text watcher that decides whether the save button is enabled.
 */
public class AlterRecGoodsAddAct extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ListAddressItemInfo mListAddressItemInfo;
    /**
     * Intent extra key under which the caller must put the Serializable ListAddressItemInfo being
     * edited.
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
    private ImageView mIv_down;
    private ImageView mToMapImg;
    /**
     * Request codes that onActivityResult uses to tell a region pick from a map pick.
     */
    public static final int REQUEST_CODE_ADDRESS = 1;
    public static final int REQUEST_CODE_MAP = 2;

    /**
     * Last POI and address component returned by MapActivity. Both are overwritten on every
     * successful map result, even when one of them is null.
     */
    private PoiInfo info;
    private ReverseGeoCodeResult.AddressComponent addrComp;
    /**
     * Tag choices shown in the dialog. The dialog's "which" index maps straight onto this array,
     * so the order must match the three switch cases in showAddTagDialog.
     */
    private String[] addSelTag = {"无", "家", "公司"};
    /**
     * These are set only by the "address_select" event and cleared by a map pick. When both are non-empty they take priority
     * over the stored coordinates on save.
     */
    private String mRecGooLon = "";
    private String mRecGooLat = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_man_rec_goods_add_layout);
        // Registered before the views are filled, so getSelectedAddr can receive "address_select"
        // events for as long as the activity lives.
        EventBus.getDefault().register(this);
        // Everything after this dereferences the item without a null check, so a launch without
        // this extra throws in initData.
        mListAddressItemInfo = (ListAddressItemInfo) getIntent().getSerializableExtra(INTENT_ALTER_REC_GOODS_ADD_ACT);
        // initView must run first because initData uses every view it looks up.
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

    @SuppressLint("NewApi")
    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_my_rec_alter_add_new));
        mTv_control.setVisibility(View.INVISIBLE);
        mBottom_but.setText(getResources().getString(R.string.save));
        mBottom_but.setOnClickListener(this);
        mEt_user_name.setText(mListAddressItemInfo.getConsignee());
        mEt_phone_num.setText(mListAddressItemInfo.getMobile());
        mEt_district.setText(mListAddressItemInfo.getRegion());
        mEt_det_add.setText(mListAddressItemInfo.getAddress());
        mTv_add_tag.setText(mListAddressItemInfo.getAddressName());
        mEt_no_add.setText(mListAddressItemInfo.getStreetNumber());
        // The tag background is chosen by AddManUtils from the stored tag text, so the saved tag
        // is shown with the same look the dialog would give it.
        mTv_add_tag.setBackground(AddManUtils.getBgByTag(mListAddressItemInfo.getAddressName(), this));
        mEt_district.setOnClickListener(this);
        mIv_down.setOnClickListener(this);
        // The watcher is attached after the fields are pre-filled, so the setText calls above do
        // not trigger a validity check.
        mEt_user_name.addTextChangedListener(this);
        mEt_phone_num.addTextChangedListener(this);
        mEt_district.addTextChangedListener(this);
        mEt_det_add.setOnClickListener(this);
        mTv_add_tag.addTextChangedListener(this);
        mToMapImg.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before this screen handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.et_district: //选择标签地区
                startActivityForResult(new Intent(this, AddSelectRegionAct.class), REQUEST_CODE_ADDRESS);
                break;
            case R.id.bottom_but: //上传、更新地址
                uploadAlterRecAdd();
                break;
            case R.id.iv_down: //选择标签
                showAddTagDialog();
                break;
            case R.id.et_det_add:
                Intent intent = new Intent(this, MapActivity.class);
                // The map opens centred on the coordinates currently stored on the item. A
                // previous map pick has already replaced these.
                intent.putExtra("lon", mListAddressItemInfo.getLongitude());
                intent.putExtra("lat", mListAddressItemInfo.getLatitude());
                startActivityForResult(intent, REQUEST_CODE_MAP);
                break;
        }
    }

    private void showAddTagDialog() {
        //隐藏软键盘
        KeyBoardUtils.closeKeybord(mEt_no_add, this);
        final AlertDialog.Builder listItemAlertDialog =
                new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.add_man_sel_rec_tag)).
                        setItems(addSelTag, new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // Each case sets both the tag text and its background. Because
                                // mTv_add_tag carries the text watcher, the setText call also
                                // re-evaluates whether save is enabled.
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
        VdsAgent.showAlertDialogBuilder(listItemAlertDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the form keeps its current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    String regionStr = data.getStringExtra("start_Activity_for_Result_Add_Select_Region_Act");
                    mEt_district.setText(regionStr);
                    break;
                case REQUEST_CODE_MAP:
                    info = data.getParcelableExtra("poiInfo");
                    addrComp = data.getParcelableExtra("addrCom");
                    // Both extras are required. If either is missing, the form and coordinates
                    // stay as they were.
                    if (info != null && addrComp != null) {
                        // A map pick writes its coordinates into the item and clears the event
                        // coordinates. For example, after an event has set mRecGooLat to "31.2", a
                        // map pick empties it, so uploadAlterRecAdd takes its else branch and
                        // sends the map's values.
                        mListAddressItemInfo.setLatitude(info.location.latitude + "");
                        mListAddressItemInfo.setLongitude(info.location.longitude + "");
                        mRecGooLat = "";
                        mRecGooLon = "";
                        mEt_det_add.setText(info.name);
                        // The region is written as "province,city,district", the same comma-joined
                        // format getSelectedAddr uses.
                        mEt_district.setText(addrComp.province + "," + addrComp.city + "," + addrComp.district);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Asks for confirmation before deleting. Only confirm triggers the network call, and cancel
     * does nothing.
     */
    private void deleteRecAdd() {

        WochuDialog mAddressDialog = new WochuDialog(this,
                "删除提示",
                getResources().getString(R.string.add_man_confirm_delete_address),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok),
                new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        deleteAddById(mListAddressItemInfo.getId());
                    }

                    @Override
                    public void cancel() {

                    }
                }
        );
        VdsAgent.showDialog(mAddressDialog);

    }


    /**
     * 删除地址
     */
    private void deleteAddById(int id) {
        ApiClients mApiClients = new ApiClients();
        // Without a network connection no request is made and no message is shown.
        if (baseHasNet()) {
            // Sends a DELETE with no body to the URL built from the address id.
            OkHttpClientManager.deleteAsyn(mApiClients.deleteAddById(id), null, MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(getResources().getString(R.string.delete_address_fail));
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {
                    DeleteAddressInfo data = response.getData();
                    if (data != null) {
                        // "delete_success" is posted whenever the reply has data, but the toast
                        // and finish happen only when exactly one row was affected. Any other
                        // count leaves the screen open without a message.
                        EventBus.getDefault().post(1, "delete_success");
                        if (data.getCount() == 1) {
                            ToastCheese(getResources().getString(R.string.delete_success));
                            finish();
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog opened in onBefore is closed in onAfter.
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

    /**
     * 上传收货地址
     */
    private void uploadAlterRecAdd() {
        // Every text field is trimmed, so a field holding only spaces is sent as an empty string.
        int id = mListAddressItemInfo.getId();
        String userName = mEt_user_name.getText().toString().trim();
        String phone = mEt_phone_num.getText().toString().trim();
        String district = mEt_district.getText().toString().trim();
        String mEtdetAdd = mEt_det_add.getText().toString().trim();
        String mTvAddTag = mTv_add_tag.getText().toString().trim();
        String mEtno_Add = mEt_no_add.getText().toString().trim();

        String mLon = "";
        String mLat = "";
        if (mListAddressItemInfo != null) {
            // Coordinates from an "address_select" event win over the item's coordinates, unless
            // a later map pick cleared them. Both values must be non-empty for this to
            // apply.
            if (!TextUtils.isEmpty(mRecGooLat) && !TextUtils.isEmpty(mRecGooLon)) {
                mLon = mRecGooLon;
                mLat = mRecGooLat;
            } else {
                mLon = mListAddressItemInfo.getLongitude();
                mLat = mListAddressItemInfo.getLatitude();
            }
        }
        // Every value is a string, including the id, and "tel" is always sent empty. For id 12
        // tagged from addSelTag[1], the map holds "id"→"12" and "addressName"→addSelTag[1].
        Map<String, String> mParams = new HashMap<>();
        mParams.put("id", id + "");
        mParams.put("addressName", mTvAddTag);
        mParams.put("consignee", userName);
        mParams.put("mobile", phone);
        mParams.put("tel", "");
        mParams.put("region", district);
        mParams.put("longitude", mLon);
        mParams.put("latitude", mLat);
        mParams.put("streetNumber", mEtno_Add);
        mParams.put("address", mEtdetAdd);

        uploadupdateAddDataToSer(mParams);
    }

    /**
     * 更新收货地址
     */
    private void uploadupdateAddDataToSer(Map<String, String> m) {
        ApiClients mApiClients = new ApiClients();
        JSONObject mObject = new JSONObject();
        // The flat map becomes a nested object, giving a body shaped like
        // {"address":{"id":"12","consignee":...,"longitude":...}}.
        JSONObject dataObj = new JSONObject(m);
        try {
            mObject.put("address", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with delete, when there is no network nothing is sent and the user gets no feedback.
        if (baseHasNet()) {
            String url = mApiClients.updateRecAdd();
            OkHttpClientManager.postAsyn(url, mObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(getResources().getString(R.string.update_address_failed));
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> response) {
                    // The update counts as successful only when the reply has data with count 1.
                    // Then the user sees a toast, "update_add_list" and "edit_success" are posted
                    // for other screens, and the activity finishes.
                    if (response.getData() != null) {
                        if (response.getData().getCount() == 1) {
                            ToastCheese(getResources().getString(R.string.add_man_update_address_success));
                            EventBus.getDefault().post(1, "update_add_list");
                            EventBus.getDefault().post(1, "edit_success");
                            finish();
                        }
                    } else {
                        // A reply with no data shows the server's error message. A reply with data
                        // and any count other than 1 shows nothing.
                        ToastCheese(response.getErrorMessage());
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // This opens the loading dialog for the update request, and onAfter closes it
                    // again.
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
        // Every field is re-read on each change, whichever watched field fired, so the result
        // never depends on which field the user edited.
        String userName = mEt_user_name.getText().toString().trim();
        String phone = mEt_phone_num.getText().toString().trim();
        String district = mEt_district.getText().toString().trim();
        String mEtdetAdd = mEt_det_add.getText().toString().trim();
        String mTvAddTag = mTv_add_tag.getText().toString().trim();
        // Saving needs non-empty name, phone, region, detailed address and tag, and a phone that
        // passes CommonUtil.isMobileNO. The street number is not required. For example, an empty
        // name keeps the button disabled even when the phone is valid.
        if (!StringUtils.isEmpty(userName) &&
                !StringUtils.isEmpty(phone) &&
                !StringUtils.isEmpty(district) &&
                !StringUtils.isEmpty(mEtdetAdd) &&
                !StringUtils.isEmpty(mTvAddTag) && CommonUtil.isMobileNO(phone)) {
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
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles "address_select" events. The setText calls run the validity check through the
     * district watcher, and the coordinates are kept as strings so uploadAlterRecAdd prefers them
     * until a map pick clears them.
     */
    @Subscriber(tag = "address_select")
    private void getSelectedAddr(AddressEventBean bean) {
        mEt_det_add.setText(bean.getAddressName());
        mEt_district.setText(bean.getmAddressDivBean().getmAddressComponent().province + "," + bean.getmAddressDivBean().getmAddressComponent().city + "," + bean.getmAddressDivBean().getmAddressComponent().district);
        mRecGooLat = bean.getmAddressDivBean().getLatitude() + "";
        mRecGooLon = bean.getmAddressDivBean().getLongitude() + "";
    }
}
