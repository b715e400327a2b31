/*
 * Lets the user pick an address on a Tencent map and returns it to the caller. The map centres on
 * the device's location, the points of interest around the map centre fill a list, and tapping one
 * looks up region data for its district. onCreate runs initUi before toLoc, because toLoc zooms
 * txMap, which initUi assigns. A location fix flows from onLocationChanged to animateTo to
 * updatePosition, which reverse-geocodes the map centre and rewrites mList, the list shared with
 * mMyAdapter. Lifting a finger off the map also calls updatePosition, and focusing the search box
 * opens TencentMapSearchActivity.
 */
package com.velnerel.wochu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.TencentMapAdapter;
import com.velnerel.wochu.model.AddressByDistrictInfo;
import com.velnerel.wochu.model.LocAddress;
import com.velnerel.wochu.txmap.TencentMapLocationHelper;
import com.velnerel.wochu.txmap.TencentMapMyUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.wochu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TencentMapMainActivity extends Activity implements
		View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener,
		TencentLocationListener {

	/**
	 * Backing list of mMyAdapter. It is cleared and refilled in place and then
	 * notifyDataSetChanged is called; the field is never reassigned after initUi.
	 */
	private List<LocAddress> mList;
	private TencentMapAdapter mMyAdapter;

	private EditText mEditText;

	private MapView mMapView;

	private ImageButton locBut;
	private ListView mListView;
	private TencentMapLocationHelper mLocationHelper;

	private TencentLocationManager mLocationManager;

	private ImageView backIv;
	private TencentMap txMap;

	/**
	 * Coordinates of the map centre last sent for reverse geocoding, narrowed to float.
	 */
	private final Location mCenter = new Location();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tencent_map_main_layout);
		AppManager.getAppManager().addActivity(this);
		mLocationHelper = new TencentMapLocationHelper(this);
		initUi();
		// Must be assigned before toLoc, which registers this activity for updates through it.
		mLocationManager = TencentLocationManager.getInstance(this);
		toLoc();

	}

	/**
	 * 定位
	 */
	void toLoc() {
		TencentLocationRequest request = TencentLocationRequest.create();
		// An interval of 0 asks for updates as often as the SDK allows. The first successful fix
		// re-zooms and recentres the map and refreshes the address list, then updates stop.
		request.setInterval(0);
		mLocationManager.requestLocationUpdates(request, this);
		// Zoom 17 is applied at once, before any fix, so the map is already close in when the
		// first location arrives.
		txMap.setZoom(17);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing updates here stops onLocationChanged from driving a destroyed map.
		mLocationManager.removeUpdates(this);
		mMapView.onDestroy();
		mList.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mMapView.onStop();
		// Finishing in onStop ends this screen once it is fully hidden, for example when the
		// search screen opens over it or the app goes to the background.
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP triggers a lookup, so a drag causes one reverse geocode when the finger
		// lifts, not one per move. Returning false leaves the event to the map, so panning still
		// works.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			updatePosition();
		}
		return false;
	}

	/**
	 * 定位获取位置信息
	 */
	private void doMyLoc() {

		// A cached fix recentres the map at once. If a request is already running, only a toast is
		// shown. Otherwise the helper starts, and its callback zooms to 17 and recentres once a
		// fix arrives.
		if (mLocationHelper.getLastLocation() != null) {
			animateTo(mLocationHelper.getLastLocation());
		} else if (mLocationHelper.isStarted()) {
			toast(this, "正在定位");
		} else {
			toast(this, "开始定位");
			mLocationHelper.start(new Runnable() {
				@Override
				public void run() {
					txMap.setZoom(17);
					mMapView.getMapController().setZoom(17);
					animateTo(mLocationHelper.getLastLocation());
				}
			});
		}
	}

	/**
	 * 初始化界面
	 */
	private void initUi() {
		mList = new ArrayList<LocAddress>();
		mMapView = (MapView) findViewById(R.id.mapviewOverlay);
		txMap = mMapView.getMap();
		mMapView.setOnTouchListener(this);
		locBut = (ImageButton) findViewById(R.id.img_but);
		locBut.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_view);
		mEditText = (EditText) findViewById(R.id.title_bar_input);
		setEditTextListener();
		mMyAdapter = new TencentMapAdapter(this, mList);
		mListView.setAdapter(mMyAdapter);
		mListView.setOnItemClickListener(this);
		backIv = (ImageView) findViewById(R.id.back_but);
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void setEditTextListener() {
		mEditText
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							startActivity(new Intent(
									TencentMapMainActivity.this,
									TencentMapSearchActivity.class));
							mEditText.clearFocus();
						}
					}
				});
	}

	/**
	 * 更新位置
	 */
	private void updatePosition() {
		// Reads the map centre, not the device position, so after a pan the list describes
		// wherever the map points.
		LatLng latLng = txMap.getMapCenter();
		final double lat = latLng.getLatitude();
		final double lng = latLng.getLongitude();
		TencentSearch api = new TencentSearch(this);
		// get_poi(true) asks for nearby points of interest, which become the list rows.
		Geo2AddressParam param = new Geo2AddressParam().location(
				new com.tencent.lbssearch.object.Location().lat((float) lat)
						.lng((float) lng)).get_poi(true);

		api.geo2address(param, new HttpResponseListener() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
				Geo2AddressResultObject obj = (Geo2AddressResultObject) arg2;
				if (obj.result != null) {

					String str = obj.result.address;
					Log.i("当前地址：", str.substring(0, 2));
					if (str.substring(0, 2).equals("北京")) {

					}
					// Rows are replaced, not merged. Every row takes province, city and district
					// from ad_info, which belongs to the centre point, not to the individual point
					// of interest.
					mList.clear();
					for (int i = 0; i < obj.result.pois.size(); i++) {
						Log.i("当前经纬度信息：", "address:"
								+ obj.result.pois.get(i).address + "|lat:"
								+ obj.result.pois.get(i).location.lat + "|lng:"
								+ obj.result.pois.get(i).location.lng);
						LocAddress address = new LocAddress();
						address.setTitle(obj.result.pois.get(i).title);
						address.setAddress(obj.result.pois.get(i).address);
						address.setProvince(obj.result.ad_info.province);
						address.setCity(obj.result.ad_info.city);
						address.setDistrict(obj.result.ad_info.district);
						address.setLatitude(obj.result.pois.get(i).location.lat);
						address.setLongitude(obj.result.pois.get(i).location.lng);
						mList.add(address);
					}
					mMyAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// On failure the list is emptied, so rows from an earlier centre are not offered
				// for the new one.
				mList.clear();
				mMyAdapter.notifyDataSetChanged();
			}
		});
		// Updated right after the request is sent, without waiting for its answer.
		mCenter.lat((float) lat);
		mCenter.lng((float) lng);
	}

	/**
	 * 移动到location所在的位置中心
	 */
	private void animateTo(TencentLocation location) {
		if (location != null) {
			mMapView.getController().animateTo(TencentMapMyUtils.of(location));
			// setCenter puts the map on the point directly after starting the animation, so
			// updatePosition works from this location.
			mMapView.getController().setCenter(TencentMapMyUtils.of(location));
			updatePosition();
		}
	}

	private static void toast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_but:
			// Re-requests location through toLoc; the next good fix recentres the map and
			// refreshes the list.
			toLoc();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList directly, the same list the adapter shows.
		LocAddress address = mList.get(position);
		getIdBydistrictName(address);
	}

	/**
	 * 根据区名查询区域信息
	 */
	private void getIdBydistrictName(final LocAddress address) {
		// Only the district name is sent. The row's title and coordinates reach the caller through
		// the returned LocAddress.
		ApiClient.getRegionByDistrictName(address.getDistrict(), new Handler(
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						// isFinishing drops replies that arrive after the screen has started
						// closing, for example after onStop finished it. Returning true marks the
						// message as handled.
						if (null != this
								&& !TencentMapMainActivity.this.isFinishing()) {
							switch (msg.what) {
							case 0:
								Gson gson = new Gson();
								// msg.obj is JSON text for AddressByDistrictInfo. It is returned
								// with RESULT_OK under the extras "AddressByDistrictInfo" and
								// "LocAddress".
								AddressByDistrictInfo addressByDistrictInfo = gson
										.fromJson(msg.obj.toString(),
												AddressByDistrictInfo.class);
								Intent intent = new Intent();

								Bundle bundle = new Bundle();
								bundle.putSerializable("AddressByDistrictInfo",
										addressByDistrictInfo);
								bundle.putSerializable("LocAddress", address);
								intent.putExtras(bundle);
								// The result is set before finish so that it is delivered to the
								// caller.
								setResult(RESULT_OK, intent);
								finish();
								break;
							case -1:
								ToastUtil.simpleToast(getApplicationContext(),
										msg.obj.toString());
								break;
							case -2:
								ToastUtil.simpleToast(getApplicationContext(),
										msg.obj.toString());
								break;
							}
						}
						return true;
					}
				}));

	}

	/**
	 * 腾讯地图搜索
	 */
	private void suggestion(String keyword) {
		// An empty keyword falls back to the same city name that is used as the fixed search
		// region.
		if (TextUtils.isEmpty(keyword)) {
			keyword = "上海";
		}
		TencentSearch api = new TencentSearch(this);
		SuggestionParam object = new SuggestionParam().region("上海").keyword(
				keyword);
		api.suggestion(object, new HttpResponseListener() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
				// A null result object is ignored and the list stays as it was.
				if (arg2 == null) {
					return;
				}
				SuggestionResultObject obj = (SuggestionResultObject) arg2;
				Log.i("热点长度：", obj.data.size() + "");
				if (obj.data != null) {
					mList.clear();
					for (SuggestionResultObject.SuggestionData mData : obj.data) {
						LocAddress address = new LocAddress();
						address.setTitle(mData.title);
						address.setAddress(mData.address);
						address.setProvince(mData.province);
						address.setCity(mData.city);
						address.setDistrict(mData.district);
						address.setLatitude(mData.location.lat);
						address.setLongitude(mData.location.lng);
						mList.add(address);
					}
					mMyAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {

			}
		});
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Only ERROR_OK fixes count, so failed fixes keep updates running. The first success
		// removes the updates, so later fixes never pull the map back while the user pans.
		if (error == TencentLocation.ERROR_OK) {
			mLocationManager.removeUpdates(this);
			txMap.setZoom(17);
			mMapView.getMapController().setZoom(17);
			animateTo(location);
			mMapView.invalidate();
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

}
