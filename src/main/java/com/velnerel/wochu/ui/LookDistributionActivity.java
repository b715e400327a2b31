/*
 * Shows the logistics status history of one order and lets the user dial the courier. onCreate
 * binds the views, and initData then reads the order number from the Intent extra "orderNum". When
 * connected, initData issues one Volley GET with a bearer token, and the response's "Data" array
 * becomes the list behind LogisticStatusAdapter. The call row uses that same lists field: call
 * scans the statuses, pulls phone-number-like text from a status-4 description and opens the
 * dialer. It does this unless an entry with status 5 is present.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.LogisticStatusAdapter;
import com.velnerel.wochu.beans.logistics.LogisticStatus;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookDistributionActivity extends Activity implements
		View.OnClickListener {
	public static final String TAG = "LookDistributionActivity";
	/**
	 * Key of the Intent extra holding the order number, which is appended directly after
	 * "orderId=" in the request path.
	 */
	public static final String DISTRIBUTION_ORDER_NUM = "orderNum";
	private LogisticStatusAdapter adapter;
	private ListView distributionDetail;
	private ImageView backImg;
	private View layoutCall;
	private TextView titleText;
	/**
	 * Set to an empty list in initData and replaced by the parsed response, so call sees no
	 * entries until the request succeeds.
	 */
	private List<LogisticStatus> lists;
	/**
	 * Created per request and kept in a field so onDestroy can stop it.
	 */
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_distribution_layout);
		initView();
		initData();
	}

	private void initData() {
		titleText.setText(getResources().getString(R.string.look_distribution));
		String orderNum = getIntent().getStringExtra(DISTRIBUTION_ORDER_NUM);
		lists = new ArrayList<LogisticStatus>();
		// When offline, no request is sent and lists stays empty, so tapping the call row does
		// nothing.
		if (NetUtils.isConnected(getApplicationContext())) {
			getDistributionDetail(orderNum);
		}else{
			ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.network_error_code));
		}

	}
	
	private void getDistributionDetail(final String orderNum) {
		queue = Volley.newRequestQueue(this);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				RestClient.getApiUrl("UserAppOrder/GetOrderLogisticsStatusList?orderId="+orderNum), (JSONObject) null,
				new com.android.volley.Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Any exception while reading "Data" or parsing it is caught and
							// printed, and the list view is then left without an adapter.
							JSONArray array = (JSONArray) response.get("Data");
							lists = LogisticStatus.fromJson(array);
							adapter = new LogisticStatusAdapter(
									LookDistributionActivity.this, lists,orderNum);
							distributionDetail.setAdapter(adapter);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.network_error_code));

					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Volley calls this when it builds the request headers, so the token is read from
				// the app properties at that point and sent as "Bearer <token>".
				String access_token = WochuApplication.getInstance()
						.getProperties().getProperty("user.access_token");
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("authorization", "Bearer " + access_token);
				return headers;
			}
		};
		queue.add(request);
	}

	@Override
	protected void onDestroy() {
		if (queue != null) {
			// Stopping the queue halts its dispatchers, so queued work is not processed after the
			// screen is gone.
			queue.stop();
		}
		super.onDestroy();
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.back_but);
		layoutCall = findViewById(R.id.layout_call);
		backImg.setOnClickListener(this);
		layoutCall.setOnClickListener(this);
		distributionDetail = (ListView) findViewById(R.id.look_distribution_list_view);
		titleText = (TextView) findViewById(R.id.title_bar_content);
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

	private void call() {
		boolean isHover = false;
		String phone = null;
		// The scan returns at the first entry with status 5 and dials nothing. Otherwise the phone
		// from the last status-4 entry wins. For statuses [1, 4, 5] nothing is dialed; for [1, 4,
		// 4] the second 4's description is used.
		for (int i = 0; i < lists.size(); i++) {
			// 如果物流状态为签收
			if(lists.get(i).getLogisticsStatus() == 5) {
				return;
			} else if (lists.get(i).getLogisticsStatus() == 4) {
				// 如果物流为移交派送则取电话
				isHover = true;
				phone = getTelnum(lists.get(i).getLogisticsDescription());
			}
		}
		// If no status-4 entry exists, no intent is started. ACTION_DIAL only pre-fills the dialer
		// and does not place the call.
		if (isHover) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// If getTelnum found nothing, phone is "" and the URI is just "tel:". Several matches
			// arrive joined by commas.
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			startActivity(intent);
		}
	}

	//取字符串中的电话号码
	public String getTelnum(String sParam) {
		// An empty description returns "" without running the pattern.
		if (sParam.length() > 0) {
			Pattern pattern = Pattern
					.compile("(1|861)(3|5|8)\\d{9}$*");
			Matcher matcher = pattern.matcher(sParam);
			// Every match is appended with a trailing comma, and the last comma is removed below,
			// so two matches produce "a,b".
			StringBuffer bf = new StringBuffer();
			while (matcher.find()) {
				bf.append(matcher.group()).append(",");
			}
			int len = bf.length();
			if (len > 0) {
				bf.deleteCharAt(len - 1);
			}
			return bf.toString();
		}
		return "";
	}
}
