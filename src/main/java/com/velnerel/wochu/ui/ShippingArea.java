/*
 * Lets the user pick a shipping area from the list in the "EcsShippingAreas" extra, with the
 * current "areaId" and "pointId" also read from the intent. Tapping an area with no points
 * broadcasts "_shippingWayReceiver_" with its area id and closes. Tapping an area with points
 * calls UIHelper.showShipPoint with them instead. When a "_shippingAreaReceiver_" broadcast
 * arrives, such as the one ShippingPoint sends, the receiver forwards the point id and the tapped
 * area's id in a "_shippingWayReceiver_" broadcast and closes. The receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.velnerel.wochu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.ShippingAreaAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.ShipMode;

import java.util.List;

public class ShippingArea extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView tvTitle;
	private ListView listView;
	private ShippingAreaAdapter adapter;
	private List<ShipMode.EcsShippingAreas> mList;
	private int areaId;
	private int pointId;
	/**
	 * The receiver uses this to find the tapped area's id; it starts at 0, so a broadcast that
	 * arrives before any tap forwards the first area's id.
	 */
	private int selectIndex=0;

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	protected void setContentView() {
		setContentView(R.layout.shipping_area);
		mList = (List<ShipMode.EcsShippingAreas>) getIntent().getSerializableExtra("EcsShippingAreas");
		areaId = getIntent().getIntExtra("areaId", 0);
		pointId = getIntent().getIntExtra("pointId", 0);

	}

	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list_shipping_area);
		tvTitle.setText("选择配送区域");
		adapter = new ShippingAreaAdapter(ShippingArea.this, mList);
		adapter.setId(areaId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initReceiver();
	}
	
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("_shippingAreaReceiver_");
		// From API 33 the flag overload is used, and RECEIVER_NOT_EXPORTED stops broadcasts from
		// other apps reaching the receiver; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("_shippingAreaReceiver_")) {
				pointId = intent.getIntExtra("pointId", 0);
				Log.e("shipping area", "-------------shipping area finish ,point id:is"+pointId);
				Intent mIntent2 = new Intent("_shippingWayReceiver_");
				mIntent2.putExtra("pointId", pointId);
				mIntent2.putExtra("areaId", mList.get(selectIndex).shipping_area_id);
				sendBroadcast(mIntent2);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		selectIndex=position;
		ShipMode.EcsShippingAreas item = mList.get(position);
		// A null or empty point list both mean the area is chosen outright, with no point id in
		// the broadcast.
		if (item.ecs_shipping_points==null||item.ecs_shipping_points.size()==0) {
			Intent mIntent = new Intent("_shippingWayReceiver_");
			mIntent.putExtra("areaId", item.shipping_area_id);
			sendBroadcast(mIntent);
			finish();
		} else {
			UIHelper.showShipPoint(ShippingArea.this, pointId, item.ecs_shipping_points);
		}

	}
}
