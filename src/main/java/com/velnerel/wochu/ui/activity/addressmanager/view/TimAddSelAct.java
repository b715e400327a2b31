/*
 * Lets the user pick a delivery address: one of the saved addresses from the presenter, the
 * device's current location, or a keyword POI search in a fixed city. Saved addresses load through
 * getDisTimAndAdd into onGetTimeAndAddressSuccess. Tapping one sends its id to updateSameDayInfo,
 * and a positive count in onUpdateSameDayInfoSuccess posts the "update" event and closes the
 * screen. Location fixes and search picks both set currentLatLng and choiceName, and
 * choiceLocation accepts them only inside the delivery polygon pts that getArea returns through
 * onGetAreaSuccess. Location work, including the getArea request, starts only after location
 * permission is granted.
 */
package com.velnerel.wochu.ui.activity.addressmanager.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.address.MainPageAlterTimeAddAdapter;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddTimeInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddresslistInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryShippingdatalistInfo;
import com.velnerel.wochu.beans.address.delivery.ShippingtimelistInfo;
import com.velnerel.wochu.ui.activity.addressmanager.adapter.SearchAddressAdapter;
import com.velnerel.wochu.ui.activity.addressmanager.contract.ITimAdd;
import com.velnerel.wochu.ui.activity.addressmanager.presenter.TimAddPresenter;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.utils.KeyBoardUtils;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.PreferenceUtils;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.dialog.PermissionDialog;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the ITimAdd view for TimAddPresenter, and as the single click handler for the back,
 * new-address, address and refresh views.
 */
public class TimAddSelAct extends BaseCommonActivity<TimAddPresenter> implements View.OnClickListener, View.OnTouchListener, ITimAdd {
    /**
     * Expected date and time strings from the caller; getIndexDate and getIndexTime look them up
     * in the shipping lists and fall back to index 0.
     */
    public static final String INTENT_FROM_INDEX_PAGE_DATE = "intent_from_index_page_date";
    public static final String INTENT_FROM_INDEX_PAGE_TIME = "intent_from_index_page_time";
    private TextView mTv_title;
    private TextView mDis_notice;
    private LinearLayout mLl_back;
    private MainPageAlterTimeAddAdapter mMainPageTimeAddAdapter;
    private GetLoadHomeSameDayInfo mGetLoadHomeSameDayInfo;
    /**
     * Extra key for a Serializable GetLoadHomeSameDayInfo, which initView reads into
     * mGetLoadHomeSameDayInfo.
     */
    public static final String INTENT_GET_LOAD_HOME_SAMEDAY_INFO = "GetLoadHomeSameDayInfo";
    private RecyclerView mRecycler_view;
    private String intentDate;
    private String intentTime;
    TextView tvAddress;

    TextView tvAddressStatus;

    TextView tvControl;

    private RecyclerView mRecyclerViewSearchAddress;

    private EditText etSearch;

    private List<String> addLists;
    SearchAddressAdapter searchAddressAdapter;
    /**
     * The same list instance is handed to SearchAddressAdapter, so search results are cleared and
     * refilled in place rather than replaced, letting notifyDataSetChanged show them.
     */
    List<PoiInfo> dataSearchAddress = new ArrayList<>();
    LocationClient mLocationClient;
    private PoiSearch poiSearch;
    /**
     * Set by the latest location fix or search pick; choiceLocation tests this point against pts.
     */
    private LatLng currentLatLng;
    /**
     * Delivery-area polygon vertices, replaced on each onGetAreaSuccess; getArea is only requested
     * from initLocation, after permission is granted.
     */
    private List<LatLng> pts;
    /**
     * Preference key holding the chosen location name: choiceLocation stores choiceName under it,
     * and a successful saved-address choice resets it to an empty string.
     */
    public static final String KEY_CHOICE_ADDRESS="key_choice_address";
    private String choiceName="";
    PermissionDialog mPermissionDialog;
    private RxPermissions mRxPermissions;

    private TextView tvNewAdd;
    /**
     * Created lazily by showEmptyView and added to llRoot once, then only shown or hidden.
     */
    private View mEmptyView;



    LinearLayout llRoot;
    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.act_tim_add_sel_layout);
        // Registration lets the @Subscriber methods below receive events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Reads the caller's extras; the date and time may be null, which the index lookups treat
        // as "use index 0".
        mGetLoadHomeSameDayInfo = (GetLoadHomeSameDayInfo) getIntent().getSerializableExtra(INTENT_GET_LOAD_HOME_SAMEDAY_INFO);
        intentDate = getIntent().getStringExtra(INTENT_FROM_INDEX_PAGE_DATE);
        intentTime = getIntent().getStringExtra(INTENT_FROM_INDEX_PAGE_TIME);
        addLists = new ArrayList<>();
        ViewFinder vf = new ViewFinder(this);
        mTv_title = (TextView) vf.find(R.id.tv_title);
        mTv_title.setText(R.string.select_address);
        tvControl = (TextView) vf.find(R.id.tv_control);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mDis_notice = (TextView) findViewById(R.id.dis_notice);

        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerViewSearchAddress = (RecyclerView) findViewById(R.id.recycler_view_search_address);//搜索地址
        // The search result list stays hidden until the first POI result arrives.
        mRecyclerViewSearchAddress.setVisibility(View.GONE);
        llRoot = (LinearLayout)findViewById(R.id.ll_root);
        findViewById(R.id.iv_location_refresh).setOnClickListener(this);
        tvAddress =(TextView) findViewById(R.id.tv_address);
        tvAddressStatus = (TextView) findViewById(R.id.tv_address_status);
        etSearch = (EditText) findViewById(R.id.et_search);

        tvControl=(TextView) vf.find(R.id.tv_control);
        tvControl.setVisibility(View.VISIBLE);

        tvControl.setText(R.string.add_new_address);

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(TimAddSelAct.this);
        mRecycler_view.setLayoutManager(linearLayoutManager);
        tvNewAdd = (TextView) findViewById(R.id.tv_bottom);
        tvNewAdd.setText(getString(R.string.add_man_new_add_new));
        tvNewAdd.setOnClickListener(this);
        // Location is requested as soon as the views exist; on grant, getPermission's callback
        // runs initLocation, which also fetches the delivery polygon.
        getPermission();

    }

    @Override
    protected void initData() {
        mLl_back.setOnClickListener(this);
        tvControl.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvAddressStatus.setOnClickListener(this);
        // The response comes back through onGetTimeAndAddressSuccess.
        mPresenter.getDisTimAndAdd();//获取配送时间和地址列表
        initEditText();
        initRecyclerViewSearchGoods();
        // The POI listener uses searchAddressAdapter and mRecyclerViewSearchAddress, both set up
        // by the calls above.
        initSearchSDK();

    }

    @Override
    protected TimAddPresenter initPresent() {
        return new TimAddPresenter(this);
    }

    private void initEditText() {
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the caret at the end of any existing text when the field gains focus.
                    etSearch.setSelection(etSearch.getText().length());
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, keeping the caret at the end of the current text.
                etSearch.setSelection(etSearch.getText().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyBoardUtils.setKeyBoardEnterShow(etSearch, 0);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled. Returning false on blank input or other
                // actions leaves the event unconsumed; true marks a started search as handled.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String content = etSearch.getText().toString().trim();
                    if (content.isEmpty()) {
                        ToastCheese("请输入地址");
                        return false;
                    }
                    KeyBoardUtils.closeKeyBoard(TimAddSelAct.this, etSearch);
                    search(content);
                    return true;
                }
                return false;
            }
        });
    }

    private void initSearchSDK() {
        // The map SDK is initialised with the application context before the PoiSearch instance is
        // created.
        SDKInitializer.initialize(getApplicationContext());
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Each result replaces the previous list. When no POIs come back the list is
                // cleared and shown empty rather than keeping stale entries.
                mRecyclerViewSearchAddress.setVisibility(View.VISIBLE);
                dataSearchAddress.clear();
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                poiResult.getAllAddr();
                if (allPoi != null && allPoi.size() > 0) {
                    dataSearchAddress.addAll(allPoi);
                }
                searchAddressAdapter.notifyDataSetChanged();

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                poiDetailSearchResult.getPoiDetailInfoList();

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                poiIndoorResult.getmArrayPoiInfo();
            }
        });
    }

    private void search(String s) {
        // Only the first page is requested (pageNum 0) with capacity 50, so at most 50 places are
        // listed for a keyword in the fixed city.
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption()
                //必选参数，搜索城市
                .city("上海")
                //必选参数，搜索关键字
                .keyword(s)
                //分页页数
                .pageNum(0)
                //分页容量
                .pageCapacity(50);
        poiSearch.searchInCity(poiCitySearchOption);
    }

    private void initRecyclerViewSearchGoods() {
        searchAddressAdapter = new SearchAddressAdapter(mContext, dataSearchAddress);
        mRecyclerViewSearchAddress.setAdapter(searchAddressAdapter);
        mRecyclerViewSearchAddress.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        searchAddressAdapter.setOnClickListener(new SearchAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A picked place feeds the same range check as the current location; its name
                // becomes the stored choice if it lies inside the area.
                PoiInfo poiInfo = dataSearchAddress.get(position);
                currentLatLng = new LatLng(poiInfo.location.latitude,poiInfo.location.longitude);
                choiceName = poiInfo.name;
                choiceLocation();

            }
        });
    }

    @Override
    public void onGetTimeAndAddressSuccess(DeliveryAddTimeInfo info) {

        // A null listDate skips both branches, leaving any earlier adapter in place. An empty one
        // shows the empty view and returns. A non-empty one builds a new adapter, even when the
        // address list itself is empty and the empty view is shown.
        if (info != null) {
            List<DeliveryShippingdatalistInfo> listDate = info.getShippingdatelist();
            listDateTime(listDate);
            if (listDate != null && listDate.isEmpty()) {
                showEmptyView();
                return;
            } else if (listDate != null && !listDate.isEmpty()) {
                if (mRecycler_view != null) {
                    hideEmptyView();
                }
                if (info.getAddresslist().isEmpty()) {
                    showEmptyView();

                }
                mMainPageTimeAddAdapter = new MainPageAlterTimeAddAdapter(this, info.getAddresslist());
                mRecycler_view.setAdapter(mMainPageTimeAddAdapter);
            }
            // The click listener captures this response's info, so a position maps to the address
            // list that was just shown.
            if (mMainPageTimeAddAdapter != null) {
                //地址点击事件
                mMainPageTimeAddAdapter.setOnItemClickListener(new MainPageAlterTimeAddAdapter.OnRecyclerViewCityItemClickListener() {
                    @Override
                    public void onRcItemClick(View view, int position) {
                        // The saved address id goes to confirmTimeTask, which drops ids that are
                        // not positive.
                        confirmTimeTask(info.getAddresslist().get(position).getId());
                    }
                });
            }
        }

    }

    @Override
    public void onUpdateSameDayInfoSuccess(DeleteAddressInfo obj) {
        // Only a positive count is treated as success. The "update" event with value 1 refreshes
        // the home page address, and the stored location choice is reset to an empty string, since
        // a saved address was chosen instead.
        if (obj != null && obj.getCount() > 0) {
            EventBus.getDefault().post(1,"update");//更新首页地址
            PreferenceUtils.setPrefString(mContext,KEY_CHOICE_ADDRESS,"");
            finish();
        }
    }

    @Override
    public void onGetAreaSuccess(List<LatLng> points) {
        pts = points;
    }

    private void hideEmptyView() {
        // The bottom new-address text is hidden here and in showEmptyView, so it stays hidden once
        // a response arrives.
        tvNewAdd.setVisibility(View.GONE);
        mRecycler_view.setVisibility(View.VISIBLE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        mRecycler_view.setVisibility(View.GONE);
        tvNewAdd.setVisibility(View.GONE);
        if (mEmptyView == null) {
            mEmptyView = getEmptyView();
            llRoot.addView(mEmptyView);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The view is inflated with no parent, so full-width, full-height params are set on it
     * directly before llRoot adds it. Its button opens NewAddressAct without the intent_from extra
     * that tv_control passes.
     */
    private View getEmptyView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.addlistact_empty_layout, null);
        Button btn = (Button) view.findViewById(R.id.btn_tips);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intentTo(TimAddSelAct.this, NewAddressAct.class);
            }
        });
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Flattens the response into parallel lists: the date at index i pairs with the list of its
     * times at index i. For example, dates A (times t1, t2) and B (time t3) give [A, B] and [[t1,
     * t2], [t3]].
     */
    private void listDateTime(List<DeliveryShippingdatalistInfo> listDate) {
        if (listDate == null) {
            return;
        }
        ArrayList<String> listDateString = new ArrayList<>();
        List<ArrayList<String>> listTimeString = new ArrayList<>();
        for (int i = 0; i < listDate.size(); i++) {
            listDateString.add(listDate.get(i).getShippingDate());
            List<ShippingtimelistInfo> listTime = listDate.get(i).getShippingtimelist();
            ArrayList<String> string = new ArrayList<>();
            for (int j = 0; j < listTime.size(); j++) {
                string.add(listTime.get(j).getShippingTime());
            }
            listTimeString.add(string);
        }
    }

    /**
     * Returns the position of intentTime in listTime, or 0 when intentTime is null, the list is
     * empty or the time is absent. For example, [x, y, z] with intentTime y gives 1; with w it
     * gives 0.
     */
    private int getIndexTime(ArrayList<String> listTime) {
        if (intentTime != null) {
            if (listTime.size() > 0) {
                if (!listTime.contains(intentTime)) {
                    return 0;
                }
                return listTime.indexOf(intentTime);
            }
        }
        return 0;
    }

    /**
     * Same lookup as getIndexTime, for intentDate in the date list: [A, B] with intentDate B gives
     * 1, and a null or missing date gives 0.
     */
    private int getIndexDate(ArrayList<String> listDate) {
        if (intentDate != null) {
            if (listDate.size() > 0) {
                if (!listDate.contains(intentDate)) {
                    return 0;
                }
                return listDate.indexOf(intentDate);
            }

        }
        return 0;
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Opens the new-address screen with intent_from set to 1002, which the empty-view
            // button does not pass.
            case R.id.tv_control:
                Intent intent = new Intent(TimAddSelAct.this, NewAddressAct.class);
                intent.putExtra("intent_from", 1002);
                startActivity(intent);
                break;

            case R.id.tv_address:
            // Tapping either address text runs the range check on the current location or the last
            // search pick.
            case R.id.tv_address_status:
                choiceLocation();
                break;
            // Restarts the location client for a fresh fix, or prompts for permission if it was
            // never created.
            case R.id.iv_location_refresh:
                getLocation();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the chosen address id under the "addressId" key; ids of zero or below send no request.
     */
    private void confirmTimeTask(long addressId) {
        if (addressId > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("addressId", addressId);
            mPresenter.updateSameDayInfo(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering and releasing the POI search always run. The location client is stopped
        // only once initLocation has created it.
        if (poiSearch != null)
            poiSearch.destroy();
        if (mLocationClient == null)
            return;
        mLocationClient.stop();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.time_select_date://配送日期滑动禁止滑动冲突
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.time_select_limit://配送时间滑动禁止滑动冲突
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    /**
     * Reloads times and addresses only when the posted value is 1; other values are ignored.
     */
    @Subscriber(tag = "update_add_list")
    private void updateAddList(int curPosition) {

        if (curPosition == 1)
            mPresenter.getDisTimAndAdd();
    }

    /**
     * Same reload rule as updateAddList, for the tag posted when a new address is saved.
     */
    @Subscriber(tag = EVENTBUS_NEW_ADDRESS_SUCCESS)
    private void newAddressSuccess(int curPosition) {

        if (curPosition == 1)
            mPresenter.getDisTimAndAdd();
    }

    public static final String EVENTBUS_NEW_ADDRESS_SUCCESS = "eventbus_new_address_success";

    @Override
    public void getPermission() {
        new PermissionUtils(this).request("定位", new PermissionUtils.OnGetPermissionCallback() {
            @Override
            public void onSuccess() {
                initLocation();
            }
        },Manifest.permission.ACCESS_COARSE_LOCATION , Manifest.permission.ACCESS_FINE_LOCATION );
    }

    private void initLocation() {
        // The delivery polygon is fetched together with location setup, so pts is only filled
        // after permission is granted.
        mPresenter.getArea();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                VdsAgent.onReceiveLocation(this, bdLocation);
                String addressStr = bdLocation.getAddrStr();
                String country = bdLocation.getCountry();
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();
                String district = bdLocation.getDistrict();
                String street = bdLocation.getStreet();
              tvAddress.setText(street);
                tvAddressStatus.setText("当前定位");
                currentLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                choiceName = street;
            }
        });
        LocationClientOption locationClientOption = new LocationClientOption();
        // Address lookup is switched on so the fix carries the street and other place names read
        // in the listener.
        locationClientOption.setIsNeedAddress(true);
        mLocationClient.setLocOption(locationClientOption);
        getLocation();
    }
    /**
     * With no client yet (permission not granted), it shows a toast and asks again if still
     * denied, then returns without locating. Otherwise a running client is stopped before start,
     * so every call restarts location and requests a new fix.
     */
    public void getLocation() {
        if (mLocationClient == null) {
            if (!new PermissionUtils(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
               ToastCheese("请授权定位权限，否则无法正常定位");
               getPermission();
            }
            return;
        }
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.start();
    }

    /**
     * Accepts currentLatLng only inside the pts polygon. For example, with corners (0,0), (0,1),
     * (1,1), (1,0), the point (0.5,0.5) posts "update", stores choiceName and closes; (2,0.5) only
     * shows the out-of-range toast and keeps the screen open.
     */
    public void choiceLocation(){
        boolean polygonContainsPoint = SpatialRelationUtil.isPolygonContainsPoint(pts, currentLatLng);
        if(polygonContainsPoint){
            EventBus.getDefault().post(1,"update");//更新首页地址
            PreferenceUtils.setPrefString(mContext,KEY_CHOICE_ADDRESS,choiceName);
            finish();
        }else{
          ToastCheese("该地址不在配送范围，请重新选择");
        }
    }



}
