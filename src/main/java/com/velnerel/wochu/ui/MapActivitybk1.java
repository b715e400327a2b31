/*
 * Lets the user settle on an address either by dragging a Baidu map under a fixed center pin or by
 * searching a keyword within Shanghai, then returns the chosen point to the calling screen. If
 * coordinates arrive as extras, the map centers on them; otherwise a one-shot location request
 * centers it on the device. Each time the map stops moving, its center is reverse-geocoded and the
 * result fills the shared AddrWrap. A keyword search records its first hit in AddrWrap.searchLoc
 * and moves the map there. confirm() compares the hit with the reverse-geocoded point and chooses
 * the status code that submitAddr() sends back.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnerel.wochu.R;
import com.velnerel.wochu.view.dialog.WochuDialog;

import java.util.List;

/**
 * Acts as its own click, geocoder and POI search listener, so every callback below runs on this
 * instance and shares its fields.
 */
public class MapActivitybk1 extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    MapView mMapView;
    BaiduMap mBaiduMap;

    Marker mMarker;

    // UI相关
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    View backView;
    View cancelView;
    ImageView locImg;
    ImageView pointView;
    EditText searchEdit;
    TextView currentAddrTv;
    Button btnOk;

    /**
     * Raw intent extras. lat and lon are parsed with Double.valueOf only when both are non-null,
     * and address prefills the search box.
     */
    String lon;
    String lat;
    String address;
    /**
     * Status code supplied by the caller; confirm() passes it back unchanged while isEdited is
     * false.
     */
    int status;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    // 地址编码参数
    GeoCoder mSearch = null;
    PoiSearch mPoiSearch = null;
    /**
     * The candidate result: reverse geocoding, searches, typing and confirm() all write into it,
     * and submitAddr() sends its fields.
     */
    AddrWrap addrWrap = new AddrWrap();
    LatLng initLoc = new LatLng(31.242708, 121.468341);
    /**
     * Zoom level used for every camera move on this screen.
     */
    float zoomLevel = 16.0f;

    boolean canSubed = false;

    /**
     * Makes the first failed search show a toast and every later failure open failedDialog().
     */
    boolean isFirstSearchFailed = true;
    /**
     * Set by typing or by the search button; while it is false, confirm() returns the caller's
     * status instead of deriving one.
     */
    boolean isEdited = false;
    /**
     * Last settled map center, written in onMapStatusChangeFinish and used as the location when
     * confirm() has no reverse-geocoded point.
     */
    LatLng centerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.map1);

        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        address = getIntent().getStringExtra("address");
        status = getIntent().getIntExtra("status", 0);

        // initView() must run first because init() uses mBaiduMap and pointView, which it looks
        // up.
        initView();
        init();

    }

    void initView() {
        backView = findViewById(R.id.ll_back);
        backView.setOnClickListener(this);
        cancelView = findViewById(R.id.title_bar_but);
        cancelView.setOnClickListener(this);
        // The title-bar button is the search trigger; its click runs the POI search in onClick.
        cancelView.setBackgroundResource(R.drawable.tencent_map_location_icon);

        btnOk = (Button) findViewById(R.id.bottom_ok);
        btnOk.setOnClickListener(this);

        pointView = (ImageView) findViewById(R.id.point);
        locImg = (ImageView) findViewById(R.id.locImg);
        locImg.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.title_bar_input);
        searchEdit.setHint("请输入详细地址");
        if (address != null && !address.equals("")) {
            searchEdit.setText(address);
        }
        searchEdit.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        currentAddrTv = (TextView) findViewById(R.id.current_addr_tv);

        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        // Added after the prefill above, so setting the incoming address does not count as an
        // edit. Any later change hides the pin, clears AddrWrap and disables OK until a successful
        // search or the failure dialog re-enables it.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pointView.setVisibility(View.GONE);
                resetData();
                btnOk.setEnabled(false);
                isEdited = true;
            }
        });
    }

    void init() {
        // Both search clients report back to this activity's callbacks.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
//      设置百度地图
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(0);// 只定位一次
        option.setIsNeedAddress(true);// 需要详细地址信息
        option.setOpenGps(true); // 打开GPS
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);

        // 显示地址定位到地图中央，并标识
        if (lon != null && lat != null) {
            // Latitude comes first in LatLng; for example lat "30.5" and lon "120.1" give
            // LatLng(30.5, 120.1).
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(zoomLevel);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Answers asynchronously in onGetReverseGeoCodeResult, which replaces the placeholder
            // built below.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            pointView.setVisibility(View.VISIBLE);
            // Placeholder so OK can submit the incoming coordinates and address at once, before
            // any geocoding returns.
            addrWrap.pointInfo = new PoiInfo();
            addrWrap.pointAddressComp = new ReverseGeoCodeResult.AddressComponent();
            addrWrap.pointInfo.location = latLng;
            addrWrap.pointInfo.address = address;
            addrWrap.pointInfo.name = "";
            canSubed = true;
            btnOk.setEnabled(true);
            // Seeded here because the map status callback may not have fired yet.
            centerMap = latLng;

        } else {
            // locator() checks isStarted, so the client is not started twice before
            // requestLocation.
            mLocClient.start();
            locator();
        }

    }

    /**
     * Asks for a fix, which arrives in MyLocationListenner; with scan span 0 each call yields a
     * single fix. Does nothing before init() has created mLocClient.
     */
    void locator() {
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) mLocClient.start();
            mLocClient.requestLocation();
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is null after onDestroy, so fixes that arrive late are dropped.
            if (location == null || mMapView == null) return;
            MyLocationData locData = new MyLocationData.Builder().
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            accuracy(location.getRadius()).direction(100).
                            latitude(location.getLatitude()).
                            longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoomLevel);
            // The camera move ends in onMapStatusChangeFinish, which reverse-geocodes the new
            // center, so a fix also refills addrWrap.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed last and nulled, which makes the location listener ignore any
        // late callbacks.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mPoiSearch.destroy();
        mSearch.destroy();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Clears every candidate field, so confirm() needs a new reverse geocode or search before it
     * has a point again.
     */
    void resetData() {
        addrWrap.pointInfo = null;
        addrWrap.pointAddressComp = null;
        addrWrap.searchLoc = null;
        addrWrap.status = 1;
        addrWrap.inputAddr = "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.locImg:
                locator();
                break;
            case R.id.bottom_ok:
                confirm();
                break;
            case R.id.title_bar_but:
                // A search counts as an edit and discards the old candidate before querying.
                isEdited = true;
                resetData();
                searchEdit.clearFocus();
                // An empty keyword shows a toast and stops. Otherwise the first page of up to 50
                // Shanghai results is requested and handled in onGetPoiResult.
                String key = searchEdit.getEditableText().toString().trim();
                if (key.equals("")) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    canSubed = false;
                    return;
                }
                PoiCitySearchOption option = new PoiCitySearchOption().pageCapacity(50).city("上海市").keyword(key).pageNum(0);
                mPoiSearch.searchInCity(option);
                break;
        }
    }

    void confirm() {
        addrWrap.inputAddr = searchEdit.getEditableText().toString().trim();
        if (addrWrap.inputAddr.equals("")) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();

        } else {
            // No reverse-geocoded point exists yet, so the typed address is sent with the last
            // settled map center. A reverse-geocoded component, if any, is kept for the city check.
            // Without an edit the status is the incoming extra; otherwise it keeps its last value:
            // 1 after an edit, -1 after a failed search.
            if (addrWrap.pointInfo == null || addrWrap.pointAddressComp == null) {
                addrWrap.pointInfo = new PoiInfo();
                if (addrWrap.pointAddressComp == null) {
                    addrWrap.pointAddressComp = new ReverseGeoCodeResult.AddressComponent();
                }
                addrWrap.pointInfo.location = centerMap;
                addrWrap.pointInfo.address = addrWrap.inputAddr;
                addrWrap.pointInfo.name = "";
                if (!isEdited) {
                    addrWrap.status = status;
                }
                if (addrWrap.pointAddressComp.city != null && !addrWrap.pointAddressComp.city.equals("上海市")) {
                    Toast.makeText(this, "请定位上海范围内的地址", Toast.LENGTH_SHORT).show();
                } else {
                    submitAddr();
                }
            } else {
                // Both parts came from reverse geocoding. The POI keeps its location, but its
                // address is replaced by the typed text.
                addrWrap.pointInfo.address = addrWrap.inputAddr;
                addrWrap.pointInfo.name = "";
                // A null city passes the check; only a known city other than Shanghai blocks
                // submission.
                if (addrWrap.pointAddressComp.city != null && !addrWrap.pointAddressComp.city.equals("上海市")) {
                    Toast.makeText(this, "请定位上海范围内的地址", Toast.LENGTH_SHORT).show();
                } else {
                    // Status rules: not edited gives the caller's status; edited with no search
                    // hit gives -1; a hit more than 3000 m from the point gives 2 after the dialog
                    // is confirmed; otherwise 1. Example: a hit 3500 m away sets 2 and opens the
                    // dialog, and cancelling leaves the screen open.
                    if (!isEdited) {
                        addrWrap.status = status;
                        submitAddr();
                    } else if (addrWrap.searchLoc == null) {
                        addrWrap.status = -1;
                        submitAddr();
                    } else if (DistanceUtil.getDistance(addrWrap.searchLoc, addrWrap.pointInfo.location) > 3000) {
                        addrWrap.status = 2;
                        new WochuDialog(this, "提示", "输入地址和地图定位超过3公里\n\n是否确认？", "取消", "确认",
                                new WochuDialog.OnDialogButListener() {

                                    @Override
                                    public void confirm() {
                                        submitAddr();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }
                        ).show();
                    } else {
                        addrWrap.status = 1;
                        submitAddr();
                    }
                }
            }
        }
    }

    /**
     * Returns the wrap to the caller with RESULT_OK as the extras poiInfo, addrCom and
     * positionResult, then closes.
     */
    void submitAddr() {
        Intent intent = new Intent();
        intent.putExtra("poiInfo", addrWrap.pointInfo);
        intent.putExtra("addrCom", addrWrap.pointAddressComp);
        intent.putExtra("positionResult", addrWrap.status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed lookup leaves addrWrap untouched.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "未能识别您的地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty address leaves both the label and addrWrap unchanged.
        if (!result.getAddress().equals("")) {
            currentAddrTv.setText(result.getAddress());
            List<PoiInfo> infos = result.getPoiList();
            // Stored even when no POI comes back, so confirm() can still run its city check.
            addrWrap.pointAddressComp = result.getAddressDetail();
            if (infos != null && infos.size() >= 1) {
                // The first nearby POI becomes the candidate point whose location confirm()
                // measures against searchLoc.
                addrWrap.pointInfo = infos.get(0);
            } else {
                Toast.makeText(this, "未能识别您的地址", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result, a null list and an empty list all count as failure.
        List<PoiInfo> infos = poiResult != null ? poiResult.getAllPoi() : null;
        if (poiResult == null || infos == null || infos.size() < 1) {
            addrWrap.status = -1;
            if (isFirstSearchFailed) {
                isFirstSearchFailed = false;
                Toast.makeText(this, "未能识别您的地址", Toast.LENGTH_SHORT).show();
            } else {
                failedDialog();
            }
            return;
        }
        LatLng ll = infos.get(0).location;
        // Stored even when null, so confirm() treats a hit without coordinates like no hit and
        // returns -1.
        addrWrap.searchLoc = ll;
        if (ll == null) {
            addrWrap.status = -1;
            if (isFirstSearchFailed) {
                isFirstSearchFailed = false;
                Toast.makeText(this, "未能识别您的地址", Toast.LENGTH_SHORT).show();
            } else {
                failedDialog();
            }
        } else {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoomLevel);
            // Moving the map triggers reverse geocoding of the hit, which fills pointInfo with the
            // first POI near it.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            pointView.setVisibility(View.VISIBLE);
            canSubed = true;
            btnOk.setEnabled(true);
        }
    }

    /**
     * Lets the user accept a failed search and place the pin by hand. Confirming re-enables OK,
     * and because searchLoc stays null the result is submitted with status -1.
     */
    void failedDialog() {
        new WochuDialog(this, "提示",
                "如您确认地址无误，请在地图中精确定位", "取消", "确认",
                new WochuDialog.OnDialogButListener() {

                    @Override
                    public void confirm() {
                        pointView.setVisibility(View.VISIBLE);
                        canSubed = true;
                        btnOk.setEnabled(true);
                    }

                    @Override
                    public void cancel() {

                    }
                }
        ).show();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {
    }


    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        public void onMapStatusChangeStart(MapStatus status) {
        }

        public void onMapStatusChange(MapStatus status) {
        }

        public void onMapStatusChangeFinish(MapStatus status) {
			/*
			 * 经纬度坐标转换成地址
			 * */
			/*设置地图中心点为原点对应的地理位置坐标点，
			拖动地图其他位置时，通过该listener可以监听当前地图原点中心对应的地理位置*/
            LatLng mCenterLatLng = status.target;
            // Saved before the asynchronous lookup, so confirm() has a location even if geocoding
            // fails.
            centerMap = mCenterLatLng;
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));
        }
    };


    /**
     * Mutable holder shared by all callbacks; its fields stay null until filled and are cleared
     * again by resetData().
     */
    static class AddrWrap {
        PoiInfo pointInfo;
        ReverseGeoCodeResult.AddressComponent pointAddressComp;
        int status;  // 定位结果状态码
        /**
         * Trimmed text of the search box, captured when confirm() runs.
         */
        String inputAddr;
        /**
         * Location of the first search hit; null means no usable hit since the last edit.
         */
        LatLng searchLoc;
    }

}
