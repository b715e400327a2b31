/*
 * Lets the user pick a delivery address on a Baidu map. It fetches the delivery-area polygon from
 * the server, locates the device, and reverse-geocodes the map centre after every pan to fill a
 * header address and a list of nearby places. Keyword searches go through PoiSearch and fill a
 * second list, filtered by district when one was passed in. Each candidate point is tested against
 * the polygon in pts: points outside it are greyed and refused. A confirmed address leaves either
 * as an EventBus post (header tap) or as an activity result (list tap), and then the activity
 * finishes.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.news.AddressDivBean;
import com.velnerel.wochu.beans.event.AddressEventBean;
import com.velnerel.wochu.beans.newadd.LatBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.view.widget.CardDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 描述：百度当前地址选绣
 */

public class MapActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, AdapterView.OnItemClickListener, OnGetDistricSearchResultListener {

    /**
     * Both come from the launching intent. A null district makes searches use a fixed city, turns
     * off district filtering of search results, and makes location fixes always centre the map on
     * the device.
     */
    private String cityName;
    private String district;

    /**
     * Tag used for the EventBus post when the header address is confirmed; subscribers must listen
     * on this tag to receive the AddressEventBean.
     */
    public static final String EVENTBUS_CURRENT_ADDRESS = "eventbus_current_address";
    public static final String INTENT_SELECTED_CITY_NAME = "intent_selected_city_name";//地址选择中所选城市的名称
    public static final String INTENT_SELECTED_DISTRICT = "intent_selected_district";//所选地址的行政区--卢湾区

    private ImageView outofArea;//超出配送亭Title
    private TextView title_curLocation;//当前定位Title
    private ImageView addr_img;
    private TextView mTv_name;
    private TextView mTv_addr;
    ImageView locImg;

    private ImageView mIv_back;
    private TextView mTv_title;
    private TextView mTv_control;

    /**
     * Registered with mLocClient in init; it receives every location fix requested through
     * locator.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    MapView mMapView;
    BaiduMap mBaiduMap;
    Marker mMarker;

    private View currentLocView;
    /**
     * Default map target, animated to in init before any location fix arrives; set in the
     * constructor so it exists before onCreate runs.
     */
    LatLng initLoc;

    LocationClient mLocClient;
    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

    ListView mListView;
    ListView mSearchList;
    /**
     * 地址显示的Adapter
     */
    AddrAdapter listAdapter;
    /**
     * Created lazily on the first POI search result and reused afterwards; it is emptied when the
     * search field loses focus or its text becomes empty.
     */
    AddrAdapter searchAdapter;

    /**
     * Set when an in-area search result is picked in onItemClick; reset to null at the end of
     * every successful reverse geocode.
     */
    PoiInfo searchInfo;
    InputMethodManager imm;
    PoiSearch mPoiSearch = null;
    /**
     * Vertices of the delivery area, appended in server order by getArea. Until that response
     * arrives the list is empty, so onGetReverseGeoCodeResult skips its area test and inArea keeps
     * its previous value.
     */
    private List<LatLng> pts;
    /**
     * Becomes true once a reverse geocode result arrives after listAdapter already exists, that
     * is, after the map centre has changed since the first result. It makes the back button ask
     * for confirmation instead of finishing.
     */
    private boolean isMoved = false;

    EditText searchEdit;

    private DistrictSearch districtSearch;

    private List<LatLng> district_lats;

    private PoiInfo init_pointInfo;

    private String curDistrict;

    /**
     * Gates the header tap in onClick. It starts true, so the header can be confirmed before the
     * polygon has loaded.
     */
    private boolean inArea = true;

    public MapActivity() {
        initLoc = new LatLng(31.242708, 121.468341);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        // The map SDK is initialised before inflating the layout that holds the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.map);
        cityName = getIntent().getStringExtra(INTENT_SELECTED_CITY_NAME);
        district = getIntent().getStringExtra(INTENT_SELECTED_DISTRICT);
        initView();
        init();
    }

    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        // 地图操作的中心点
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        // 地图状态变化结束
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Runs each time a pan, zoom or programmatic animation ends. The new centre is
            // reverse-geocoded, and the answer arrives asynchronously in
            // onGetReverseGeoCodeResult, which refreshes the header and the nearby list.
            LatLng cenpt = mapStatus.target;
            //逆地理编码查询
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
        }


        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

        }
    };

    /**
     * Binds the views and wires their listeners. The search field shows the search list when
     * clicked, clears and hides it when focus is lost, and starts a city POI search on every text
     * change.
     */
    void initView() {
        outofArea = (ImageView) findViewById(R.id.iv_outofarea);
        addr_img = (ImageView) findViewById(R.id.addr_img);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_addr = (TextView) findViewById(R.id.tv_addr);
        locImg = (ImageView) findViewById(R.id.locImg);
        title_curLocation = (TextView) findViewById(R.id.tv_title_curLocation);
        mTv_addr.setOnClickListener(this);
        locImg.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.addrList);
        mSearchList = (ListView) findViewById(R.id.searchAddrList);
        mSearchList.setOnItemClickListener(this);
        mListView.setOnItemClickListener(this);
        searchEdit = (EditText) findViewById(R.id.title_bar_input);
        searchEdit.setHint("如配送地址不在附近，请点此搜索");
        searchEdit.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing on focus loss stops stale results from showing when the list is made
                // visible again by a later click on the field.
                if (!hasFocus) {
                    if (searchAdapter != null) {
                        searchAdapter.clear();
                    }
                    mSearchList.setVisibility(View.GONE);

                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search for up to 50 results from page 0, answered in
                // onGetPoiResult. Text that becomes empty clears the current results instead of
                // searching.
                if (s.length() > 0) {
                    // Without a chosen district the city is the fixed literal; otherwise it is the
                    // city name from the intent.
                    if (district == null) {
                        mPoiSearch.searchInCity((new PoiCitySearchOption()).pageCapacity(50)
                                .city("上海市").keyword(s.toString()).pageNum(0));
                    } else {
                        mPoiSearch.searchInCity((new PoiCitySearchOption()).pageCapacity(50).city(cityName)
                                .keyword(s.toString()).pageNum(0));
                    }
                } else {
                    if (searchAdapter != null) {
                        searchAdapter.clear();
                    }
                }
            }
        });

        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(this);

    }

    /**
     * 该方法完成初始化地图所需的各种父件
     */
    void init() {
        getArea();

        pts = new ArrayList<>();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //POI地址搜索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Enables the location layer so that the MyLocationData set in MyLocationListenner is
        // drawn on the map.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();// 配置LocationClientOption类,用于设置定位SDK的定位请求参数
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(0);// 只定位一次
        option.setIsNeedAddress(true);// 定位SDK的定位请求参数设置地址信息
        option.setOpenGps(true);// 打开gps
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        // The client starts right after the permission request; onSuccess asks for a fix again
        // once the permission is granted.
        getPermission();
        mLocClient.start();

        //地图默认位置
        locator();
        //设置地图定位
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 is also used for device and district centring, so every programmatic move shows
        // the same scale.
        builder.target(initLoc).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void getPermission() {
        PermissionUtils permission = new PermissionUtils(MapActivity.this);
        permission.request("定位", new PermissionUtils.OnGetPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        // Once permission is granted, locator restarts the client if needed and
                        // requests a fresh fix.
                        locator();
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    //定位
    void locator() {
        // Does nothing until init has created mLocClient. Otherwise it starts the client when
        // stopped and asks for a new fix, which is delivered to MyLocationListenner.
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
            mLocClient.requestLocation();

        }
    }

    /**
     * 获取配送亭集合
     */
    private void getArea() {
        // The request is asynchronous. On success each LatBean becomes a LatLng appended to pts,
        // then a filled polygon and a dotted outline are drawn from the same points. Null data
        // leaves pts empty and draws nothing.
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getAreaInfo(), new OkHttpClientManager.ResultCallback<BaseBean<List<LatBean>>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastCheese("配送范围获取失败，请检查网络后重试");
            }

            @Override
            public void onResponse(BaseBean<List<LatBean>> response) {
                if (response.getData() == null) {
                    return;
                }
                // Order matters because both the drawn polygon and SpatialRelationUtil connect the
                // vertices in list order.
                for (int i = 0; i < response.getData().size(); i++) {
                    LatLng latLng = new LatLng(response.getData().get(i).getLat(), response.getData().get(i).getLng());
                    pts.add(latLng);
                }
                OverlayOptions mPolygon = new PolygonOptions().points(pts)
                        .fillColor(Color.parseColor("#66a0e4ff"));
                //附件包围线
                OverlayOptions ooPolyline = new PolylineOptions().width(3)
                        .color(Color.parseColor("#ff5918")).points(pts);
                mBaiduMap.addOverlay(mPolygon);
                // addOverlay returns the generic overlay, so it is cast to Polyline to make the
                // outline dotted.
                Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
                mPolyline.setDottedLine(true);
            }
        });
    }

    @Override
    public void onPause() {
        // The MapView must receive the activity's lifecycle calls to pause and resume its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the location client, both search objects and the map view. districtSearch only
        // exists if a fix was ever outside the chosen district, hence the null check.
        super.onDestroy();
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mPoiSearch.destroy();
        mSearch.destroy();
        if (districtSearch != null) {
            districtSearch.destroy();
            districtSearch = null;
        }
        mMapView.onDestroy();
        mMapView = null;
    }


    //定位到当前地点
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or a fix arriving after onDestroy has cleared mMapView, shows the
            // failure dialog and leaves the map unchanged.
            if (location == null || mMapView == null) {
                //百度地图定位失败弹框提示
                showLocationFailDialog();
                return;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // When a district was chosen and the fix's district is unknown or different, the map
            // is centred on the chosen district through DistrictSearch rather than on the device.
            // For example, with district X chosen and the device in Y, a district search for X
            // runs; with the device in X, the map animates to the device. In both cases the
            // resulting pan end triggers a reverse geocode.
            if (district!= null && (location.getDistrict() == null || !location.getDistrict().equals(district))){
                // Both names are required by the district search option. Any previous
                // DistrictSearch is destroyed first, so at most one instance is held.
                if (cityName != null && district != null){
                    if (districtSearch != null) {
                        districtSearch.destroy();
                    }
                    districtSearch = DistrictSearch.newInstance();
                    districtSearch.setOnDistrictSearchListener(MapActivity.this);
                    districtSearch.searchDistrict(new DistrictSearchOption().cityName(cityName).districtName(district));
                }
            }else{
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                //设置地图定位
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A changed centre means the user may have skipped choosing from the list, so a
                // confirmation dialog is shown instead of leaving.
                if (isMoved) {   //如果位置有变或较正，跳出提示弹窗
                    showBackDialog();

                } else {
                    finish();
                }
                break;
            case R.id.title_bar_input:
                mSearchList.setVisibility(View.VISIBLE);
                break;
            case R.id.title_bar_but:
                if (mSearchList.getVisibility() == View.VISIBLE) {
                    mSearchList.setVisibility(View.GONE);
                }
                searchEdit.setText("");
                searchEdit.clearFocus();
                hideInputKey();
                break;
            case R.id.locImg:
                locator();
                break;
            case R.id.tv_addr:
                // Refuses the header address when the last reverse-geocoded centre was outside the
                // delivery polygon.
                if (mTv_name == null || !inArea) {
                    ToastCheese("选中地址不在配送范围内!");
                    return;
                }
                String addrStr = mTv_name.getText().toString();
                // 把当前地址传回去 EventBus
                AddressDivBean bean = (AddressDivBean) mTv_addr.getTag();
                EventBus.getDefault().post(new AddressEventBean(addrStr, bean), EVENTBUS_CURRENT_ADDRESS);
                MapActivity.this.finish();
                break;
            default:
                break;
        }
    }

    void hideInputKey() {
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a failed lookup a toast is shown and the previous header and list stay as they were.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty address leaves the header untouched and asks for a new device fix instead.
        if (reverseGeoCodeResult.getAddress().equals("")) {
            locator();
            return;
        }
        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();

        if (poiList == null || poiList.isEmpty()) {
            return;
        }
        // The area test only runs once the polygon has loaded. It sets inArea and switches the
        // header between the normal and the greyed look.
        if (pts.size() > 0) {
            boolean isExist = SpatialRelationUtil.isPolygonContainsPoint(pts, reverseGeoCodeResult.getLocation());
            if (isExist == true) {
                inArea = true;
                uglyMethod2();
            } else {
                inArea = false;
                uglyMethod();
            }
        }

        if (searchInfo != null && searchInfo.name != null && (poiList.get(0) != null && poiList.get(0).name != null)) {
            searchInfo.name.equals(poiList.get(0).name);
        }

        // On the first result the header takes the first place and a new adapter gets the rest.
        // Later results reuse the adapter, mark the map as moved and replace both the header and
        // the list contents.
        if (listAdapter == null) {
            mTv_name.setText(poiList.get(0).name);
            mTv_addr.setText(poiList.get(0).address);
            mTv_addr.setTag(new AddressDivBean(reverseGeoCodeResult.getAddressDetail(), reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getLocation().longitude));

            List<PoiInfo> tempList = getResults(poiList);
            listAdapter = new AddrAdapter(tempList, reverseGeoCodeResult.getAddressDetail());
            mListView.setAdapter(listAdapter);
        } else {
            isMoved = true;
            mTv_name.setText(poiList.get(0).name);
            mTv_addr.setText(poiList.get(0).address);
            mTv_addr.setTag(new AddressDivBean(reverseGeoCodeResult.getAddressDetail(), reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getLocation().longitude));
            listAdapter.setAddrComp(reverseGeoCodeResult.getAddressDetail());
            listAdapter.updateItem(getResults(poiList));
        }
        searchInfo = null;
    }

    /**
     * Copies every place except the first, which is shown in the header. For example, 5 places
     * give a list of the 4 at indices 1 to 4, and a single place gives an empty list.
     */
    private List<PoiInfo> getResults(List<PoiInfo> poiList) {
        List<PoiInfo> tempList = new ArrayList<PoiInfo>();
        for (int i = 1; i < poiList.size(); i++) {
            tempList.add(poiList.get(i));
        }
        return tempList;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // With no results the list can be null, in which case the current search list is left
        // unchanged.
        final List<PoiInfo> poiList = poiResult.getAllPoi();
        if (poiList == null) {
            return;
        }
        final List<PoiInfo> tempList = new ArrayList<>();
        //获取当前城市所有的街道
        Observable.fromIterable(poiList).filter(new Predicate<PoiInfo>() {
            @Override
            public boolean test(PoiInfo poiInfo) throws Exception {
                if (poiInfo.address != null) {
                    // 未选行政区时不按行政区过滤
                    return district == null || poiInfo.area.contains(district);
                }
                return false;
            }
        }).subscribe(new Consumer<PoiInfo>() {
            @Override
            public void accept(PoiInfo poiInfo) throws Exception {
                tempList.add(poiInfo);
            }
        });
        // The result list is refilled in place with the kept places, and that same list is what a
        // newly created searchAdapter holds.
        poiList.clear();
        poiList.addAll(tempList);
        if (searchAdapter == null) {
            searchAdapter = new AddrAdapter(poiList, null);
            mSearchList.setAdapter(searchAdapter);
        } else {
            searchAdapter.updateItem(poiList);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getView tags each row: the address view carries its PoiInfo and the name view carries
        // the adapter's address component. Only the nearby list has a component, so a null
        // component means the tap came from the search list.
        PoiInfo poidata = (PoiInfo) view.findViewById(R.id.tv_addr).getTag();

        ReverseGeoCodeResult.AddressComponent addressComp = (ReverseGeoCodeResult.AddressComponent) view.findViewById(R.id.tv_name).getTag();

        // Search pick: outside the polygon it shows a toast and stays on the screen; inside it
        // closes the search UI and remembers the place.
        if (addressComp == null && poidata != null) {
            if (!SpatialRelationUtil.isPolygonContainsPoint(pts, poidata.location)) {
                ToastCheese("选中地址不在配送范围内!");
                return;
            } else {
                if (mSearchList.getVisibility() == View.VISIBLE) {
                    mSearchList.setVisibility(View.GONE);
                }
                searchInfo = poidata;
                hideInputKey();
                searchEdit.setText("");
                searchEdit.clearFocus();
            }
        } else if (addressComp != null && poidata != null) {
            if (!SpatialRelationUtil.isPolygonContainsPoint(pts, poidata.location)) {
                ToastCheese("选中地址不在配送范围内!");
                return;
            } else {
                curDistrict = addressComp.district;
            }
        }
        mSearchList.setVisibility(View.GONE);

        // For a search pick, curDistrict keeps whatever value an earlier nearby pick left, which
        // is null if there was none.
        Intent intent = new Intent();
        intent.putExtra("intent_result_poi_info", poidata);
        intent.putExtra("addrCom", addressComp);
        intent.putExtra("district", curDistrict);

        // The caller reads the extras "intent_result_poi_info", "addrCom" and "district".
        setResult(RESULT_OK, intent);

        MapActivity.this.finish();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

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
        // With no centre point nothing changes. Otherwise the map animates to the district centre
        // and the first boundary line is stored.
        if (districtResult.getCenterPt() != null) {
            LatLng ll = new LatLng(districtResult.getCenterPt().latitude,
                    districtResult.getCenterPt().longitude);
            //设置地图定位
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            district_lats = districtResult.getPolylines().get(0);
            for (LatLng districtLat : district_lats) {

            }
        }
    }

    /**
     * 展示退出弹框
     */
    private void showBackDialog() {
        // The negative button finishes the activity; the positive handler does nothing here, so
        // the user stays on the map.
        FragmentManager fragmentManager = getFragmentManager();
        CardDialog.OnDialogClickListenner listenner = new CardDialog.OnDialogClickListenner() {
            @Override
            public void onNagativeClick() {
                MapActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {

            }
        };
        CardDialog.CardDialogConfig config = new CardDialog.CardDialogConfig("未选择区域",
                "亲，忘选坐标附近区域地址？\n\n请从下方地址列表选择。",
                "选择区域", "继续返回", 1, listenner);
        CardDialog cardDialog = CardDialog.getInstance(config);
        cardDialog.show(fragmentManager, "");
    }

    /**
     * 百度地图定位失败
     */
    private void showLocationFailDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        CardDialog.OnDialogClickListenner listenner = null;
        CardDialog.CardDialogConfig config = new CardDialog.CardDialogConfig("当前网络不佳",
                "亲, 忘选坐标附近区域地址", "知道了", "", 0, listenner);
        CardDialog cardDialog = CardDialog.getInstance(config);
        cardDialog.show(fragmentManager, "");
    }

    /**
     * Backs both lists. It holds the places and an optional address component that every row tags,
     * and greys each row whose point is outside pts.
     */
    class AddrAdapter extends BaseAdapter {
        List<PoiInfo> poiInfos;
        ReverseGeoCodeResult.AddressComponent addressComp;
        private boolean enable = true;

        public AddrAdapter(List<PoiInfo> poiInfos, ReverseGeoCodeResult.AddressComponent addressComp) {
            this.poiInfos = poiInfos;
            this.addressComp = addressComp;
        }

        public void setAddrComp(ReverseGeoCodeResult.AddressComponent addressComp) {
            this.addressComp = addressComp;
        }

        /**
         * The argument must be a different list object from the one held, because the held list is
         * cleared before the argument is copied in.
         */
        public void updateItem(List<PoiInfo> poiInfos) {
            this.poiInfos.clear();
            this.poiInfos.addAll(poiInfos);
            this.notifyDataSetChanged();
        }

        public void clear() {
            this.poiInfos.clear();
            this.notifyDataSetChanged();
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
            HolderView holder;
            // Rows are inflated once and recycled, with their two text views cached in a
            // HolderView stored as the row tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MapActivity.this).inflate(R.layout.addr_item, null);
                holder = new HolderView();
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holder.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            PoiInfo poiInfo = poiInfos.get(position);
            if (poiInfo != null) {
                holder.addrTv.setText(poiInfo.address);
                holder.nameTv.setText(poiInfo.name);
                // These tags are read back in onItemClick to tell the lists apart and to build the
                // result.
                holder.addrTv.setTag(poiInfo);
                holder.nameTv.setTag(addressComp);
            }

            // Colour follows the same containment test that onItemClick uses to refuse a pick.
            boolean isExist = SpatialRelationUtil.isPolygonContainsPoint(pts, poiInfo.location);
            if (isExist == false) {
                holder.addrTv.setTextColor(Color.parseColor("#cccccc"));
                holder.nameTv.setTextColor(Color.parseColor("#cccccc"));

            } else {
                holder.addrTv.setTextColor(Color.parseColor("#011e00"));
                holder.nameTv.setTextColor(Color.parseColor("#999999"));
            }

            return convertView;
        }


        class HolderView {
            public TextView nameTv;
            public TextView addrTv;
        }
    }

    /**
     * 当前不安区域里面，内容置灰
     */
    private void uglyMethod() {
        // Greys the header when the centre is outside the area. Setting the same adapter again
        // makes the list rebuild its rows, so getView recomputes each row colour.
        title_curLocation.setTextColor(Color.parseColor("#cccccc"));
        addr_img.setImageResource(R.drawable.location_gray);
        mTv_name.setTextColor(Color.parseColor("#cccccc"));
        mTv_addr.setTextColor(Color.parseColor("#cccccc"));
        if (listAdapter != null) mListView.setAdapter(listAdapter);
    }


    /**
     * Restores the normal header colours and the green marker, and rebuilds the nearby rows the
     * same way.
     */
    private void uglyMethod2() {
        addr_img.setImageResource(R.drawable.location_green);
        mTv_name.setTextColor(Color.parseColor("#011E00"));
        mTv_addr.setTextColor(Color.parseColor("#999999"));
        title_curLocation.setTextColor(Color.parseColor("#6eb042"));
        if (listAdapter != null) {
            listAdapter.enable = true;
            mListView.setAdapter(listAdapter);
        }
    }


}
