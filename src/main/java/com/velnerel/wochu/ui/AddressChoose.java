/*
 * Lets the user pick one of their saved addresses and hands it back to the calling screen. Every
 * onResume fetches the address list from the server again, so edits made on the management screen
 * show up on return. The parsed list replaces the contents of addressData, which the adapter
 * shares, and the screen switches between the list and an empty placeholder. An empty result also
 * sends a broadcast with ACTION. Tapping a row ends the activity with RESULT_OK and the chosen
 * Address, and a button opens address management.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.AddressAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Address;
import com.pellevo.wochu.net.ApiClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressChoose extends BaseActivity {
	/**
	 * Action of the broadcast sent when the server returns no addresses; its "data" extra is 0.
	 */
	public static final String ACTION = "com.velnerel.wochu.ui.action";
	private TextView tvTitle;
	private LinearLayout linAddressNo; // 没有地址
	private Button addressMgrBtn; // 管理地址
	private ListView addressList; // 地址列表
	private AddressAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place and never replaced; the
	 * adapter keeps seeing the same list.
	 */
	private List<Address> addressData = new ArrayList<Address>();

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(false);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	public void onResume() {
		super.onResume();
		initAddressList();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_address_choose);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		linAddressNo = (LinearLayout) findViewById(R.id.lin_address_no);
		addressMgrBtn = (Button) findViewById(R.id.btn_mgr_address);
		addressList = (ListView) findViewById(R.id.list_address);
		adapter = new AddressAdapter(this, addressData);
		addressList.setAdapter(adapter);
		tvTitle.setText(getString(R.string.address_choose));
		// The caller passes the id of the currently selected address; -1 is used when the extra is
		// missing.
		adapter.setCurAddressId(getIntent().getIntExtra("addressId", -1));
		setListeners();
	}

	/**
	 * True shows the empty placeholder and hides the list; false does the reverse.
	 */
	private void viewStatus(boolean isAddressListNoEmpty) {
		linAddressNo.setVisibility(isAddressListNoEmpty ? View.VISIBLE
				: View.GONE);
		addressList.setVisibility(isAddressListNoEmpty ? View.GONE
				: View.VISIBLE);
	}

	private void initAddressList() {
		// Without a network connection nothing is fetched, and the screen keeps whatever it showed
		// last.
		if (!baseHasNet()) {
			return;
		}
		diaLoading.show();

		ApiClient.getAddressList(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Replies that arrive after the activity has started finishing are dropped without
				// touching its views.
				if (this == null || isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case 0: {
					Gson gson = new Gson();
					List<Address> addressList = gson.fromJson(
							msg.obj.toString(),
							new TypeToken<List<Address>>() {
							}.getType());
					if (addressList.size() == 0) {
						// 没有地址时发送广播
						Intent intent = new Intent(ACTION);
						intent.putExtra("data", 0);
						sendBroadcast(intent);
					}
					addressData.clear();
					addressData.addAll(addressList);
					adapter.notifyDataSetChanged();

					// True is passed only for an empty list: 0 addresses shows the placeholder,
					// and 3 addresses show the list.
					viewStatus(addressData.size() > 0 ? false : true);
					break;
				}
				// Both error codes toast the text carried in msg.obj; any other code only hides
				// the loading dialog.
				case -1:
					ToastMessage(msg.obj.toString());
					break;
				case -2:// 自定义错误
					ToastMessage(msg.obj.toString());
					break;
				}
				return true;
			}
		}));
	}

	private void setListeners() {
		addressMgrBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddressChoose.this, AddressMgr.class);
				startActivity(intent);
			}
		});

		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes addressData directly, and the Address is cast to
				// Serializable so it can travel in the result intent.
				intent.putExtra("Address", (Serializable) addressData.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
