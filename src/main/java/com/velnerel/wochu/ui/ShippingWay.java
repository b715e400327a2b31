/*
 * Lets the user pick a shipping mode for an order and hands the choice back to the screen that
 * started it. The launching intent supplies the address, cart, current shipping mode, area and
 * point ids; the modes for that address and cart are fetched and shown in a list. Tapping a mode
 * remembers its position and opens the area picker. When a broadcast with action
 * "_shippingWayReceiver_" arrives carrying the chosen areaId and pointId, the tapped ShipMode and
 * those ids are returned as a RESULT_OK result and the activity finishes.
 */
package com.velnerel.wochu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.ShippingWayAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.ShipMode;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择配送方式
 */
public class ShippingWay extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private List<ShipMode> mList;
	private TextView tvTitle,tvNodata;
	private ShippingWayAdapter adapter;
	/**
	 * Ids come from the intent; areaId and pointId are later overwritten by the broadcast, and
	 * shippingId is only handed to the adapter.
	 */
	private int addressId,shippingId,areaId,pointId;
	private String cartId;
	private ImageView img;
	
	/**
	 * Position of the last tapped mode; it starts at 0, so a broadcast that arrives before any tap
	 * returns the first mode if one is loaded.
	 */
	private int selectIndex = 0;
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isSystemBarOpen(true);
		mSwipeBackLayout = this.getSwipeBackLayout();
		// Swiping in from the left edge closes the screen.
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.shipping_way);
		// A missing extra reads as 0; a missing cartId is null.
		addressId = getIntent().getIntExtra("addressId", 0);
		shippingId = getIntent().getIntExtra("shippingId", 0);
		areaId = getIntent().getIntExtra("areaId", 0);
		pointId = getIntent().getIntExtra("pointId", 0);
		cartId = getIntent().getStringExtra("cartId");
		// initView relies on this list already existing, because the adapter is built on the same
		// instance; later loads refill it in place and notify the adapter.
		mList = new ArrayList<ShipMode>();
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNodata = (TextView) findViewById(R.id.no_data);
		listView = (ListView) findViewById(R.id.list_shipping_way);
		img = (ImageView) findViewById(R.id.img);
		tvTitle.setText("选择配送方式");
		adapter = new ShippingWayAdapter(this, mList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request starts only after the adapter is attached, so the callback can refresh the
		// list directly.
		initShippingModes(addressId,cartId);
		
		initReceiver();
	}

	private void initShippingModes(int addressId, String cartId) {
		// Without a network no request is sent and no loading dialog is shown, and this method
		// does not show the no-data label.
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.getShippingModes(addressId, cartId, new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// The response can arrive after the activity is finishing, and touching its
					// views is skipped then.
					if(ShippingWay.this==null || ShippingWay.this.isFinishing()){
						return true;
					}
					// The dialog is hidden for every message code, but only code 0 updates the
					// screen; any other code leaves the list as it was.
					diaLoading.hide();
					switch (msg.what) {
					case 0:
						Gson gson = new Gson();
						List<ShipMode> shipModeList = gson.fromJson(msg.obj.toString(), new TypeToken<List<ShipMode>>() {
						}.getType());
						// A null or empty array shows the no-data label instead of the list.
						if(shipModeList!=null&&shipModeList.size()>0){
							mList.clear();
							mList.addAll(shipModeList);
							// Every mode whose shipping code matches the literal shows the map
							// image from the app config; several matches just load the same image
							// again.
							for (int i = 0; i < mList.size(); i++) {
								ShipMode mode = mList.get(i);
								if("cac".equals(mode.getShipping_code())){
									String url = FileUtils.getAppConfig().getShippingMapUrl();
									imageLoader.DisplayImage(url, img);
									img.setVisibility(View.VISIBLE);
								}
							}
							adapter.setId(shippingId);
							adapter.notifyDataSetChanged();
						}else{
							tvNodata.setVisibility(View.VISIBLE);
						}
						
						break;
					}
					return true;
				}
			}));
		}
	}
	
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("_shippingWayReceiver_");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the exported flag can be passed, and RECEIVER_NOT_EXPORTED stops other
			// apps from delivering this action.
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null)
			unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the area picker with the current area and point ids and the areas belonging to the
		// tapped mode.
		UIHelper.showShipArea(ShippingWay.this, areaId, mList.get(position).getEcs_shipping_areas(),pointId);
		selectIndex = position;
		// Clears the point id held statically by OrderConfirm whenever a new mode is tapped.
		OrderConfirm.pointId = 0;
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The size check keeps an empty list from throwing; in that case no result is set and
			// the screen stays open.
			if(intent.getAction().equals("_shippingWayReceiver_") && selectIndex < mList.size()){
				areaId = intent.getIntExtra("areaId", 0);
				pointId = intent.getIntExtra("pointId", 0);
				Log.e("shipping way", "-------------shipping way finish ,shipping_area_id is:"
						+ areaId+" and point id is:"+pointId);
				Intent result = new Intent();
				result.putExtra("ShipMode", (Serializable) mList.get(selectIndex));
				result.putExtra("areaId", areaId);
				result.putExtra("pointId", pointId);
				// The result is set before finish so the caller receives it in onActivityResult.
				ShippingWay.this.setResult(RESULT_OK,result);
				finish();
			}
		}

	};
}
