/*
 * Loads one saved delivery address by id, lets the user edit the recipient, phone, region,
 * map-picked location, door detail and label, and posts the changes back. onCreate reads the
 * intent extras, and initView wires the listeners and starts getAddressById. That fetch fills the
 * fields and copies the stored values into working fields through initData. The region picker runs
 * from getShippingareasList through initRegion and a Handler message to showRegionDialog. A
 * location comes either from MapActivity through onActivityResult or from an EventBus subscriber,
 * and both record it with handleData. On save, packagePostData compares the form with the loaded
 * record to choose an event type, then updateAddress posts it, broadcasts refresh events and
 * closes the screen.
 */
package com.velnerel.wochu.ui.activity.newaddress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bigkoo.pickerview.OptionsPickerView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.event.AddressEventBean;
import com.velnerel.wochu.beans.newadd.GetAddressBean;
import com.velnerel.wochu.beans.newadd.ListShippingAreasBean;
import com.velnerel.wochu.beans.newadd.UpdateAddressBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.addressmanager.MapActivity;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.view.PreSale_OrderConfirm;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 编辑地址
 */
public class EditAddressAct extends BaseActivity implements OnGetPoiSearchResultListener, OnGetDistricSearchResultListener, View.OnLayoutChangeListener {

    public static final String INTENT_FROM = "intent_from";
    public static final String INTENT_ADDRESS_ID = "intent_address_id";
    public static final String INTENT_RESULT_POI_INFO = "intent_result_poi_info";
    /**
     * Caller codes carried in the INTENT_FROM extra. initView uses them to choose the save button
     * label, and dispatchIntent uses them to choose where to go next.
     */
    public static final int INTENT_FROM_CART = 0x1000;
    public static final int INTENT_FROM_ADDRESS_MANAGER = 0x1001;
    public static final int INTENT_FROM_PRESALE = 0x1002;
    /**
     * Request code for MapActivity. onActivityResult acts only on this code combined with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_MAP = 1;
    @BindView(R.id.btn_address_delete)
    Button btnAddressDelete;
    @BindView(R.id.btn_address_save)
    Button btnAddressSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.switch_default_address)
    SwitchButton switchDefaultAddress;
    @BindView(R.id.control)
    ScrollView control;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_district)
    EditText etDistrict;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_detail_add)
    EditText etDetailAdd;
    @BindView(R.id.iv_go_map)
    ImageView ivGoMap;
    @BindView(R.id.first_ll)
    LinearLayout firstLl;
    @BindView(R.id.fl_list_result)
    FrameLayout flListResult;
    @BindView(R.id.lv_search_result)
    ListView lvSearchResult;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.rg_root)
    RadioGroup rgRoot;
    @BindView(R.id.rl_result_list)
    RelativeLayout rlResultList;
    @BindView(R.id.ll_close_layout)
    LinearLayout llCloseLayout;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.ll_tag_layout)
    LinearLayout llTagLayout;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.no_lbl)
    TextView noLbl;
    @BindView(R.id.rl_select_dis)
    RelativeLayout rlSelectDis;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    @BindView(R.id.rl_add_tag)
    RelativeLayout rlAddTag;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_conditions)
    LinearLayout llConditions;
    private Unbinder mUnbinder;
    /**
     * Coordinates are kept as strings. initData seeds them from the loaded record, and each map or
     * event pick replaces them through handleData. They are posted exactly as they are held.
     */
    private String curLongitude = "";
    private String curLatitude = "";
    /**
     * Parallel lists fed to the picker. option2Datas.get(i) holds the city names of province i.
     * option3Datas.get(i).get(j) holds the district names of city j in province i.
     */
    private List<ListShippingAreasBean.DataEntity> option1Datas = new ArrayList<>();
    private List<List<String>> option2Datas = new ArrayList<>();
    private List<List<List<String>>> option3Datas = new ArrayList<>();
    private int intentFromTag;
    /**
     * Filled in initView, where keyHeight is one third of the display height. For a 1920 px
     * display keyHeight is 640, so in onLayoutChange a change of more than 640 px in the root's
     * bottom edge counts as the keyboard opening or closing.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * Label of the address. It is replaced by the loaded addressName and by radio selections, must
     * be non-empty for the save button to enable, and is posted as "addressName".
     */
    private String tagResult = "家";
    private int oldDetailAddLength = 0;
    /**
     * True while the detail field has focus. It gates both the display of POI results and moveUp.
     */
    private boolean isEtFocused = false;
    /**
     * Region string from the loaded record. It is posted back unchanged and compared with the
     * current region text in getEventType.
     */
    private String oldRegion = "";
    /**
     * Text of the currently chosen location. It starts as the stored address, is replaced by each
     * pick through handleData, is posted as "address", and is compared with etAddress in
     * getEventType.
     */
    private String detAddSeaListSelected = "";
    private String streetNumber = "";
    private String address = "";
    /**
     * When the detail text contains this separator, onGetPoiResult ignores incoming search
     * results.
     */
    private static final String andTag = " -- ";
    /**
     * Set from a map result. When it is non-null, packagePostData counts the address as changed
     * and getEventType skips its type 2 rule.
     */
    private PoiInfo mPoiInfo;
    /**
     * Set by the EventBus subscriber. It marks an address change in the same way as mPoiInfo.
     */
    private AddressEventBean mAddressEventBean = null;
    public static final int MSG_DATA_LOAD_COMPLATED = 0;
    private InputMethodManager imm;
    /**
     * Record loaded by getAddressById. It stays null until that call succeeds, and packagePostData
     * refuses to save while it is null.
     */
    private GetAddressBean mGetAddressBean;

    /**
     * Created during field initialisation on the main thread, so showRegionDialog runs from the
     * main message queue after initRegion has finished building the lists, not from inside the
     * network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DATA_LOAD_COMPLATED) {
                showRegionDialog();
            }
        }
    };
    /**
     * Id of the address being edited, taken from the intent. It is used for the fetch, the update
     * and the default switch. deleteAddressId parses it with Integer.valueOf, so a non-numeric id
     * throws there.
     */
    private String addressId;

    /**
     * Views must be bound before initView touches them. The EventBus registration lets
     * eventBusCurrentAddInfo receive picks. getIntentData must run before initView, because
     * initView reads intentFromTag and addressId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_address_layout);
        mUnbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    private void getIntentData() {
        // Holds -1 when the extra is absent. In that case neither label branch in initView matches
        // and the save button keeps its layout text.
        intentFromTag = getIntent().getIntExtra(INTENT_FROM, -1);
        addressId = getIntent().getStringExtra(INTENT_ADDRESS_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets onLayoutChange watch the root layout for keyboard-sized changes in height.
        rlRoot.addOnLayoutChangeListener(this);
    }

    private void initView() {
        // TYPE_NULL keeps the soft keyboard from opening here. This field's text comes only from a
        // map pick, an EventBus pick or the loaded record, and tapping it opens the map.
        etAddress.setInputType(InputType.TYPE_NULL);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        // The map SDK is initialised before PoiSearch.newInstance. This activity receives the
        // search callbacks.
        SDKInitializer.initialize(getApplicationContext());
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        tvTitle.setText(getString(R.string.add_man_my_rec_alter_add_new));
        tvControl.setVisibility(View.INVISIBLE);
        // The button stays disabled until handleSaveButState finds every required field valid.
        btnAddressSave.setEnabled(false);

        if (intentFromTag == INTENT_FROM_CART || intentFromTag == INTENT_FROM_PRESALE) {
            btnAddressSave.setText(getString(R.string.btn_str_address_save_use));
        } else if (intentFromTag == INTENT_FROM_ADDRESS_MANAGER) {
            btnAddressSave.setText(getString(R.string.save));
        }
        // Each watcher reruns handleSaveButState on every edit, including the programmatic setText
        // calls made when the record loads.
        etConsignee.addTextChangedListener(new MTextWatcher(etConsignee));
        etMobile.addTextChangedListener(new MTextWatcher(etMobile));
        // Like etAddress, the region field takes no typing. It is filled by the picker or by a map
        // result.
        etDistrict.setInputType(InputType.TYPE_NULL);
        etDistrict.addTextChangedListener(new MTextWatcher(etDistrict));
        etDetailAdd.addTextChangedListener(new MTextWatcher(etDetailAdd));
        // Each hint is wrapped in a 14 dip AbsoluteSizeSpan over its whole length, so hint size is
        // set apart from the size of typed text.
        SpannableString ss = new SpannableString(getString(R.string.et_hint_user_name));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etConsignee.setHint(new SpannableString(ss));
        SpannableString spannableString1 = new SpannableString(getString(R.string.et_hint_phone_num));
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
        spannableString1.setSpan(ass1, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etMobile.setHint(new SpannableString(spannableString1));
        SpannableString spannableString3 = new SpannableString(getString(R.string.et_hint_district));
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(14, true);
        spannableString3.setSpan(ass3, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etDistrict.setHint(new SpannableString(spannableString3));
        SpannableString spannableString4 = new SpannableString(getString(R.string.et_hint_detail_add));
        AbsoluteSizeSpan ass4 = new AbsoluteSizeSpan(14, true);
        spannableString4.setSpan(ass4, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etDetailAdd.setHint(new SpannableString(spannableString4));

        // When the detail field gains focus with no region yet, the region list is fetched so the
        // picker opens first. Otherwise the current length is recorded. Losing focus clears any
        // shown search results.
        etDetailAdd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(etDistrict.getText().toString())) {
                        getShippingareasList();
                    } else {
                        oldDetailAddLength = etDetailAdd.getText().toString().length();
                    }
                    isEtFocused = true;
                } else {
                    isEtFocused = false;
                    initSearchList();
                }
            }
        });
        // Any focus change on the name or phone field hides the search result panel and restores
        // the tag area.
        etConsignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                closeDownResultsBtn(false);
            }
        });
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                closeDownResultsBtn(false);
            }
        });
        // The text of the checked radio becomes tagResult, and save validation runs again.
        rgRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton childAt = (RadioButton) group.findViewById(checkedId);
                tagResult = childAt.getText().toString();
                handleSaveButState();
            }
        });
        // Runs before the switch listener is attached, but the response arrives later. When the
        // loaded record is already the default, setChecked(true) fires the listener with
        // isDefaults already 1, so no request is sent.
        getAddressById();
        // Turning the switch on sends a default-address request only after the record has loaded
        // and only when it is not already the default. Turning it off only recolours the switch
        // and sends nothing.
        switchDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchDefaultAddress.setBackColorRes(R.color.wochu_main_green);
                    if (mGetAddressBean != null) {
                        if (mGetAddressBean.getIsDefaults() != 1) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", addressId);
                            params.put("isDefaults", 1);
                            setNewDefaultAddress(params);
                        }
                    }
                } else {
                    switchDefaultAddress.setBackColorRes(R.color.wochu_main_gray);
                }
            }
        });
    }

    /**
     * The params map is wrapped under an "address" key and posted as text/json. A success toast
     * appears only when the returned count is 1. Failures are only printed.
     */
    private void setNewDefaultAddress(Map<String, Object> params) {
        ApiClients apiClients = new ApiClients();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(apiClients.setNewDefaultAddress(), jsonObject.toString(), MediaType.parse("text/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<DeleteAddressInfo> data) {
                        if (data.getData() != null && data.getData().getCount() == 1) {
                            ToastCheese(getResources().getString(R.string.add_man_set_default_address_success));
                        }
                    }

                });
    }

    /**
     * Without a network only a toast is shown. On success the loaded record fills the form, sets
     * the tag and switch, and is copied into the working fields by initData.
     */
    private void getAddressById() {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getAddressById(addressId), new OkHttpClientManager.ResultCallback<BaseBean<GetAddressBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onResponse(BaseBean<GetAddressBean> response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                    } else {
                        if (response == null) return;
                        if (response.getData() == null) return;
                        mGetAddressBean = response.getData();
                        // Null address, street number and old region become "", so the equals
                        // checks in packagePostData and getEventType can call methods on them.
                        if (mGetAddressBean.getAddress() == null) {
                            mGetAddressBean.setAddress("");
                        }
                        if (mGetAddressBean.getStreetNumber() == null) {
                            mGetAddressBean.setStreetNumber("");
                        }
                        if (mGetAddressBean.getOldRegion() == null) {
                            mGetAddressBean.setOldRegion("");
                        }

                        etConsignee.setText(mGetAddressBean.getConsignee());
                        etMobile.setText(mGetAddressBean.getMobile());
                        etDistrict.setText(mGetAddressBean.getRegion());
                        etAddress.setText(mGetAddressBean.getAddress());
                        etDetailAdd.setText(mGetAddressBean.getStreetNumber());
                        setAddressTag(mGetAddressBean.getAddressName());
                        // A record that is already the default keeps its switch checked and
                        // disabled, so it cannot be switched off here.
                        if (mGetAddressBean.getIsDefaults() == 1) {
                            switchDefaultAddress.setChecked(true);
                            switchDefaultAddress.setEnabled(false);
                        } else {
                            switchDefaultAddress.setChecked(false);
                        }
                        initData();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * Copies the loaded record into the working fields. detAddSeaListSelected and address both
     * start as the stored address, so an untouched etAddress matches it in getEventType. Numeric
     * coordinates become strings by concatenation with "".
     */
    private void initData() {
        tagResult = mGetAddressBean.getAddressName();
        oldRegion = mGetAddressBean.getOldRegion();
        detAddSeaListSelected = mGetAddressBean.getAddress();
        curLatitude = mGetAddressBean.getLatitude() + "";
        curLongitude = mGetAddressBean.getLongitude() + "";
        streetNumber = mGetAddressBean.getStreetNumber();
        address = mGetAddressBean.getAddress();
    }

    /**
     * Maps a stored label to a radio, and any label other than the three fixed ones selects rb4.
     * If checking the radio changes its state, the group listener then overwrites tagResult with
     * that radio's own text.
     */
    private void setAddressTag(String addressName) {
        tagResult = addressName;
        handleSaveButState();
        if (addressName.equals("公司")) {
            rb1.setChecked(true);
        } else if (addressName.equals("家")) {
            rb2.setChecked(true);
        } else if (addressName.equals("父母")) {
            rb3.setChecked(true);
        } else {
            rb4.setChecked(true);
        }
    }

    /**
     * Passing true shows the result list and hides the tag area. Passing false clears the list,
     * then hides it and shows the tags again. Each branch acts only when the visibility actually
     * differs, so repeated calls do nothing.
     */
    private void closeDownResultsBtn(boolean isBidden) {
        if (isBidden && rlResultList.getVisibility() != View.VISIBLE) {
            rlResultList.setVisibility(View.VISIBLE);
            rlAddTag.setVisibility(View.GONE);
        } else if (!isBidden && rlResultList.getVisibility() == View.VISIBLE) {
            initSearchList();
            rlResultList.setVisibility(View.GONE);
            rlAddTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the map icon or the location field with a region set opens the map, primed with the
     * city and district parsed from the region text. With no region, the region picker is opened
     * first.
     */
    @OnClick({R.id.iv_go_map, R.id.btn_close, R.id.ll_back, R.id.btn_address_delete, R.id.btn_address_save, R.id.et_district, R.id.et_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                showConfirmDialog();
                break;
            case R.id.btn_address_delete:
                deleteAddressId(addressId);
                break;
            case R.id.btn_address_save:
                packagePostData();
                break;
            case R.id.et_district:
                getShippingareasList();
                break;
            case R.id.btn_close:
                closeDownResultsBtn(false);
                break;
            case R.id.iv_go_map:
            case R.id.et_address:
                String districtInfo = etDistrict.getText().toString();
                if (!TextUtils.isEmpty(districtInfo)) {
                    getIntentToMapData(etDistrict.getText().toString());
                    initSearchList();
                } else {
                    getShippingareasList();
                }
                break;
        }
    }

    /**
     * An empty id returns at once, and without a network nothing happens. Success requires a
     * returned count of 1. It broadcasts "delete_success" and closes the screen.
     */
    private void deleteAddressId(String addressId) {
        if (TextUtils.isEmpty(addressId)) return;
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.deleteAddById(Integer.valueOf(addressId)), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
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
                public void onResponse(BaseBean<DeleteAddressInfo> data) {
                    if (data.getData() != null && data.getData().getCount() == 1) {
                        EventBus.getDefault().post(1, "delete_success");
                        ToastCheese(getResources().getString(R.string.delete_success));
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
     * Confirm closes the screen without saving. Cancel leaves editing as it was.
     */
    private void showConfirmDialog() {
        new WochuDialog(this, "(╯_╰)", "确定放弃编辑地址么？", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                finish();
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /**
     * getCityName and getDistrictName each return "" unless the region splits into exactly three
     * parts.
     */
    private void getIntentToMapData(String districtInfo) {
        String cityName = getCityName(districtInfo);
        String districtName = getDistrictName(districtInfo);
        goToMapAct(cityName, districtName);
    }

    /**
     * Compares the form with the loaded record on three axes: location, person details and region.
     * It then chooses the event type, builds the payload and hands it to updateAddress, either
     * directly or through showInfoDialog.
     */
    private void packagePostData() {
        if (mGetAddressBean == null) {
            ToastCheese(getString(R.string.update_address_failed));
            return;
        }
        String consignee = etConsignee.getText().toString();
        String mobile = etMobile.getText().toString();
        String tel = "";

        String newDet = etDetailAdd.getText().toString();
        String oldAdd = mGetAddressBean.getAddress();
        String oldDet = mGetAddressBean.getStreetNumber();
        boolean isAddrChanges;
        // Any location picked in this session counts as an address change, as does a detail text
        // that differs from the stored street number.
        if (mAddressEventBean != null || mPoiInfo != null || pageInnerPoiInfo != null || !oldDet.equals(newDet)) {
            isAddrChanges = true;
        } else {
            isAddrChanges = false;
        }

        // Name, phone and label are compared with the loaded record.
        boolean isPersonChanges;
        if (!consignee.equals(mGetAddressBean.getConsignee()) ||
                !mobile.equals(mGetAddressBean.getMobile()) ||
                !tagResult.equals(mGetAddressBean.getAddressName())) {
            isPersonChanges = true;
        } else {
            isPersonChanges = false;
        }

        // The picker text is compared with the stored region.
        boolean isChangeProvice;
        String region = etDistrict.getText().toString();
        if (!mGetAddressBean.getRegion().equals(etDistrict.getText().toString())) {
            isChangeProvice = true;
        } else {
            isChangeProvice = false;
        }
        // When neither location nor region has changed, the stored event type is reused, whether
        // or not the name, phone or label changed. For example, editing only the phone keeps the
        // record's existing type. Any location or region change computes a new type with
        // getEventType.
        String eventType = "1";
        if (!isAddrChanges && !isChangeProvice && !isPersonChanges) {
            eventType = mGetAddressBean.getEventType() + "" ;
        } else if (!isAddrChanges && !isChangeProvice && isPersonChanges) {
            eventType = mGetAddressBean.getEventType() + "";
        } else {
            eventType = getEventType() + "";
        }
        int eventTypeInt = Integer.valueOf(eventType);
        // The posted street number is the live detail text. The posted address is the text of the
        // last chosen location, not what etAddress shows.
        streetNumber = etDetailAdd.getText().toString();
        address = detAddSeaListSelected;
        Map<String, Object> params = new HashMap<>();
        params.put("addressName", tagResult);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("tel", tel);
        params.put("region", region);
        params.put("eventType", eventType);
        params.put("longitude", curLongitude);
        params.put("latitude", curLatitude);
        params.put("address", address);
        params.put("oldRegion", oldRegion);
        params.put("streetNumber", streetNumber);
        params.put("id", addressId);
        // The payload is {"address": {...}}, with the id included so the server updates this
        // record.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Location or region changes go through showInfoDialog and the rest go straight to
        // updateAddress. Both paths post the same JSON.
        if (isAddrChanges || isChangeProvice) {
            showInfoDialog(eventTypeInt, jsonObject);
        } else {
            updateAddress(jsonObject);
        }
    }

    /**
     * The event type argument is not read. The JSON is posted directly.
     */
    private void showInfoDialog(int eventType, JSONObject jsonObject1) {
        updateAddress(jsonObject1);
    }

    /**
     * Confirm dialog for saving without a door number. The confirm button posts the prepared JSON,
     * and the other button leaves the form open for editing.
     */
    private void showEventTypeNoDoorplateDialog(final JSONObject jsonObject) {
        new WochuDialog(this, "", "您还未填写门牌号，\n是否继续保存？", "返回修改", "继续保存", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                updateAddress(jsonObject);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /**
     * Same confirm-then-post pattern, worded for a changed selected address.
     */
    private void showEventTypeDistrictDialog(final JSONObject jsonObject) {
        new WochuDialog(this, "", "您修改过已选地址，\n是否继续保存？", "返回修改", "继续保存", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                updateAddress(jsonObject);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /**
     * Same confirm-then-post pattern, worded for a detail address outside the chosen province and
     * city.
     */
    private void showEventTypeProvinceDialog(final JSONObject jsonObject) {
        new WochuDialog(this, "", "详细地址不在当前所选收货省市，\n是否继续保存？", "返回修改", "继续保存", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                updateAddress(jsonObject);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    /**
     * The first matching rule wins. Rule 1 is the same region, location text equal to the selected
     * text, and a non-empty detail. Rule 2 is a stored type of 2 or 3 with nothing picked this
     * session. Rule 3 is location text that differs from the selected text. Rule 4 is matching
     * text with an empty detail. Rule 5 is a changed region with matching text and a non-empty
     * detail. After a map pick in another district with detail "Room 5", etAddress equals the
     * selected text and the region differs, so the result is 5.
     */
    private int getEventType() {
        String newD = etDetailAdd.getText().toString();
        handleResult(newD, detAddSeaListSelected);

        String newRegion = etDistrict.getText().toString();


        if (oldRegion.equals(newRegion) && etAddress.getText().toString().equals(detAddSeaListSelected) &&
                newD.length() > 0) {
            return 1;
        } else if ((mGetAddressBean.getEventType() == 2 || mGetAddressBean.getEventType() == 3) &&
                mAddressEventBean == null && mPoiInfo == null && pageInnerPoiInfo == null) {
            return 2;
        } else if (!etAddress.getText().toString().equals(detAddSeaListSelected)) {
            return 3;
        } else if (etAddress.getText().toString().equals(detAddSeaListSelected) && newD.length() == 0) {
            return 4;
        } else if (!oldRegion.equals(newRegion) && etAddress.getText().toString().equals(detAddSeaListSelected) &&
                newD.length() > 0) {
            return 5;
        }

        return 1;
    }

    /**
     * Returns "" if either input is empty. If the detail contains the selected text, it returns
     * what follows the first occurrence with spaces and hyphens removed. Otherwise it returns the
     * detail unchanged. For example, ("Park Rd 12 - 3", "Park Rd") gives "123".
     */
    private static String handleResult(String newAddrDetailActual, String addSlsSelect) {

        if (TextUtils.isEmpty(newAddrDetailActual) || TextUtils.isEmpty(addSlsSelect))
            return "";
        else if (newAddrDetailActual.contains(addSlsSelect)) {
            int index = newAddrDetailActual.indexOf(addSlsSelect);
            int length = addSlsSelect.length();
            return newAddrDetailActual.substring(index + length, newAddrDetailActual.length())
                    .replaceAll(" ", "").replaceAll("-", "").trim();
        }

        return newAddrDetailActual;
    }

    /**
     * Same as handleResult but without stripping, so ("Park Rd 12 - 3", "Park Rd") gives " 12 -
     * 3".
     */
    private static String handleResult1(String newAddrDetailActual, String addSlsSelect) {
        if (TextUtils.isEmpty(newAddrDetailActual) || TextUtils.isEmpty(addSlsSelect))
            return "";
        else if (newAddrDetailActual.contains(addSlsSelect)) {
            int index = newAddrDetailActual.indexOf(addSlsSelect);
            int length = addSlsSelect.length();
            return newAddrDetailActual.substring(index + length, newAddrDetailActual.length());
        }
        return newAddrDetailActual;
    }

    /**
     * Posts the update. A server error shows its message, and a count above 0 counts as success.
     * On success it toasts, posts refresh tags over EventBus so other screens reload their address
     * lists, and closes the screen. A count of 0 shows a failure toast.
     */
    private void updateAddress(JSONObject jsonObject) {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.postAsyn(apiClients.updateAddress(), jsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<UpdateAddressBean>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(getString(R.string.update_address_failed));
                }

                @Override
                public void onResponse(BaseBean<UpdateAddressBean> data) {
                    if (data.isHasError()) {
                        ToastCheese(data.getErrorMessage());
                        return;
                    }
                    if (data == null) return;
                    if (data.getData() == null) return;
                    if (data.getData().getCount() > 0) {
                        ToastCheese(getString(R.string.update_address_success));
                        EventBus.getDefault().post(1, "eventbus_new_address_success");
                        EventBus.getDefault().post(1, "eventbus_new_address_success");
                        EventBus.getDefault().post(1, "update_add_list");
                        EventBus.getDefault().post(1, "edit_success");
                        finish();
                    } else {
                        ToastCheese(getString(R.string.update_address_failed));
                    }

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }


    /**
     * Only a non-empty area list reaches initRegion and the picker. Network errors are silent
     * apart from the loading dialog closing.
     */
    private void getShippingareasList() {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getShippingareasList(), new OkHttpClientManager.ResultCallback<ListShippingAreasBean>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(ListShippingAreasBean response) {
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response == null) return;

                    List<ListShippingAreasBean.DataEntity> data = response.getData();

                    if (data != null && data.size() > 0) {
                        initRegion(data);
                    }

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * Flattens the province, city and district tree into the three picker lists. Take a province
     * with city X (districts d1, d2) and city Y (no districts): its entries are [X, Y] and [[d1,
     * d2], [""]]. The placeholder "" keeps district index 0 valid. A province with no cities gets
     * empty lists.
     */
    private void initRegion(List<ListShippingAreasBean.DataEntity> data) {
        option1Datas = data;
        option2Datas.clear();
        option3Datas.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                List<String> option2Item = new ArrayList<>();
                List<List<String>> option3Items = new ArrayList<>();
                if (data.get(i).getChildren() != null && data.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < data.get(i).getChildren().size(); j++) {
                        option2Item.add(data.get(i).getChildren().get(j).getName());
                        List<String> option3Item = new ArrayList<>();
                        if (data.get(i).getChildren().get(j).getChildren() == null || data.get(i).getChildren().get(j).getChildren().size() == 0) {
                            option3Item.add("");
                        } else {
                            for (int k = 0; k < data.get(i).getChildren().get(j).getChildren().size(); k++) {
                                option3Item.add(data.get(i).getChildren().get(j).getChildren().get(k).getName());
                            }
                        }
                        option3Items.add(option3Item);
                    }
                }
                option2Datas.add(option2Item);
                option3Datas.add(option3Items);
            }
        }
        // The picker is shown through the Handler rather than called here.
        mHandler.sendEmptyMessage(MSG_DATA_LOAD_COMPLATED);
    }

    private void showRegionDialog() {
        // The picker does not close on an outside tap. A selection under a province with no cities
        // returns before touching the text.
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (option2Datas.get(options1).isEmpty()) return;
                // options1 picks the province, option2 indexes its city list and options3 its
                // district list. A city without districts resolves to the "" placeholder.
                String tx = option1Datas.get(options1).getPickerViewText()
                        + "，" + option2Datas.get(options1).get(option2)
                        + "，" + option3Datas.get(options1).get(option2).get(options3);
                // Produces "province，city，district" with full-width commas, the form getCityName
                // and getDistrictName split. With an empty district the text ends in "，", and
                // getDistrictName's split then yields only two parts.
                etDistrict.setText(tx);
                handleSaveButState();
            }
        })
                .setTitleText(getString(R.string.new_address_select_region))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // The three lists are linked, so the city and district wheels follow the selected
        // province. The province wheel shows each entry's getPickerViewText.
        pvNoLinkOptions.setPicker(option1Datas, option2Datas, option3Datas);
        pvNoLinkOptions.show();
    }

    /**
     * The city and district go to MapActivity as string extras. The chosen place comes back in
     * onActivityResult under REQUEST_CODE_MAP.
     */
    private void goToMapAct(String cityName, String districtName) {
        Intent intent = new Intent(this, MapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_selected_city_name", cityName);
        bundle.putString("intent_selected_district", districtName);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_MAP);
    }

    /**
     * Acts only on RESULT_OK from the map request. Without a PoiInfo nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MAP) {
                mPoiInfo = data.getParcelableExtra("intent_result_poi_info");
                ReverseGeoCodeResult.AddressComponent addrCom = data.getParcelableExtra("addrCom");
                if (mPoiInfo != null) {
                    initSearchList();
                    // The name-plus-address string shown here is the same one handed to
                    // handleData. That makes etAddress equal detAddSeaListSelected, which
                    // getEventType relies on.
                    etAddress.setText(mPoiInfo.name + mPoiInfo.address);
                    showImm();
                    // With an address component, the region is rewritten as
                    // "province，city，district". Without one, the current region text is kept.
                    if (addrCom != null) {
                        etDistrict.setText(addrCom.province + "，" + addrCom.city + "，" + addrCom.district);
                        handleData(1, mPoiInfo.name + mPoiInfo.address, addrCom.province + "，" + addrCom.city + "，" + addrCom.district, mPoiInfo.location.latitude + "", mPoiInfo.location.longitude + "");
                    } else {
                        if (mPoiInfo != null) {
                            handleData(1, mPoiInfo.name + mPoiInfo.address, etDistrict.getText().toString(), mPoiInfo.location.latitude + "", mPoiInfo.location.longitude + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Focusing the detail field fires its focus listener, which may fetch the region list if the
     * region is empty. The call then toggles the soft keyboard.
     */
    private void showImm() {
        etDetailAdd.setFocusable(true);
        etDetailAdd.setFocusableInTouchMode(true);
        etDetailAdd.requestFocus();
        openImm();
    }

    /**
     * Receives picks posted under this tag and stores the bean so packagePostData counts a change.
     * It shows the place name, sets the coordinates and region, and records name plus street plus
     * number as the selected text.
     */
    @Subscriber(tag = "eventbus_current_address")
    private void eventBusCurrentAddInfo(AddressEventBean mBean) {
        mAddressEventBean = mBean;
        String address = mBean.getAddressName();
        etAddress.setText(address);
        // etAddress holds only the name, while this string adds the street and number. The two
        // therefore differ whenever those parts are non-empty, which getEventType reads as type 3.
        String detailAdd = mBean.getAddressName() + mBean.getmAddressDivBean().getmAddressComponent().street +
                mBean.getmAddressDivBean().getmAddressComponent().streetNumber;
        showImm();
        curLatitude = mBean.getmAddressDivBean().getLatitude() + "";
        curLongitude = mBean.getmAddressDivBean().getLongitude() + "";
        ReverseGeoCodeResult.AddressComponent addressComponent = mBean.getmAddressDivBean().getmAddressComponent();
        String region = addressComponent.province + "，" + addressComponent.city + "，" + addressComponent.district;
        etDistrict.setText(addressComponent.province + "，" + addressComponent.city + "，" + addressComponent.district);
        handleData(2, detailAdd, region, curLatitude, curLongitude);
    }

    /**
     * All three source codes store the same three values. Any other code changes nothing.
     */
    private void handleData(int from, String addAndDet, String region, String latitude, String longitude) {
        switch (from) {
            case 1:
                detAddSeaListSelected = addAndDet;
                curLatitude = latitude;
                curLongitude = longitude;
                break;
            case 2:
                detAddSeaListSelected = addAndDet;
                curLatitude = latitude;
                curLongitude = longitude;
                break;
            case 3:
                detAddSeaListSelected = addAndDet;
                curLatitude = latitude;
                curLongitude = longitude;
                break;
        }
    }

    private void getNullLatLong() {
    }

    private PoiSearch mPoiSearch;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Counted as an address change in packagePostData and getEventType when it is non-null.
     */
    private PoiInfo pageInnerPoiInfo = null;

    /**
     * mPoiSearch is always set in initView during onCreate, so it is non-null by the time it is
     * destroyed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        mPoiSearch.destroy();

    }

    /**
     * Results show only while the detail field is focused and its text lacks the " -- " separator.
     * They are filtered to the district in the region text. A filter that leaves nothing keeps the
     * panel as it was. Otherwise the panel opens with a new adapter.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        List<PoiInfo> mPoiInfoList = poiResult.getAllPoi();
        if (isEtFocused && !isHasSomeTag(etDetailAdd.getText().toString(), andTag)) {
            if (mPoiInfoList != null && mPoiInfoList.size() > 0) {
                // Results are filtered by the third part of the region, the district.
                String districtName = getDistrictName(etDistrict.getText().toString());
                List<PoiInfo> poiInfoList = filterPoiResults(mPoiInfoList, districtName);
                if (poiInfoList == null || poiInfoList.size() <= 0) {
                    return;
                }
                closeDownResultsBtn(true);
                mSearchResultAdapter = new SearchResultAdapter(poiInfoList, null);
                lvSearchResult.setAdapter(mSearchResultAdapter);
            }
        }
    }

    /**
     * Backs the result list with the list it is given. clear and updateItem modify that list in
     * place. The optional address component is attached to each row's name view.
     */
    class SearchResultAdapter extends BaseAdapter {
        List<PoiInfo> poiInfos;
        ReverseGeoCodeResult.AddressComponent addressComp;

        public SearchResultAdapter(List<PoiInfo> poiInfos, ReverseGeoCodeResult.AddressComponent addrComp) {
            this.poiInfos = poiInfos;
            this.addressComp = addrComp;
        }

        public void setAddrComp(ReverseGeoCodeResult.AddressComponent addrComp) {
            this.addressComp = addrComp;
        }

        /**
         * Replaces the contents in place and refreshes the list.
         */
        public void updateItem(List<PoiInfo> newPoiInfos) {
            poiInfos.clear();
            poiInfos.addAll(newPoiInfos);
            notifyDataSetChanged();
        }

        public void clear() {
            poiInfos.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return poiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }


        /**
         * Reuses recycled rows through the holder stored as the view tag. Each bound row stores
         * its PoiInfo on the address view and the component on the name view, where getTag can
         * read them back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(EditAddressAct.this).inflate(R.layout.addr_item, null);
                holderView = new HolderView();
                holderView.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holderView.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            PoiInfo info = poiInfos.get(position);
            if (info != null) {
                holderView.addrTv.setText(info.address);
                holderView.nameTv.setText(info.name);
                holderView.addrTv.setTag(info);
                holderView.nameTv.setTag(addressComp);
            }

            return convertView;
        }

        class HolderView {
            public TextView nameTv;
            public TextView addrTv;
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {

    }

    /**
     * Zero bottoms, as on the first layout, are ignored. A drop of more than keyHeight means the
     * keyboard opened, and the centre block moves up only while the detail field is focused. A
     * rise of that size moves it back. Both moves require API level 18 or higher.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)) {
            if (isEtFocused) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    moveUp();
                }
            }
        } else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > keyHeight)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                moveDown();
            }
        }
    }

    /**
     * Does nothing before the first results arrive. Otherwise it empties the adapter's list and
     * detaches it from the ListView.
     */
    private void initSearchList() {
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.clear();
            mSearchResultAdapter.notifyDataSetChanged();
            lvSearchResult.setAdapter(null);
        }
    }

    private static boolean isHasSomeTag(String val, String tag) {
        if (val.contains(tag)) {
            return true;
        }
        return false;
    }

    /**
     * toggleSoftInput flips the keyboard's state, so if the keyboard is already showing this call
     * hides it.
     */
    private void openImm() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Enables save only when name, phone, region, detail, label and location text are all
     * non-empty and the phone passes CommonUtil.isMobileNO. For example, a blank detail field
     * keeps the button disabled.
     */
    private void handleSaveButState() {
        String consignee = etConsignee.getText().toString();
        String mobile = etMobile.getText().toString();
        String district = etDistrict.getText().toString();
        String detailAdd = etDetailAdd.getText().toString();
        String addressName = etAddress.getText().toString();

        if ((StringUtils.isEmpty(consignee)) || (StringUtils.isEmpty(mobile))
                || (!CommonUtil.isMobileNO(mobile))
                || (StringUtils.isEmpty(district))
                || (StringUtils.isEmpty(detailAdd))
                || (StringUtils.isEmpty(tagResult))
                || StringUtils.isEmpty(addressName)) {
            btnAddressSave.setEnabled(false);
            return;
        }
        btnAddressSave.setEnabled(true);
    }


    class MTextWatcher implements TextWatcher {
        private EditText et;

        public MTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                switch (et.getId()) {
                    default:
                        break;
                }
            }
            // Validation runs on every change to any watched field.
            handleSaveButState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Strips spaces, turns ASCII and full-width commas into spaces, and splits with limit -1 so
     * trailing empty parts are kept. "A，B，C" gives "B", and "A，B，" also gives "B" because it still
     * splits into three parts.
     */
    private String getCityName(String region) {
        String replaceAllBlank = region.replaceAll(" ", "");
        String s = replaceAllBlank.replaceAll(",", " ");
        String s1 = s.replaceAll("，", " ");
        String[] split = s1.split(" ", -1);
        if (split != null && split.length == 3) {
            return split[1].trim();
        }
        return "";
    }

    /**
     * Splits without a limit, so trailing empty parts are dropped. "A，B，C" gives "C", while "A，B，"
     * splits into two parts and gives "".
     */
    private String getDistrictName(String region) {
        String replaceAllBlank = region.replaceAll(" ", "");
        String s = replaceAllBlank.replaceAll(",", " ");
        String s1 = s.replaceAll("，", " ");
        String[] split = s1.split(" ");
        if (split != null && split.length == 3) {
            return split[2].trim();
        }
        return "";
    }

    /**
     * Hands a fresh list to Utils.fliterPoints along with the district name, and returns whatever
     * that call returns.
     */
    @NonNull

    private List<PoiInfo> filterPoiResults(List<PoiInfo> mPoiInfoList, String districtName) {
        List<PoiInfo> tagList = new ArrayList<>();
        tagList = Utils.fliterPoints(mPoiInfoList, districtName, tagList);
        return tagList;
    }

    /**
     * Replaces llCenter's layout params with wrap_content in both dimensions. The top margin is
     * R.dimen.moveup in pixels, truncated from float. Any width, height or margins from the layout
     * are lost.
     */
    private void moveUp() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.
                        LayoutParams.WRAP_CONTENT);
        float temp = getResources().getDimension(R.dimen.moveup);
        layoutParams.setMargins(0, (int) temp, 0, 0);
        llCenter.setLayoutParams(layoutParams);
    }

    /**
     * Restores zero margins, again with wrap_content params.
     */
    private void moveDown() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.
                        LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        llCenter.setLayoutParams(layoutParams);
    }

    /**
     * An activity receives only touches that no view consumed, so tapping empty space hides the
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onHideSoftInput(event);
        return super.onTouchEvent(event);
    }

    /**
     * 点击其他控件时 hide 键盘
     */
    public void onHideSoftInput(MotionEvent motionEvent) {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only on ACTION_DOWN while some view has focus and a window token.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                methodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Posts the default-address JSON. When the count is 1, it broadcasts "default_success" and
     * leaves through dispatchIntent.
     */
    private void setDefaultAddress(JSONObject jsonObject) {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.postAsyn(apiClients.setDefaultAddress(), jsonObject.toString(), MediaType.parse("text/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<DeleteAddressInfo> data) {
                        if (data.getData() != null && data.getData().getCount() == 1) {
                            EventBus.getDefault().post(1, "default_success");
                            dispatchIntent(intentFromTag);
                        }
                    }

                });
    }

    /**
     * From the cart it opens MainAct on tab position 3 and returns without finishing. From presale
     * it opens PreSale_OrderConfirm with CLEAR_TOP and SINGLE_TOP, then finishes. Every other
     * value, including the address manager, sets RESULT_OK with an empty "addr" extra and
     * finishes.
     */
    private void dispatchIntent(int intentFromTag) {
        Intent intent = new Intent();
        switch (intentFromTag) {
            case INTENT_FROM_CART:
                intent.setClass(this, MainAct.class);
                intent.putExtra("currentPos", 3);
                startActivity(intent);
                return;
            case INTENT_FROM_ADDRESS_MANAGER:
                break;
            case INTENT_FROM_PRESALE://预售跳转最终确认订单
                intent.setClass(this, PreSale_OrderConfirm.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
        setResult(RESULT_OK, getIntent().putExtra("addr", ""));
        finish();
    }

}
