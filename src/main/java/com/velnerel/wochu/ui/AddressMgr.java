/*
 * Address management screen that lists the user's saved addresses, opens a form to add one, and
 * opens an editor when a row is tapped. The list is fetched again on every onResume, so changes
 * made in the add or edit screens appear on return. Each result refills addressData in place,
 * which the adapter shares, and an empty result swaps the list for a placeholder. A region list is
 * also requested once while the listeners are set up, and it is kept in regionList.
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
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.AddressAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Address;
import com.pellevo.wochu.bean.RegionItem;
import com.pellevo.wochu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AddressMgr extends BaseActivity {
	private TextView tvTitle;
	private LinearLayout linAddressNo; // 没有地址
	private Button addNewBtn; // 添加新的地址
	private ListView addressList; // 地址列表
	private AddressAdapter adapter;
	private List<Address> addressData = new ArrayList<Address>();
	/**
	 * Replaced as a whole by the parsed server reply in setListeners; it stays empty if that
	 * request does not succeed.
	 */
	private List<RegionItem> regionList = new ArrayList<RegionItem>();
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_address_mgr);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		linAddressNo = (LinearLayout) findViewById(R.id.lin_address_no);
		addNewBtn = (Button) findViewById(R.id.btn_add_address);
		addressList = (ListView) findViewById(R.id.list_address);
		adapter = new AddressAdapter(this, addressData);
		addressList.setAdapter(adapter);
		tvTitle.setText(getString(R.string.address_manage));
		setListeners();
	}

	/**
	 * True means the list is empty, so the placeholder shows and the list hides.
	 */
	private void viewStatus(boolean isAddressListNoEmpty) {
		linAddressNo.setVisibility(isAddressListNoEmpty ? View.VISIBLE
				: View.GONE);
		addressList.setVisibility(isAddressListNoEmpty ? View.GONE
				: View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAddressList();
	}

	private void initAddressList() {
		// With no network no request is made, and the previous contents stay on screen.
		if (!baseHasNet()) {
			return;
		}
		diaLoading.show();

		ApiClient.getAddressList(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Drops replies that arrive once the activity is finishing.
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
					addressData.clear();
					addressData.addAll(addressList);
					adapter.notifyDataSetChanged();

					// For example, 0 addresses passes true and shows the placeholder, while 2
					// addresses pass false and show the list.
					viewStatus(addressData.size() > 0 ? false : true);
					break;
				}
				// Both error codes toast the text in msg.obj; other codes only hide the loading
				// dialog.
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
		// Sends a region request while the listeners are being wired. Only a success reply (what
		// 0) updates regionList; every other code is ignored and the dialog is not involved.
		ApiClient.getGetRegions(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (this == null || isFinishing()) {
					return true;
				}
				switch (msg.what) {
				case 0: {
					Gson gson = new Gson();
					regionList = gson.fromJson(msg.obj.toString(),
							new TypeToken<List<RegionItem>>() {
							}.getType());
					break;
				}
				default:
					break;
				}
				return true;
			}
		}));

		addNewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddressMgr.this, AddAddress.class);
				startActivity(intent);
			}
		});

		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The district id arrives as a string and has to parse as a decimal integer, so
				// "310101" becomes 310101; any other text makes parseInt throw.
				int districtId = Integer
						.parseInt(addressData.get(position).getDistrictId());
				// Gives the editor the address id, the numeric district id, and the province, city
				// and district names of the tapped row.
				UIHelper.showAddressEdit(AddressMgr.this, addressData.get(
						position).getAddressId(), districtId, addressData.get(
						position).getProvince(),
						addressData.get(position).getCity(), addressData.get(
								position).getDistrict());
			}
		});
	}
}
