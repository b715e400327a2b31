/*
 * Lists the shipping points from the "EcsShippingPoints" extra and gives the adapter the current
 * "pointId". A tap stores the chosen id in the static OrderConfirm.pointId, broadcasts it as
 * "_shippingAreaReceiver_" for ShippingArea's receiver to forward together with the area id, and
 * closes this screen.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.ShippingPointAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.ShipMode;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;

import java.util.List;

public class ShippingPoint extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView tvTitle;
	private ListView listView;
	private ShippingPointAdapter adapter;
	private List<ShipMode.EcsShippingPoints> mList;
	private int pointId;

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	protected void setContentView() {
		setContentView(R.layout.shipping_point);
		mList = (List<ShipMode.EcsShippingPoints>) getIntent().getSerializableExtra("EcsShippingPoints");
		pointId=getIntent().getIntExtra("pointId", 0);
		
	}

	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list_shipping_point);
		tvTitle.setText("选择配送点");
		adapter = new ShippingPointAdapter(ShippingPoint.this, mList);
		adapter.setId(pointId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The static field is set before the broadcast, so OrderConfirm holds the new point id
		// even if no receiver picks up the broadcast.
		OrderConfirm.pointId=mList.get(position).id;
		Intent mIntent = new Intent("_shippingAreaReceiver_");
		mIntent.putExtra("pointId", mList.get(position).id);
		System.out.println("---pointId----:"+mList.get(position).id);
		sendBroadcast(mIntent);
		finish();
	}
}
