/*
 * Shows the user's points balance and a list of points-usage records. initView binds the views,
 * attaches an InterAdapter to the interData list, then sends two ApiClient requests when
 * baseHasNet() allows: one for the balance and one for the records. Each request gets its own
 * Handler callback. In each callback, codes -1 and -2 show msg.obj as a toast, and code 0 carries
 * the payload text.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.adapter.InterAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Inter;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的积分使用记录界面
 * 
 */

public class MyInter extends BaseActivity {
	
	private TextView tvTitle; 
	private ListView interList;
	private InterAdapter adapter; 
	private TextView tvInter;
	/**
	 * The adapter is built on this list instance, so refreshes refill it in place instead of
	 * assigning a new list.
	 */
	private List<Inter> interData = new ArrayList<Inter>();	
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	protected void setContentView() {
		setContentView(R.layout.my_inter);
	}

	
	 @Override
	 public void onResume() {
	 super.onResume();
	 }
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.inter_use_record));
		tvInter = (TextView) findViewById(R.id.tv_inter);
		interList = (ListView) findViewById(R.id.list_inter);
		adapter = new InterAdapter(this, interData);
		interList.setAdapter(adapter);	
		// The balance request runs first and shows no loading dialog; only the record request
		// shows and hides diaLoading.
		initData();
		initinterList();
	}

	/**
	 * 初始化积分
	 */
	private void initinterList() {
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.getInterList(new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (MyInter.this == null || isFinishing()) {
						return true;
					}
					// Hidden before the switch, so the dialog closes for every reply code,
					// including codes the switch does not handle.
					diaLoading.hide();
					switch (msg.what) {
					case -1:
					case -2:
						ToastMessage(msg.obj.toString());
						break;
					case 0:
						Gson gson = new Gson();
						// 将一个JSON字符串转成对象
						List<Inter> list = gson.fromJson(msg.obj.toString(),
								new TypeToken<List<Inter>>() {
								}.getType());
						// Clearing and then adding keeps the adapter's list instance, so
						// notifyDataSetChanged redraws the new rows. A reply of "[]" leaves the
						// list empty.
						interData.clear();
						interData.addAll(list);
						adapter.notifyDataSetChanged();
						break;
					}
					return true;
				}
			}));
		}
	}

	/**
	 * 获取我的积分
	 */
	private void initData() {	
		if (baseHasNet()) { 
			ApiClient.GetPayPoints(new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (MyInter.this == null || isFinishing()) { 
						return true;
					}
					switch (msg.what) {
					case -1:
					case -2:
						ToastMessage(msg.obj.toString());
						break;
					case 0:
						// The reply is converted to an int and shown as text again, so a reply of
						// "120" displays 120.
						int result = StringUtils.toInt(msg.obj.toString(), 0);
						tvInter.setText(result+"");						
						break;
					}
					return true;
				}
			}));
		}
	}
}
