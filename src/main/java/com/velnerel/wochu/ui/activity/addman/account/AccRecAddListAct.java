/*
 * Shows the user's saved delivery addresses from the server and lets the user edit one, make one
 * the default, or open the new-address screen. onCreate loads the list, and onResume reloads it
 * once an adapter exists. Each load builds a fresh adapter whose two click callbacks index into
 * that response's list. Choosing a row posts it as the default, returns it to the caller under
 * "addr" through setResult, and finishes. The activity is registered on EventBus from onCreate
 * until onDestroy so that closeMe finishes it when the edit screen posts "edit_address".
 */
package com.velnerel.wochu.ui.activity.addman.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.address.ListAccAddressAdapter;
import com.velnerel.wochu.ui.activity.addressmanager.account.AccRecAddNewAct;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 管理收货人地址
 */
public class AccRecAddListAct extends BaseActivity implements View.OnClickListener {

	private RecyclerView mRecycler_view;
	private TextView mTv_title;
	private TextView mTv_control;
	private LinearLayout mLl_back;
	private Button mBottom_but;
	private ListAccAddressAdapter mListAccAddressAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_old_title_bar_recycler_view_bottom_but);

		// Registers before any request so edit events can arrive; onDestroy removes the
		// registration.
		EventBus.getDefault().register(this);
		
		initView();
		initData();
		showAddList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter stays null until a load returns a non-empty list, so the onResume that
		// follows onCreate does not start a second request; if the list came back empty, resuming
		// never reloads it.
		if (mListAccAddressAdapter != null) {
			showAddList();
		}
	}

	private void initView() {
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		mTv_title = (TextView) findViewById(R.id.tv_title);
		mTv_control = (TextView) findViewById(R.id.tv_control);
		mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		mBottom_but = (Button) findViewById(R.id.bottom_but);
	}

	private void initData() {
		mLl_back.setOnClickListener(this);
		mTv_title.setText(getResources().getString(R.string.add_man_rec_add));
		mTv_control.setVisibility(View.INVISIBLE);
		mBottom_but.setText(getResources().getString(
				R.string.add_man_new_add_new));

		mBottom_but.setOnClickListener(this);

		mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
		mRecycler_view.addItemDecoration(new DividerItemDecoration(this, 1));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bottom_but:
			// Opens the new-address screen and closes this list, so it reloads when opened again.
			intentTo(this, AccRecAddNewAct.class);
			finish();
			break;

		default:
			break;
		}
	}

	/*
	 * 从服务器获取地址列表
	 */
	private void showAddList() {
		ApiClients apiClients = new ApiClients();
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.getAddressList(),
					new OkHttpClientManager.ResultCallback<BaseBean<List<ListAddressItemInfo>>>() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							showLoadingDialog("");

						}

						@Override
						public void onResponse(
								BaseBean<List<ListAddressItemInfo>> response) {
							// Final so the click callbacks can index into it; adapter positions
							// map directly onto this list.
							final List<ListAddressItemInfo> mList = response.getData();
							// A null or empty list leaves the current adapter, if any, in place.
							if (mList != null && !mList.isEmpty()) {

								mListAccAddressAdapter = new ListAccAddressAdapter(
										AccRecAddListAct.this, mList);
								mRecycler_view.setAdapter(mListAccAddressAdapter);
								mListAccAddressAdapter
										.setmOnMyItemClickLitener(new ListAccAddressAdapter.OnMyItemClickLitener() {

											@Override
											public void onMyItemClick(View view,
													int position) {
												// Of the item's child views, only the edit button is
												// handled; other ids are ignored.
												switch (view.getId()) {
												case R.id.tv_add_edit:
													editAdd(mList.get(position));
													break;

												default:
													break;
												}
											}
										});
								mListAccAddressAdapter
										.setmOnItemClickListener(new ListAccAddressAdapter.OnRecyclerViewItemClickListener() {

											@Override
											public void onRcItemClick(View view,
													int data) {
												ListAddressItemInfo addressItemInfo = mList.get(data);
												// Posts {"address": {"id": ..., "default": 1}} to
												// make the tapped row the default.
												Map<String, Object> map = new HashMap<String, Object>();
												map.put("id", addressItemInfo.getId());
												map.put("default", 1);
												setDefaultAddress(map, addressItemInfo);
											}
										});

							}
						}

						@Override
						public void onError(Request arg0, Exception arg1) {
							arg1.printStackTrace();
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();
						}
					});
		}
	}

	/**
	 * 设置默认地址
	 */
	private void setDefaultAddress(final Map<String, Object> map, final ListAddressItemInfo addressItemInfo) {
		ApiClients apiClients = new ApiClients();
		final JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("address", new JSONObject(map));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Unlike showAddList, this request is sent without checking baseHasNet.
		OkHttpClientManager.postAsyn(apiClients.setDefaultAddress(), rootJson.toString(),
				MediaType.parse("text/json"),
				new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {
					
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						showLoadingDialog("");
					}
					
					@Override
					public void onError(Request arg0, Exception arg1) {
						arg1.printStackTrace();
					}
					
					@Override
					public void onAfter() {
						super.onAfter();
						hideLoadingDialog();
					}
					
					@Override
					public void onResponse(BaseBean<DeleteAddressInfo> response) {
						// Only the "default_success" event depends on a count of 1; the lines
						// below set the result and finish on any response, while onError leaves
						// the screen open.
						if (response.getData() != null && response.getData().getCount() == 1) {
							EventBus.getDefault().post(1,
									"default_success");
						}
						// Returns the chosen address to the caller under "addr" on the intent that
						// started this screen.
						setResult(RESULT_OK, getIntent().putExtra("addr", addressItemInfo));
						finish();
					}

				});

	}

	private void editAdd(ListAddressItemInfo listAddressItemInfo) {
		Intent intent = new Intent(AccRecAddListAct.this, AccRecAddEditAct.class);
		//创建Bundle对象，存储要传递的数据 
        Bundle bundle = new Bundle();
        // Must use the key that AccRecAddEditAct reads back in onCreate.
        bundle.putSerializable(AccRecAddEditAct.INTENT_ACC_REC_ADD_EDIT_ACT, listAddressItemInfo);
		//将Bundle存入intent
        intent.putExtras(bundle);
        //启动AccRecAddEditAct
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Any non-null address posted with the "edit_address" tag closes this list, for example after
	 * the edit screen saves successfully.
	 */
	@Subscriber(tag = "edit_address")
	private void closeMe(ListAddressItemInfo info) {
		if (info != null) {
			finish();
		}
	}
}
