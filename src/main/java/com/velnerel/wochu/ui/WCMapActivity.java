/*
 * Shows a courier-tracking map for one order and refreshes it every five seconds. The order number
 * and phone number come from the intent; the map is set up with a customer marker and a courier
 * marker, and a first position request is sent at once. After that, handler posts MESSAGE_CODE,
 * and each delivery requests again and reschedules itself, so polling continues until the activity
 * is finishing and onDestroy drops the pending message. Each successful response replaces
 * trackingModel, and refreshMap moves both markers, pans when the courier leaves the view and
 * updates the distance and expected-time text. CustInfoWindow supplies each marker's info-window
 * view by type, inflating it once and reusing it.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.velnerel.wochu.R;
import com.velnerel.wochu.model.LogisticsTrackingModel;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.ViewFinder;
import com.pellevo.wochu.net.ApiClient;

import java.text.DecimalFormat;
import java.util.HashMap;

public class WCMapActivity extends Activity implements View.OnClickListener {
	/**
	 * Polling interval in milliseconds: 5000 gives one request every five seconds.
	 */
	private static final int REQUEST_PEROID = 5000;
	private static final int MESSAGE_CODE= 0x1;
	
	/**
	 * Intent extra keys that callers must use for the order number and the phone number to dial.
	 */
	public static final String MY_ORDER_NUM = "myOrderNum";
	public static final String PHONE_NUM = "phoneNo";
	
	private TencentMap tencentMap;
	private Projection mProjection;
	private MapView mMapView;
	private LatLng customerLoc;
	private LatLng courierLoc;
	private Marker markerCustomer;
	private Marker markerCourier;
	private CustInfoWindow custInfoWindow;
	private TextView tvDistance;
	private TextView tvReceiveTime;
	private String myOrderNum;
	private String phoneNo;
	private LogisticsTrackingModel trackingModel;
	/**
	 * Centre of the map before the first position arrives.
	 */
	private static final LatLng defaultLoc = new LatLng(31.243921, 121.534882);
	private View layoutCall;
	
	private ImageView titleBackBut;
	private TextView titleContent;
	
	/**
	 * Created in a field initializer on the main thread, so messages run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!WCMapActivity.this.isFinishing()) {
				if (msg.what == MESSAGE_CODE) {
					
					getPositionMark(myOrderNum);
					
				}
				// Removing before sending keeps at most one poll pending, so extra messages never
				// multiply the request rate; the message is rescheduled whatever its code, and it
				// stops only once the activity is finishing.
				handler.removeMessages(MESSAGE_CODE);
				handler.sendEmptyMessageDelayed(MESSAGE_CODE, REQUEST_PEROID);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wc_map);
		myOrderNum = getIntent().getStringExtra(MY_ORDER_NUM);
		phoneNo = getIntent().getStringExtra(PHONE_NUM);
		initMapView();
		getPositionMark(myOrderNum);
		// The first request has already gone out directly, so the repeating poll only starts after
		// one interval.
		handler.sendEmptyMessageDelayed(MESSAGE_CODE, REQUEST_PEROID);
	}
	
	private void getPositionMark(String orderNo){
		// Each request gets its own callback, and every response that arrives overwrites
		// trackingModel in turn.
		Handler getPositionMarkHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if(WCMapActivity.this ==null || WCMapActivity.this.isFinishing())
					return true;
				switch (msg.what) {

				// Codes -2 and -1 both show the text in msg.obj as a toast and leave the current
				// model and markers unchanged.
				case -2:
					ToastUtil.simpleToast(getApplicationContext(),
							msg.obj.toString());
					break;
				case -1:
					ToastUtil.simpleToast(getApplicationContext(),
							msg.obj.toString());
					break;
				case 0:
					Gson gson = new Gson();
					trackingModel = gson.fromJson(msg.obj.toString(),
							LogisticsTrackingModel.class);
					refreshMap();
					break;
				default:
					break;
				}
				return true;
			}
		});
		ApiClient.getPositionMark(orderNo, getPositionMarkHandler);
	}
	
	void initMapView(){
		layoutCall = this.findViewById(R.id.layout_call);
		tvReceiveTime = (TextView)this.findViewById(R.id.message);
		mMapView = (MapView) this.findViewById(R.id.map);
		// The projection is used later both for the visible-bounds checks and for the distance
		// between the two points.
		mProjection = mMapView.getProjection();
		tencentMap = mMapView.getMap();
		tencentMap.setZoom(13);
		tencentMap.setCenter(defaultLoc);
		custInfoWindow=new CustInfoWindow();
		markerCustomer = tencentMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.loc_customer)));
		// Type 1 marks the customer marker and type 2 the courier marker; getInfoWindow picks the
		// layout by this number. Both markers start without a position until refreshMap sets one.
		custInfoWindow.addMarker(markerCustomer, 1);
		markerCourier = tencentMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
				.fromResource(R.drawable.loc_courier)));
		custInfoWindow.addMarker(markerCourier, 2);
		tencentMap.setInfoWindowAdapter(custInfoWindow);
		// The adapter is installed before showing the windows so that it supplies their views.
		markerCustomer.showInfoWindow();
		markerCourier.showInfoWindow();
		tencentMap.setZoom(13);
		
		//---初始化标题栏
		ViewFinder _ViewFinder = new ViewFinder(this);
		titleBackBut = (ImageView)_ViewFinder.find(R.id.back_but);
		titleBackBut.setOnClickListener(this);
		layoutCall.setOnClickListener(this);
		
		titleContent = (TextView)_ViewFinder.find(R.id.title_bar_content);
		titleContent.setText(this.getResources().getString(R.string.courier_logistics_tracking_title));
	}
	
	void refreshMap() {
		// Nothing changes until a model exists; a model with any null coordinate also leaves the
		// markers where they were.
		if(isFinishing() || trackingModel==null) return;
		if (trackingModel.getUserLatitude() == null
				|| trackingModel.getUserLongitude() == null
				|| trackingModel.getCourierLatitude()==null
				||trackingModel.getCourierLongitude()==null) {
			return;
		}

		// Coordinates arrive as strings and are parsed with Double.valueOf, so they must be
		// decimal numbers.
		customerLoc = new LatLng(Double.valueOf(trackingModel
				.getUserLatitude()), Double.valueOf(trackingModel
				.getUserLongitude()));
		courierLoc = new LatLng(Double.valueOf(trackingModel
				.getCourierLatitude()), Double.valueOf(trackingModel
				.getCourierLongitude()));
		if (customerLoc != null && courierLoc != null) {
			markerCourier.setPosition(courierLoc);;
			markerCustomer.setPosition(customerLoc);
			// The map pans only when the courier is outside the visible bounds, so a poll does not
			// recentre a map the user has moved while the courier is still in view.
			if (!mProjection
					.getVisibleRegion().getLatLngBounds()
					.contains(courierLoc)) {
				tencentMap.animateTo(courierLoc);
				if (!mProjection.getVisibleRegion()
						.getLatLngBounds()
						.contains(customerLoc)) {
				}
			}
			
			// The distance label is looked up once and cached; this works because getInfoWindow
			// returns the same view for the courier marker every time.
			if (tvDistance == null)
				tvDistance = (TextView) custInfoWindow
						.getInfoWindow(markerCourier)
						.findViewById(R.id.tv_distance);
			
			// Without an expected date the previous text stays as it was.
			if (trackingModel.getExpectedDate() != null)
				tvReceiveTime.setText(getString(R.string.plan_receive_time)+trackingModel.getExpectedDate());
			
			// The result is treated as metres: 850.7 is truncated to "850米", while 2345 becomes
			// 2.345 km and is formatted by "#.0" as "2.3千米".
			double distance = mProjection.distanceBetween(customerLoc, courierLoc);
			DecimalFormat fnum  = new DecimalFormat("#.0");  
			if(distance<1000){
				tvDistance.setText(((long)distance)+"米");
			} else {
				tvDistance.setText(fnum.format(distance/1000)+"千米");  
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending poll so no request is scheduled from a destroyed activity.
		handler.removeMessages(MESSAGE_CODE);
		if(mMapView != null)
			mMapView.onDestroy();
		if(tencentMap!=null)
			tencentMap.clearAllOverlays();
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.layout_call:
			call();
			break;
		case R.id.back_but:
			finish();
			break;
		}
	}
	void call(){
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent intent=new Intent(Intent.ACTION_DIAL);
		Uri data=Uri.parse("tel:" + phoneNo);
		intent.setData(data);
		startActivity(intent);
	}
	
	/**
	 * Maps each marker to a wrapper that remembers its type and, once requested, its inflated
	 * view, so each marker's view is built once and reused.
	 */
	class CustInfoWindow implements TencentMap.InfoWindowAdapter{

		public CustInfoWindow(){
		}
		
		private HashMap<Marker,InfoWindowWrapper> map = new HashMap<Marker,InfoWindowWrapper>();
		
		/**
		 * Only types 1 and 2 produce a view; any other type makes getInfoWindow return null for
		 * that marker.
		 */
		public void addMarker(Marker marker, int type) {
			InfoWindowWrapper windowWrapper = new InfoWindowWrapper();
			windowWrapper.type = type;
			map.put(marker, windowWrapper);
		}
		
		public void removeMarker(Marker marker) {
			map.remove(marker);
		}
		
		public void removeAll(){
			map.clear();
		}
		
		@Override
		public View getInfoWindow(Marker marker) {
			InfoWindowWrapper windowWrapper = map.get(marker);
			View view = null;
			if(windowWrapper!=null){
			   if (windowWrapper.type == 1) {
					if (windowWrapper.infoWindow == null) {
						windowWrapper.holder = new WindowViewHolder1();
						windowWrapper.infoWindow = ((WindowViewHolder1) windowWrapper.holder).layout;
					}
					view = windowWrapper.infoWindow;
				} else if (windowWrapper.type == 2) {
					if (windowWrapper.infoWindow == null) {
						windowWrapper.holder = new WindowViewHolder2();
						windowWrapper.infoWindow = ((WindowViewHolder2) windowWrapper.holder).layout;
					}
					view = windowWrapper.infoWindow;
				} 
			}
			return view;
		}

		@Override
		public void onInfoWindowDettached(Marker marker, View view) {

		}
		
		class InfoWindowWrapper {
			View infoWindow;
			/**
			 * Keeps the view holder that inflated infoWindow; infoWindow is that holder's layout.
			 */
			Object holder;
			int type;
			View infoContent;
		}

		class WindowViewHolder1 {
			View layout;
			public WindowViewHolder1() {
				// Inflated with the application context and no parent, because the map shows the
				// view on its own.
				layout = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.customer_loc_view, null);
			}
		}
		
		class WindowViewHolder2 {
			View layout;
			public WindowViewHolder2() {
				layout = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.courier_loc_view, null);
			}
		}

		
	}
	

}
