/*
 * Searches addresses by typed text using Tencent suggestions. When a row is tapped, it looks up
 * the region data for that row's district, posts both as a TencentMapEvent on the default
 * EventBus, and closes. onCreate focuses the input field, opens the keyboard and adds a
 * TextWatcher, so every edit clears mList and sends a new suggestion request. Each response
 * carries the text it was made for and is applied only while the field still holds that text. The
 * list, adapter and response callbacks all share mList.
 */
package com.velnerel.wochu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.TencentMapAdapter;
import com.velnerel.wochu.event.TencentMapEvent;
import com.velnerel.wochu.model.AddressByDistrictInfo;
import com.velnerel.wochu.model.LocAddress;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.wochu.net.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TencentMapSearchActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TencentMapAdapter mMyAdapter;
	private List<LocAddress> mList;
	private ListView mListView;
	private EditText mSuggestionEdit;
	private ImageView backIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tencent_map_search_layout);
		AppManager.getAppManager().addActivity(this);
		mList = new ArrayList<LocAddress>();
		mSuggestionEdit = (EditText) findViewById(R.id.title_bar_input);
		// Focus and a forced soft input show the keyboard on arrival, since this screen is opened
		// when the map screen's search box gains focus.
		mSuggestionEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) mSuggestionEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
		mListView = (ListView) findViewById(R.id.result);
		mSuggestionEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing first empties the rows at once; new rows appear only when a matching
				// response comes back. mMyAdapter is assigned further down, before any typing can
				// reach this code.
				mList.clear();
				suggestion(mSuggestionEdit.getText().toString());
				mMyAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 腾讯地图搜索
	 */
	private void suggestion(String keyword) {
		// typed holds the raw text before the empty fallback. When typing "a" then "ab", a late
		// reply for "a" fails the equals check against "ab" and is dropped. For an empty field
		// typed is "", so results apply only while the field stays empty.
		final String typed = keyword;
		if (TextUtils.isEmpty(keyword)) {
			keyword = "上海";
		}
		TencentSearch api = new TencentSearch(this);
		// An empty field searches for the region's own city name; the region is fixed.
		SuggestionParam object = new SuggestionParam().region("上海").keyword(
				keyword);
		api.suggestion(object, new HttpResponseListener() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
				if (arg2 == null
						|| !typed.equals(mSuggestionEdit.getText().toString())) {
					return;
				}
				SuggestionResultObject obj = (SuggestionResultObject) arg2;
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
				// The error text is shown only for the current input, so failures of outdated
				// requests stay silent.
				if (arg2 != null
						&& typed.equals(mSuggestionEdit.getText().toString())) {
					ToastUtil.simpleToast(getApplicationContext(), arg2);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList directly, which the adapter displays.
		LocAddress address = mList.get(position);
		getIdBydistrictName(address);
	}

	/**
	 * 根据区名查询区域信息
	 */
	private void getIdBydistrictName(final LocAddress address) {
		ApiClient.getRegionByDistrictName(address.getDistrict(), new Handler(
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						// Replies that arrive after the screen has started closing are ignored.
						// Returning true marks the message as handled.
						if (null != this
								&& !TencentMapSearchActivity.this.isFinishing()) {
							switch (msg.what) {
							case 0:
								Gson gson = new Gson();
								AddressByDistrictInfo addressByDistrictInfo = gson
										.fromJson(msg.obj.toString(),
												AddressByDistrictInfo.class);
								// The choice goes out through EventBus rather than setResult.
								// Subscribers receive the region data together with the tapped
								// LocAddress, and then this screen closes.
								EventBus.getDefault()
										.post(new TencentMapEvent(
												addressByDistrictInfo, address));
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

}
