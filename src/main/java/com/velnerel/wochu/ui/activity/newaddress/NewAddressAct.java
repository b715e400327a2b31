/*
 * Runs the screen where a user enters a new delivery address and sends it to the server. Region
 * choices come from a shipping-area request and feed a three-level picker. The street part comes
 * from a map screen, an event-bus location or a place-search list. Each of these records the
 * picked text, the region at that moment and the coordinates in shared fields. At save time
 * eventType() compares those fields with what is now in the form and chooses which confirmation
 * dialog, if any, comes before the create request. A successful create may also set the default
 * address, then returns the user to a screen that depends on the source passed in the intent.
 */
package com.velnerel.wochu.ui.activity.newaddress;

import android.app.Dialog;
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
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bigkoo.pickerview.OptionsPickerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.beans.event.AddressEventBean;
import com.velnerel.wochu.beans.newadd.CreateAddressBean;
import com.velnerel.wochu.beans.newadd.ListShippingAreasBean;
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
 * 新建地址界面
 */
public class NewAddressAct extends BaseActivity implements OnGetPoiSearchResultListener, OnGetDistricSearchResultListener, View.OnLayoutChangeListener, AdapterView.OnItemClickListener {

    /**
     * Extra key under which the map screen returns the chosen PoiInfo; onActivityResult reads it
     * together with a separate "addrCom" AddressComponent extra.
     */
    public static final String INTENT_RESULT_POI_INFO = "intent_result_poi_info";
    /**
     * Request code given to startActivityForResult in goToMapAct and checked in onActivityResult
     * before any map result is read.
     */
    private static final int REQUEST_CODE_MAP = 0x01;

    /**
     * Message code that initRegion sends to mHandler once the picker lists are built; the handler
     * then opens the region picker.
     */
    private static final int MSG_DATA_LOAD_COMPLATED = 0;

    /**
     * Intent extra holding the caller's source. getIntentData falls back to -1 when it is absent,
     * which matches none of the four source values, so the save button keeps its layout text and
     * dispatchIntent takes its default branch.
     */
    public static final String INTENT_FROM = "intent_from";
    public static final int INTENT_FROM_CART =         0x03E8;//购物车-添加地址返回该界面，直接回到购物车界面
    public static final int INTENT_FROM_ADDRESS_MANAGER = 0x03E9;//地址管理界面-新建地址，直接回到地址管理界面即可
    public static final int INTENT_FROM_INDEX =       0x03EA;//主页进入
    public static final int INTENT_FROM_PRESALE =       0x03EB;//售前进入
    private InputMethodManager imm;
    /**
     * Source read once in getIntentData. It sets the save button label, the "default" field sent
     * on save, whether the cart default request runs and where dispatchIntent sends the user.
     */
    private int intentFromTag;



    //引用地址的类型(商品主页，地址管理, 购物车)
    public static final String REQUESTFROM_ADDLIST = "AddList";
    public static final String REQUESTFROM_MAIN = "Mainactivity";

    @BindView(R.id.iv_go_map)
    ImageView ivGoMap;

    //右上角按钮
    @BindView(R.id.tv_control)
    TextView tvControl;

    /**
     * One handler for the back row, save button, map icon, close button and the two address
     * fields; each case is chosen by the clicked view's id.
     */
    @OnClick({R.id.ll_back, R.id.btn_address_save, R.id.iv_go_map, R.id.btn_close, R.id.et_district, R.id.et_address})

    @Instrumented
    public void onClick(View view) {
        // Analytics hook called with every click before the switch runs.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_back:
                showConfirmDialog();
                break;
            case R.id.btn_address_save:
                packagePostData();
                break;

            case R.id.iv_go_map:
            case R.id.et_address:
                // The map needs a city and district, so it opens only once a region has been
                // picked; with no region the region picker is loaded first, and the user must tap
                // again to reach the map.
                if (!TextUtils.isEmpty(etDistrict.getText().toString())) {
                    getIntentToMapData(etDistrict.getText().toString());
                    // Clears any earlier search results so that stale entries are not shown when
                    // the user comes back from the map.
                    initSearchList();
                } else {
                    getShippingareasList();
                }
                break;
            case R.id.et_district:
                getShippingareasList();
                break;
            case R.id.btn_close:
                // false hides the result list; closeDownResultsBtn clears it first.
                closeDownResultsBtn(false);
                break;
            default:
                break;
        }
    }




    //展开或收起搜索结果列表
    private void closeDownResultsBtn(boolean flag) {
        // Acts only on a real change of visibility. true swaps the tag row for the result list;
        // false clears the adapter, hides the list and shows the tag row again.
        if (flag) {
            if (rlResultList.getVisibility() != View.VISIBLE) {
                rlResultList.setVisibility(View.VISIBLE);
                rlAddTag.setVisibility(View.GONE);
            }
        } else {
            if (rlResultList.getVisibility() == View.VISIBLE) {
                initSearchList();
                rlResultList.setVisibility(View.GONE);
                rlAddTag.setVisibility(View.VISIBLE);
            }
        }
    }


    //点击回退按钮，提示用户是否放弃新建地址
    private void showConfirmDialog() {
        // Cancel leaves the form as it is; confirm finishes the activity without saving anything.
        WochuDialog dialog = new WochuDialog(this, "(╯_╰)", "确定放弃新建地址么？", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                finish();
            }
        });
        // Instances that are Dialog subclasses are shown through the analytics agent, which tracks
        // them; any other type is shown directly. The same pattern is used for every dialog on
        // this screen.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_district)
    EditText etDistrict;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_detail_add)
    EditText etDetailAdd;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.btn_address_save)
    Button btnAddressSave;
    @BindView(R.id.btn_address_delete)
    Button btnAddressDelete;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.switch_default_address)
    SwitchButton switchDefaultAddress;
    @BindView(R.id.rg_root)
    RadioGroup rgRoot;
    @BindView(R.id.rl_select_dis)
    RelativeLayout rlSelectDis;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom that shrinks by more than keyHeight is read as the keyboard opening, and one
        // that grows by that much as it closing. A zero bottom, as in the first layout pass, is
        // ignored. The form moves up only while the detail field has focus, and only above API 17.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            if (isEtFocused) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    moveUp();
                }
            }

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                moveDown();
            }
        }
    }

    //************************************fields************************************
    private String curLongitude = "";
    private String curLatitude = "";

    /**
     * Parallel picker data filled by initRegion. For every province index i, option2Datas.get(i)
     * holds its city names and option3Datas.get(i).get(j) holds the district names of city j.
     */
    private List<ListShippingAreasBean.DataEntity> option1Datas = new ArrayList<ListShippingAreasBean.DataEntity>();
    private List<List<String>> option2Datas = new ArrayList<List<String>>();
    private List<List<List<String>>> option3Datas = new ArrayList<List<List<String>>>();
    /**
     * Display height in pixels, read once in initView.
     */
    private int screenHeight = 0;
    //高度变化超过该值时视为软键盘弹起或收起
    private int keyHeight = 0;
    /**
     * Tag text sent as "addressName". Checking rb2 at the end of initView fires the group
     * listener, which replaces this value with rb2's label.
     */
    private String tagResult = "家";
    /**
     * Set once a street text has been picked from the map, the event bus or the search list. If it
     * is false, eventType() returns 2 and the coordinates sent are blanked.
     */
    private boolean isDeailAddressSelectFromAddressList = false;
    private int oldDetailAddLength = 0;
    /**
     * Mirrors focus on the detail field. Only while it is true do search results open the list and
     * the keyboard move the form up.
     */
    private boolean isEtFocused = false;
    /**
     * Region text as it stood when the street was last picked; eventType() compares it with the
     * current region to find out whether the region was changed afterwards.
     */
    private String oldRegion = "";
    /**
     * Street text from the last pick; it is sent as "address" for types 1, 4 and 5 and removed
     * from the detail text by handleResult.
     */
    private String detAddSeaListSelected = "";
    /**
     * Coordinates of the last pick, sent as strings; null until a pick happens and set to "" for
     * event type 2.
     */
    private String searchLatitude;
    private String searchLongitude;

    private Unbinder mUnbinder;
    /**
     * Marker that onItemClick appends after a picked entry. onGetPoiResult ignores results while
     * it is present, and handleResult strips it along with spaces and hyphens.
     */
    private static final String andTag = " -- ";

    //************************************init & load************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_address_layout);
        // Views must be bound before initView and the listeners use them; registering also lets
        // eventBusCurrentAddInfo receive events.
        mUnbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // intentFromTag has to be read before initView, which uses it to pick the save button
        // label.
        getIntentData();
        initView();

        // Requests the existing address list only to set the default switch's starting state.
        loadAddressListData();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    //********************************************获取intent转发来源数据********************************************
    private void getIntentData() {
        intentFromTag = getIntent().getIntExtra(INTENT_FROM, -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout listener is attached here so that keyboard-driven size changes of the root
        // reach onLayoutChange.
        rlRoot.addOnLayoutChangeListener(this);
    }

    private void initView() {
        // With no input type the field raises no keyboard, so it acts as a tap target that opens
        // the map; its text is set only by code.
        etAddress.setInputType(InputType.TYPE_NULL);
        btnAddressDelete.setVisibility(View.GONE);
        lvSearchResult.setOnItemClickListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        screenHeight = d.getHeight();
        // Threshold for the keyboard check, as a third of the screen: a 1920 px display gives 640,
        // so a drop in height of more than 640 px counts as the keyboard opening.
        keyHeight = screenHeight / 3;
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        tvTitle.setText(getString(R.string.add_man_new_add));
        tvControl.setVisibility(View.INVISIBLE);
        // Starts disabled; handleSaveButState enables it once every required field passes.
        btnAddressSave.setEnabled(false);
        // Cart, presale and home callers get the "save and use" label; the address manager gets
        // plain "save".
        if (intentFromTag == INTENT_FROM_CART || intentFromTag == INTENT_FROM_PRESALE || intentFromTag == INTENT_FROM_INDEX) {
            btnAddressSave.setText(getString(R.string.btn_str_address_save_use));
        } else if (intentFromTag == INTENT_FROM_ADDRESS_MANAGER) {
            btnAddressSave.setText(getString(R.string.save));
        }
        // Each watched field re-runs handleSaveButState on every change, so the button follows the
        // form as the user types.
        etConsignee.addTextChangedListener(new MTextWatcher(etConsignee));
        etAddress.addTextChangedListener(new MTextWatcher(etAddress));
        etMobile.addTextChangedListener(new MTextWatcher(etMobile));
        etDistrict.addTextChangedListener(new MTextWatcher(etDistrict));
        etDetailAdd.addTextChangedListener(new MTextWatcher(etDetailAdd));

        //setHint
        SpannableString s = new SpannableString(getString(R.string.et_hint_user_name));
        // The hints are set through spans so they render at 14 dip (true means dip units),
        // whatever size the text uses.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etConsignee.setHint(new SpannableString(s));
        SpannableString ss = new SpannableString(getString(R.string.et_hint_phone_num));
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass1, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etMobile.setHint(new SpannableString(ss));
        SpannableString sss = new SpannableString(getString(R.string.et_hint_district));
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        sss.setSpan(ass2, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etDistrict.setHint(new SpannableString(sss));
        SpannableString ssss = new SpannableString(getString(R.string.et_hint_detail_add));
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(14, true);
        ssss.setSpan(ass3, 0, ssss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etDetailAdd.setHint(new SpannableString(ssss));

        etDetailAdd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the detail field with no region picked opens the region picker
                    // first, because search filtering and map lookup need the district.
                    if (TextUtils.isEmpty(etDistrict.getText().toString())) {
                        getShippingareasList();
                    } else {
                        String DetAddStr = etDetailAdd.getText().toString();
                        oldDetailAddLength = DetAddStr.length();
                    }
                    isEtFocused = true;
                } else {
                    isEtFocused = false;
                    // Losing focus clears the search list so results do not stay visible while
                    // another field is edited.
                    initSearchList();

                }
            }
        });
        etConsignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on the name or phone fields collapses the search results back to the
                    // tag row.
                    closeDownResultsBtn(false);
                }
            }
        });
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    closeDownResultsBtn(false);
                }
            }
        });
        rgRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                VdsAgent.onCheckedChanged(this,group,checkedId);
                //获取选中RadioButton文本
                RadioButton btn = (RadioButton) group.findViewById(checkedId);
                tagResult = btn.getText().toString();
                handleSaveButState();

            }
        });

        switchDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this,buttonView,isChecked);
                // The switch's state is copied into isSwitchSelected, which createAddress reads
                // after a successful create to decide whether to send the set-default request.
                if (isChecked) {
                    isSwitchSelected = true;
                    switchDefaultAddress.setBackColorRes(R.color.wochu_main_green);
                } else {
                    isSwitchSelected = false;
                    switchDefaultAddress.setBackColorRes(R.color.wochu_main_gray);
                }
            }
        });
        // Runs after the group listener is attached, so this check immediately sets tagResult from
        // rb2.
        rb2.setChecked(true);
    }

    /**
     * Plain substring test; a null address would throw.
     */
    private static boolean isHasSomeTag(String address, String FINAL_TAG) {

        if (address.contains(FINAL_TAG)) {
            return true;
        }

        return false;

    }

    private String getCityName(String unLogicalRegion) {
        String cityName = "";
        // Spaces are removed and both ASCII and full-width commas become spaces, so "P，C，D" splits
        // into three parts and index 1, "C", is returned. Any other part count gives "".
        unLogicalRegion = unLogicalRegion.replaceAll(" ", "").replaceAll(",", " ").replaceAll("，", " ");
        String[] logicalRegion = unLogicalRegion.split(" ", -1);
        if (logicalRegion != null && logicalRegion.length == 3) {
            cityName = logicalRegion[1];
        }
        return cityName.trim();
    }

    private String getDistrictName(String unLogicalRegion) {
        String districtName = "";
        unLogicalRegion = unLogicalRegion.replaceAll(" ", "").replaceAll(",", " ").replaceAll("，", " ");
        // Unlike getCityName this split drops trailing empty parts. "P，C，" from a city with no
        // districts becomes two parts here, so the district is "", while getCityName (limit -1)
        // still sees three parts and returns "C".
        String[] logicalRegion = unLogicalRegion.split(" ");
        if (logicalRegion != null && logicalRegion.length == 3) {
            districtName = logicalRegion[2];
        }
        return districtName.trim();
    }

    private void getIntentToMapData(String unLogicalRegion) {
        // The region text is parsed into city and district before the map screen is opened with
        // them.
        goToMapAct(getCityName(unLogicalRegion), getDistrictName(unLogicalRegion));
    }

    private void packagePostData() {
        String name = etConsignee.getText().toString();
        String mobile = etMobile.getText().toString();
        String tel = "";
        String region = etDistrict.getText().toString();
        // eventType() reads the live form; it is called here for the request field and called
        // again by the switch below and by showInfoDialog.
        String eventType=eventType()+"";
        // Types 1, 4 and 5 send the picked street as "address"; types 2 and 3 send an empty
        // address and blank coordinates. Every type sends the detail field as "streetNumber".
        switch (eventType()){
            case 1:
                address = detAddSeaListSelected;
                streetNumber =etDetailAdd.getText().toString() ;
                break;
            case 2:
                address ="";
                streetNumber =etDetailAdd.getText().toString() ;
                getNullLatLong();
                break;
            case 3:
                address ="";
                streetNumber =etDetailAdd.getText().toString() ;
                getNullLatLong();
                break;
            case 4:
                address = detAddSeaListSelected;
                streetNumber =etDetailAdd.getText().toString() ;
                break;
            case 5:
                address = detAddSeaListSelected;
                streetNumber =etDetailAdd.getText().toString() ;
                break;

        }

        Log.i("eventType", eventType+"");

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("addressName", tagResult);
        map.put("consignee", name);
        map.put("mobile", mobile);
        map.put("tel", tel);
        map.put("region", region);
        map.put("eventType", eventType);
        map.put("longitude", searchLongitude);
        map.put("latitude", searchLatitude);
        map.put("address",address);
        map.put("oldRegion", oldRegion);
        map.put("streetNumber",streetNumber);

        // Cart, home and presale callers send the number 1; any other caller sends the string "0".
        if (intentFromTag == INTENT_FROM_CART || intentFromTag == INTENT_FROM_INDEX || intentFromTag == INTENT_FROM_PRESALE) {
            map.put("default", 1);
        } else {
            map.put("default", "0");
        }

        JSONObject object = new JSONObject();
        try {
            // The body is wrapped as {"address": {...}}, the same shape used by both set-default
            // requests.
            object.put("address", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showInfoDialog(eventType(),object);

    }

    private void getNullLatLong() {
        searchLongitude="";
        searchLatitude="";
    }

    private void showInfoDialog(int eventType,JSONObject object){
        // Types 3, 4 and 5 first ask the user to confirm through a dialog whose confirm button
        // calls createAddress; any other type saves at once.
        switch (eventType){


            case 3:
                showEventTypeDistrictDialog(object);
                break;
            case 4:
                showEventTypeNoDoorplateDialog(object);
                break;
            case 5:
                showEventTypeProvinceDialog(object);
                break;
            default:

                createAddress(object);
                break;


        }
    }

    private void showEventTypeNoDoorplateDialog(final JSONObject object) {
        // Shown for type 4, where the detail field is empty; "return to edit" keeps the form and
        // "save anyway" sends the request.
        WochuDialog dialog = new WochuDialog(this, "", "您还未填写门牌号，\n是否继续保存？", "返回修改", "继续保存", new WochuDialog.OnDialogButListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

                createAddress(object);
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    private void showEventTypeDistrictDialog(final JSONObject object) {
        WochuDialog dialog = new WochuDialog(this, "", "您修改过已选地址，\n是否继续保存？", "返回修改", "继续保存", new WochuDialog.OnDialogButListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

                createAddress(object);
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    private void showEventTypeProvinceDialog(final JSONObject object) {
        WochuDialog dialog = new WochuDialog(this, "", "详细地址不在当前所选收货省市，\n是否继续保存？", "返回修改", "继续保存", new WochuDialog.OnDialogButListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {


                createAddress(object);
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * Classifies the entry from the pick state and the current form. With no pick the result is 2.
     * With a pick, the first test below gives 1, an empty detail equal to the pick gives 4, a
     * changed region gives 5, and any other case keeps the starting value 1.
     */
    private int eventType() {
        String entetDetailAdd=etDetailAdd.getText().toString();
        int Type = 1;//常规

        String preDetailAddress = handleResult(entetDetailAdd, detAddSeaListSelected);
        String prefix = etDistrict.getText().toString();

        if (isDeailAddressSelectFromAddressList) {
            // The && terms bind first, so this reads as (region unchanged and detail contains the
            // pick and something follows it) or (the address field differs from the pick). Either
            // half alone yields type 1.
            if ((oldRegion.equals(prefix)) && entetDetailAdd.contains(detAddSeaListSelected) && preDetailAddress.length() > 0 || (!etAddress.getText().toString().equals(detAddSeaListSelected))) {
                Type = 1;//常规
                // 省市区未修改 & 选择过选项 & 详细地址多了市区 & 选过的详细
            } else if (etAddress.getText().toString().equals(detAddSeaListSelected) && entetDetailAdd.length() == 0) {
                Type = 4;//无门牌号

            }
            else if (!oldRegion.equals(prefix)&&etAddress.getText().toString().equals(detAddSeaListSelected) && entetDetailAdd.length() > 0) {
                Type = 5;//修改省份
            }
        } else {
            Type = 2;//轻异常
        }
        return Type;
    }

    /**
     * Returns what follows the picked text, with spaces and hyphens removed. For detail "Foo Rd --
     * 3-101" and pick "Foo Rd", the tail " -- 3-101" becomes "3101". Empty input gives "", and
     * text without the pick comes back unchanged.
     */
    private static String handleResult(String entetDetailAdd, String detAddSeaListSelected) {

        if (TextUtils.isEmpty(entetDetailAdd) || TextUtils.isEmpty(detAddSeaListSelected)) return "";

        if (entetDetailAdd.contains(detAddSeaListSelected)) {
            entetDetailAdd = entetDetailAdd.substring(entetDetailAdd.indexOf(detAddSeaListSelected) + detAddSeaListSelected.length(), entetDetailAdd.length());
            entetDetailAdd = entetDetailAdd.replaceAll(" ", "").replaceAll("-", "");
            entetDetailAdd = entetDetailAdd.trim();
        }
        return entetDetailAdd;
    }

    private static String handleResult1(String entetDetailAdd, String detAddSeaListSelected) {

        if (TextUtils.isEmpty(entetDetailAdd) || TextUtils.isEmpty(detAddSeaListSelected)) return "";

        if (entetDetailAdd.contains(detAddSeaListSelected)) {
            entetDetailAdd = entetDetailAdd.substring(entetDetailAdd.indexOf(detAddSeaListSelected) + detAddSeaListSelected.length(), entetDetailAdd.length());
        }

        return entetDetailAdd;
    }

    private static String handleResult2(String entetDetailAdd, String detAddSeaListSelected) {

        if (TextUtils.isEmpty(entetDetailAdd) || TextUtils.isEmpty(detAddSeaListSelected)) return "";

        if (entetDetailAdd.contains(detAddSeaListSelected)) {
            entetDetailAdd = entetDetailAdd.substring(entetDetailAdd.indexOf(detAddSeaListSelected) + detAddSeaListSelected.length(), entetDetailAdd.length());
        }
        return entetDetailAdd;
    }


    private void createAddress(JSONObject object) {

        // With no network a toast is shown and nothing is sent.
        if (!baseHasNet()) {
            ToastCheese(getString(R.string.net_no));
            return;
        }
        ApiClients client = new ApiClients();
        String url = client.createAddress();
        // Reset before each request so that the next successful create runs newAddressSuccess
        // exactly once, even though setDefaultAddressById may call it again.
        isNewAddressSuccessHandled = false;
        OkHttpClientManager.postAsyn(url, object.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<CreateAddressBean>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastCheese(getString(R.string.new_address_failed));
            }


            @Override
            public void onResponse(BaseBean<CreateAddressBean> response) {
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }
                if (null != response && response.getData() != null) {
                    // The server's count shows whether a row was created; zero counts as a failure
                    // and shows the failure toast.
                    if (response.getData().getCount() > 0) {

                        // This runs first, so navigation and the success events happen before the
                        // optional default requests below are sent; those requests run in the
                        // background.
                        newAddressSuccess();
                        String id = response.getData().getId();
                        // With the default switch on, the new id is sent to the set-default
                        // request; when that succeeds it calls newAddressSuccess again, which
                        // returns at once because of the guard flag.
                        if (isSwitchSelected) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("id", id);
                            map.put("isDefaults", 1);
                            setDefaultAddressById(map);
                        }


                        //判断若对购物车进行操作，则还要处理回在数据接口中进行，否则刷新数据，回到购物车
                        if (intentFromTag == INTENT_FROM_CART) {
                            // Cart callers also mark the new address as the order default through
                            // a separate request, which posts "default_success" when it succeeds.
                            Map<String, Object> cartMap = new HashMap<String, Object>();
                            cartMap.put("id", id);
                            cartMap.put("default", 1);
                            setDefaultAddress(cartMap);
                        }

                    } else {

                        ToastCheese(getString(R.string.new_address_failed));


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

    private boolean isSwitchSelected = false;
    private boolean isNewAddressSuccessHandled = false;

    /**
     * Sends {"address": map} to the set-default endpoint. When the reply has a count of exactly 1,
     * value 1 is posted under "default_success"; errors are only printed.
     */
    private void setDefaultAddress(Map<String, Object> map) {
        if (!baseHasNet()) {
            ToastCheese(getString(R.string.net_no));
            return;
        }
        ApiClients client = new ApiClients();
        String url = client.setDefaultAddress();

        JSONObject object = new JSONObject();
        try {
            object.put("address", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(url, object.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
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
            public void onResponse(BaseBean<DeleteAddressInfo> response) {
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }
                DeleteAddressInfo info = response.getData();
                if (null != info && info.getCount() == 1) {
                    // Uses the same tag as newAddressSuccess but with value 1 rather than 2, which
                    // lets subscribers tell the two cases apart.
                    EventBus.getDefault().post(1, "default_success");
                }
            }
        });
    }

    private void newAddressSuccess() {
        // Guard flag reset by createAddress; it stops a repeat of the toast, the events and the
        // navigation.
        if (isNewAddressSuccessHandled) return;
        isNewAddressSuccessHandled = true;
        ToastCheese(getString(R.string.new_address_success));
        // Notifies other screens through several tagged events with fixed values so they can
        // refresh their lists and defaults before this screen leaves.
        EventBus.getDefault().post(1, "eventbus_new_address_success");
        EventBus.getDefault().post(2, "update_add_list_to_group");
        EventBus.getDefault().post(1, "alter_time_success");
        EventBus.getDefault().post(3, "add_address_success");
        EventBus.getDefault().post(1, "update");
        EventBus.getDefault().post(2, "default_success");
        // Navigation comes last, after every event has been posted.
        dispatchIntent(intentFromTag);
    }

    /**
     * Unlike the other requests this one skips the network check. A reply with a count of exactly
     * 1 calls newAddressSuccess.
     */
    private void setDefaultAddressById(Map<String, Object> map) {
        ApiClients client = new ApiClients();
        String url = client.setNewDefaultAddress();
        JSONObject object = new JSONObject();
        try {
            object.put("address", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(url, object.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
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
            public void onResponse(BaseBean<DeleteAddressInfo> response) {

                DeleteAddressInfo data = response.getData();
                if (null != data && data.getCount() == 1) {
                    newAddressSuccess();
                }
            }
        });
    }

    /**
     * Loads the full province/city/district tree. A non-empty reply is passed to initRegion, which
     * ends by opening the picker.
     */
    private void getShippingareasList() {
        if (!baseHasNet()) {
            ToastCheese(getString(R.string.net_no));
            return;
        }
        ApiClients client = new ApiClients();
        String url = client.getShippingareasList();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ListShippingAreasBean>() {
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
                if (null != response) {
                    List<ListShippingAreasBean.DataEntity> list = response.getData();
                    if (null != list && list.size() > 0) {

                        initRegion(list);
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

    private void initRegion(final List<ListShippingAreasBean.DataEntity> option1Datas) {

        // Replaces the field with the reply's list, while the other two lists are cleared and
        // refilled in place, so all three stay the same length.
        this.option1Datas = option1Datas;
        option2Datas.clear();
        option3Datas.clear();

        if (option1Datas != null && option1Datas.size() > 0) {
            for (int i = 0; i < option1Datas.size(); i++) {
                List<String> options2Items = new ArrayList<String>();
                List<List<String>> options3Items = new ArrayList<List<String>>();

                //--------第2级数据--------
                if (option1Datas.get(i).getChildren() != null && option1Datas.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < option1Datas.get(i).getChildren().size(); j++) {
                        //--------保存第2级数据--------
                        options2Items.add(option1Datas.get(i).getChildren().get(j).getName());

                        List<String> options3Items1 = new ArrayList<>();
                        //--------第3级数据--------
                        if (option1Datas.get(i).getChildren().get(j).getChildren() == null || (option1Datas.get(i).getChildren().get(j).getChildren().size() == 0)) {
                            options3Items1.add("");

                        } else {
                            for (int p = 0; p < option1Datas.get(i).getChildren().get(j).getChildren().size(); p++) {
                                //--------保存第3级数据--------
                                options3Items1.add(option1Datas.get(i).getChildren().get(j).getChildren().get(p).getName());

                            }
                        }

                        //保存Options3Item到集合中(pvCustomOptions.setPicker(options1Items, options2Items, options3Items);最后一级参数)
                        options3Items.add(options3Items1);
                    }
                }
                //保存Options2Item到集合中(pvCustomOptions.setPicker(options1Items, options2Items, options3Items);倒数第二级参数)
                option2Datas.add(options2Items);
                // Added for every province, even one with no cities, so that the list indexes stay
                // aligned with option1Datas.
                option3Datas.add(options3Items);

            }
        }

        // The picker is opened through the handler rather than called directly from the request
        // callback.
        mHandler.sendEmptyMessage(MSG_DATA_LOAD_COMPLATED);

    }

    /**
     * Created at field initialization, so it uses the looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOAD_COMPLATED:
                    showRegionDialog();
                    break;

            }
        }
    };

    private void showRegionDialog() {
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (option2Datas.get(options1).isEmpty()) return;
                // Joined with the full-width comma that getCityName and getDistrictName split on;
                // a province with no cities is skipped by the early return above.
                String tx = option1Datas.get(options1).getPickerViewText() + "，"
                        + option2Datas.get(options1).get(option2) + "，"
                        + option3Datas.get(options1).get(option2).get(options3);
                etDistrict.setText(tx);
                // Setting the region can complete the form, so the button state is checked again.
                handleSaveButState();
            }
        }).setTitleText(getString(R.string.new_address_select_region)).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).setOutSideCancelable(false).build();
        // The three lists are passed together; their nesting must match, which initRegion keeps.
        pvCustomOptions.setPicker(option1Datas, option2Datas, option3Datas);//三级选择

        if (!((Object) pvCustomOptions instanceof Dialog)) {
            pvCustomOptions.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) pvCustomOptions);
        }
    }

    private PoiInfo mPoiInfo;
    private PoiSearch mPoiSearch;
    private SearchResultAdapter mSearchResultAdapter;

    @BindView(R.id.no_lbl)
    TextView noLbl;
    @BindView(R.id.lv_search_result)
    ListView lvSearchResult;
    @BindView(R.id.first_ll)
    LinearLayout firstLl;
    @BindView(R.id.ll_conditions)
    LinearLayout llConditions;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.view_item)
    View viewItem;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.control)
    ScrollView control;
    @BindView(R.id.fl_list_result)
    FrameLayout flListResult;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    @BindView(R.id.ll_close_layout)
    LinearLayout llCloseLayout;
    @BindView(R.id.ll_tag_layout)
    LinearLayout llTagLayout;
    @BindView(R.id.rl_add_tag)
    RelativeLayout rlAddTag;
    @BindView(R.id.rl_result_list)
    RelativeLayout rlResultList;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Lists place-search results. Each row carries its PoiInfo as a tag, which onItemClick reads
     * back.
     */
    class SearchResultAdapter extends BaseAdapter {

        List<PoiInfo> poiInfos;
        AddressComponent addressComp;

        public SearchResultAdapter(List<PoiInfo> poiInfos, AddressComponent addressComp) {
            // Keeps the caller's list object itself, so updateItem and clear change that same
            // list.
            this.poiInfos = poiInfos;
            this.addressComp = addressComp;
        }

        public void setAddrComp(AddressComponent addressComp) {
            this.addressComp = addressComp;
        }

        /**
         * Clears and refills the held list before redrawing; passing the held list itself would
         * empty it first.
         */
        public void updateItem(List<PoiInfo> poiInfos) {
            this.poiInfos.clear();
            this.poiInfos.addAll(poiInfos);
            notifyDataSetChanged();
        }

        public void clear() {
            this.poiInfos.clear();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and reused; the holder stored in the tag saves repeated
            // findViewById lookups.
            HolderView holderView = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(NewAddressAct.this).inflate(R.layout.addr_item, null);
                holderView = new HolderView();
                holderView.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holderView.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            PoiInfo poi = poiInfos.get(position);
            if (poi != null) {
                holderView.addrTv.setText(poi.address);
                holderView.nameTv.setText(poi.name);
                // The PoiInfo tag on the address text is what onItemClick fetches; the component
                // tag is null for adapters built in onGetPoiResult.
                holderView.addrTv.setTag(poi);
                holderView.nameTv.setTag(addressComp);
            }

            return convertView;
        }

        class HolderView {

            public TextView addrTv;
            public TextView nameTv;
        }
    }


    /**
     * Watches one field. The id switch does nothing, so any change, including clearing the field,
     * only re-runs handleSaveButState.
     */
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
                    case R.id.et_address:
                        break;
                    case R.id.et_consignee:
                        break;
                    case R.id.et_mobile:
                        break;
                    case R.id.et_detail_add:
                        break;
                }

            }
            handleSaveButState();
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }

    private void handleSaveButState() {

        String name = etConsignee.getText().toString();
        String mobile = etMobile.getText().toString();
        String region = etDistrict.getText().toString();
        String address = etDetailAdd.getText().toString();

        // Enables the button only when name, mobile, region, detail and tag are all non-empty and
        // the mobile passes CommonUtil.isMobileNO; the picked address field is not required.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(mobile) && CommonUtil.isMobileNO(mobile) && !StringUtils.isEmpty(region) && !StringUtils.isEmpty(address) && !StringUtils.isEmpty(tagResult)) {
            btnAddressSave.setEnabled(true);
        } else {
            btnAddressSave.setEnabled(false);
        }

    }

    private void goToMapAct(String cityName, String district) {

        // Passes the parsed city and district to the map screen under fixed keys and waits for a
        // result on REQUEST_CODE_MAP.
        Intent toMapAct = new Intent(this, MapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_selected_city_name", cityName);
        bundle.putString("intent_selected_district", district);
        toMapAct.putExtras(bundle);
        startActivityForResult(toMapAct, REQUEST_CODE_MAP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        // Only RESULT_OK map results are used; a result without a PoiInfo changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MAP) {
                mPoiInfo = intent.getParcelableExtra(INTENT_RESULT_POI_INFO);
                AddressComponent addressComponent = intent.getParcelableExtra("addrCom");
                if (mPoiInfo != null) {

                    initSearchList();
                    // The address field shows name plus address, the same text stored as the pick,
                    // so eventType() sees the two as equal until one is edited.
                    etAddress.setText(mPoiInfo.name + mPoiInfo.address);
                    // Moves focus to the detail field and toggles the keyboard so the door number
                    // can be typed next.
                    showImm();
                    if (addressComponent != null) {
                        etDistrict.setText(addressComponent.province + "，" + addressComponent.city + "，" + addressComponent.district);
                        // With a component, the region field is rewritten from it and recorded as
                        // oldRegion; without one, the current region text is kept as oldRegion.
                        handleData(1, mPoiInfo.name + mPoiInfo.address, addressComponent.province + "，" + addressComponent.city + "，" + addressComponent.district, mPoiInfo.location.latitude + "", mPoiInfo.location.longitude + "");
                    } else if (mPoiInfo != null) {
                        handleData(1, mPoiInfo.name + mPoiInfo.address, etDistrict.getText().toString(), mPoiInfo.location.latitude + "", mPoiInfo.location.longitude + "");
                    }

                }

            }
        }
    }

    private String streetNumber = "";
    private String address="" ;

    /**
     * Receives a located address from elsewhere in the app; runs on whatever thread the event bus
     * delivers on and touches views directly.
     */
    @Subscriber(tag = "eventbus_current_address")
    private void eventBusCurrentAddInfo(AddressEventBean addressEventBean) {
        String name = addressEventBean.getAddressName();
        etAddress.setText(name);
        // The recorded pick adds street and street number to the name, while the address field
        // shows the name alone, so the two differ and eventType() returns 1 for a pick made this
        // way.
        String addressName = addressEventBean.getAddressName() + addressEventBean.getmAddressDivBean().getmAddressComponent().street + addressEventBean.getmAddressDivBean().getmAddressComponent().streetNumber;
        showImm();
        curLatitude = addressEventBean.getmAddressDivBean().getLatitude() + "";
        curLongitude = addressEventBean.getmAddressDivBean().getLongitude() + "";
        AddressComponent addressComponent = addressEventBean.getmAddressDivBean().getmAddressComponent();
        String region = addressComponent.province + "，" + addressComponent.city + "，" + addressComponent.district;
        etDistrict.setText(addressComponent.province + "，" + addressComponent.city + "，" + addressComponent.district);

        // Records the pick as kind 2, which sets the same fields as kind 1.
        handleData(2, addressName, region, curLatitude, curLongitude);

    }

    /**
     * Stores the pick's text, region and coordinates for eventType() and packagePostData. Kinds 1
     * and 2 also set the picked flag; kind 3 does not, because onItemClick sets it before calling.
     */
    private void handleData(int eventType, String detAddSeaListSelected, String oldRegion, String latitude, String longitude) {
        switch (eventType) {
            case 1:
                this.detAddSeaListSelected = detAddSeaListSelected;
                this.oldRegion = oldRegion;
                this.searchLatitude = latitude;
                this.searchLongitude = longitude;

                isDeailAddressSelectFromAddressList = true;
                break;
            case 2:
                this.detAddSeaListSelected = detAddSeaListSelected;
                this.oldRegion = oldRegion;
                this.searchLatitude = latitude;
                this.searchLongitude = longitude;

                isDeailAddressSelectFromAddressList = true;
                break;
            case 3:
                //点击搜索列表选择地址
                this.detAddSeaListSelected = detAddSeaListSelected;
                this.oldRegion = oldRegion;
                this.searchLatitude = latitude;
                this.searchLongitude = longitude;

                break;

        }

    }

    /**
     * Unbinding, unregistering and destroying the place search release what onCreate and initView
     * set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        mPoiSearch.destroy();

    }

    /**
     * Acts only while the detail field is focused. Results are ignored once a list entry has been
     * chosen, because the " -- " marker is then in the text.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        List<PoiInfo> allAddr = poiResult.getAllPoi();

        if (isEtFocused) {
            if (isHasSomeTag(etDetailAdd.getText().toString(), andTag)) {
                return;
            } else {
                if (allAddr != null && allAddr.size() > 0) {
                    // Narrows results to the district parsed from the region field; a region
                    // without exactly three parts gives an empty district filter.
                    List<PoiInfo> data = filterPoiResults(allAddr, getDistrictName(etDistrict.getText().toString()));

                    if (data != null && data.size() > 0) {
                        // The list opens only when something survives the filter, and each batch
                        // gets a fresh adapter.
                        closeDownResultsBtn(true);
                        mSearchResultAdapter = new SearchResultAdapter(data, null);
                        lvSearchResult.setAdapter(mSearchResultAdapter);
                    }

                }
            }
        }
    }

    @NonNull
    private List<PoiInfo> filterPoiResults(List<PoiInfo> allAddr, String filterTag) {
        return Utils.fliterPoints(allAddr, filterTag, new ArrayList<PoiInfo>());
    }

    /**
     * Adds the moveup dimension as top margin on the centre block; the fresh layout params drop
     * any earlier params of that view.
     */
    private void moveUp() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.moveup), 0, 0);
        llCenter.setLayoutParams(layoutParams);

    }

    private void moveDown() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        llCenter.setLayoutParams(layoutParams);
    }

    /**
     * Empties and detaches the current adapter; nothing happens before the first search result has
     * created one.
     */
    private void initSearchList() {
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.clear();
            mSearchResultAdapter.notifyDataSetChanged();
            lvSearchResult.setAdapter(null);
        }

    }

    /**
     * Required by the district listener interface; district results are not used here.
     */
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {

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
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this,parent,view,position,id);
        View info = view.findViewById(R.id.tv_addr);

        // Reads the PoiInfo that getView stored on the row's address text.
        PoiInfo poiInfo = (PoiInfo) info.getTag();
        if (poiInfo != null) {

            String detailAdd = poiInfo.address;
            String detailName = poiInfo.name;
            String result = detailName + detailAdd;
            // Appends the marker so later search results are ignored and handleResult can split
            // the typed door number from the pick; the cursor goes to the end for typing.
            etDetailAdd.setText(result + " -- ");
            etDetailAdd.setSelection(etDetailAdd.getText().length());
                searchLatitude = poiInfo.location.latitude + "";
                searchLongitude = poiInfo.location.longitude + "";
                isDeailAddressSelectFromAddressList = true;
                // Records the current region as the pick-time region, which eventType() later
                // compares with the region field.
                oldRegion = etDistrict.getText().toString();
                detAddSeaListSelected = result;

            closeDownResultsBtn(false);
            // Kind 3 writes the same values again; the picked flag was already set above.
            handleData(3, result, oldRegion, searchLatitude, searchLongitude);



        }
    }


    /**
     * 隐藏软件盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
        // space hides the keyboard.
        onHideSoftInput(event);

        return super.onTouchEvent(event);
    }

    public void onHideSoftInput(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the press starts the hide; the move and release events of the same gesture are
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //详细地址获取焦点并弹出输入法
    private void showImm() {
        // Made focusable in touch mode first, so the focus request succeeds before the keyboard is
        // toggled.
        etDetailAdd.setFocusable(true);
        etDetailAdd.setFocusableInTouchMode(true);
        etDetailAdd.requestFocus();
        openImm();

    }

    private void openImm() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //地址引用来源
    private void dispatchIntent(int fromType){

        Intent intent = new Intent();

        // The source tag chooses the exit route after a successful save.
        switch (fromType){

            // The caller gets an empty "addr" extra, and the list refresh is posted.
            case INTENT_FROM_ADDRESS_MANAGER:
                //查询地址列表，更新当前地址
                setResult(RESULT_OK,this.getIntent().putExtra("addr",""));
                EventBus.getDefault().post(1, "update_add_list");
                finish();
                break;
            // Cart and home callers start MainAct on a fixed tab position; this screen is not
            // finished in these branches.
            case INTENT_FROM_CART:
                intent.setClass(this, MainAct.class);
                intent.putExtra("currentPos", 3);
                startActivity(intent);
                LogUtils.i("INTENT_FROM_CART");

                break;
            case INTENT_FROM_INDEX:
                intent.setClass(this, MainAct.class);
                intent.putExtra("currentPos", 1);
                startActivity(intent);
                LogUtils.i("INTENT_FROM_INDEX");
                break;
            case INTENT_FROM_PRESALE:
                // These flags bring an existing order confirmation screen to the top, closing
                // screens above it. With no break, control then also runs the default branch,
                // which sets a result, posts the refresh and finishes.
                intent.setClass(this, PreSale_OrderConfirm.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            // Any other source, including the -1 used when the extra is missing, returns RESULT_OK
            // with an empty "addr" extra and finishes.
            default:
                //查询地址列表，更新当前地址
                setResult(RESULT_OK,this.getIntent().putExtra("addr",""));
                EventBus.getDefault().post(1, "update_add_list");
                finish();
                break;
        }
    }

    /**
     * Used only to choose the default switch's starting state, not to fill the form.
     */
    private void loadAddressListData() {
        if (!baseHasNet()) {
            ToastCheese(getString(R.string.net_no));
            return;
        }

        ApiClients client = new ApiClients();
        String url = client.getAddressList();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {
            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<List<ListAddressItemInfo>> response) {

                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }

                // A user with no saved addresses starts with the switch on, so the first address
                // becomes the default; otherwise it starts off. The switch listener updates
                // isSwitchSelected and its colour.
                if (null != response.getData() && response.getData().size() > 0) {

                    switchDefaultAddress.setChecked(false);
                } else {
                    switchDefaultAddress.setChecked(true);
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
