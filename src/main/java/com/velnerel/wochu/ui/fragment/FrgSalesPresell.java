/*
 * Shows the presale screen: a pull-to-refresh list of presale goods with a rule image and an
 * optional marketing banner. refreshpresell asks ApiClient for data, and the handler from
 * getPreHandler receives the reply on the main thread. That handler shows the empty layout when
 * "presalegoodslist" is empty, and otherwise calls processPreData, which parses each entry into a
 * PresellGoods and installs a new PresellListAdapter. presellGoodsInfo is static, so the last
 * parsed result is shared by every instance of this class.
 */
package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.pellevo.wochu.adapter.PresellListAdapter;
import com.pellevo.wochu.base.BaseFragment;
import com.pellevo.wochu.bean.PresellGoods;
import com.pellevo.wochu.bean.PresellGoodsInfo;
import com.pellevo.wochu.net.ApiClient;
import com.velnerel.wochu.utils.FileUtils;
import com.pellevo.wochu.tools.ImageLoaderConfig;
import com.pellevo.wochu.view.NoScrollListView;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgSalesPresell extends BaseFragment {

	private PresellListAdapter adapterpresell;
	/**
	 * Static, so each parse replaces the data for all instances, not just this one.
	 */
	private static PresellGoodsInfo presellGoodsInfo;
	private PullToRefreshScrollView svPresell;
	private NoScrollListView presell_lv;
	private List<PresellGoods> listPresellLv;
	private ImageView iv_presell_rule;
	private Handler getPresellHandler;
	private LinearLayout presell_empty_layout;
	private TextView tvPresellEmptyTip;
	private Button btn_go_main_presell;
	MWImageView mImageView;
	public View mwView;

	/***************************************************************************************
	 * 重写系统方法
	 ***************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.presell_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);

		setListener();

		if(baseHasNet()){
			tvPresellEmptyTip.setText("正在加载中...");
		}
		
		refreshpresell();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending replies so none reaches the views of a destroyed fragment.
		getPresellHandler.removeCallbacksAndMessages(null);
	}

	/***************************************************************************************
	 * 初始化
	 ***************************************************************************************/
	private void initView(View v) {
		svPresell = (PullToRefreshScrollView) v.findViewById(R.id.presell);
		// Hidden until a non-empty reply arrives.
		svPresell.setVisibility(View.INVISIBLE);
		presell_lv = (NoScrollListView) v.findViewById(R.id.presell_lv);
		iv_presell_rule = (ImageView) v.findViewById(R.id.iv_presell_rule);
		btn_go_main_presell=(Button) v.findViewById(R.id.btn_go_to_home_presell);
		presell_empty_layout=(LinearLayout) v.findViewById(R.id.presell_empty);
		tvPresellEmptyTip = (TextView) v.findViewById(R.id.tv_empty_presell);
		
		btn_go_main_presell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showMain(getActivity(), 1);
			}
		});
		// Created on the main thread, so its callback runs on the UI thread.
		getPresellHandler = getPreHandler();

		String url = FileUtils.getAppConfig().getPresaleRuleUrl();
		ImageLoader.getInstance().displayImage(url, iv_presell_rule,
				ImageLoaderConfig.initImgSale());
		
		mwView = v.findViewById(R.id.mw_layout);
		// The banner is shown and bound only when this event key is active.
		if( MarketingHelper.currentMarketing(getActivity()).isActive("54B700OY")){
			mwView.setVisibility(View.VISIBLE);
			mImageView = (MWImageView)v.findViewById(R.id.homeBanner);
			mImageView.bindEvent("54B700OY");
		}
	}

	private void setListener() {
		// 列表向下拉刷新事件监听
		svPresell.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshpresell();
			}
		});

	}

	/***************************************************************************************
	 * 数据处理
	 ***************************************************************************************/

	/**
	 * 刷新预售信息
	 */
	private void refreshpresell() {
		// With no network only a toast is shown; the pull indicator is not completed here.
		if (baseHasNet()) {
			ApiClient.getPresell(getPresellHandler);
		} else {
			ToastMessage(getString(R.string.net_no));
		}
	}

	/**
	 * 获取预售信息Handler
	 */
	private Handler getPreHandler() {
		return new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Completed before the activity check, so the pull indicator stops even after the
				// screen closes.
				svPresell.onRefreshComplete();
				if (getActivity() != null && !getActivity().isFinishing()) {
					switch (msg.what) {
					// -1 and -2 carry an error text in msg.obj, shown as a toast; 0 carries the
					// JSON body.
					case -1:
					case -2:
						ToastMessage(msg.obj.toString());
						break;
					case 0:
						JSONObject json;
						try {
							json = new JSONObject(msg.obj.toString());
							// getJSONArray throws when the key is missing, which skips both
							// branches and leaves the views as they were.
							JSONArray dataList = json.getJSONArray("presalegoodslist");
							if(dataList.length()==0){
								tvPresellEmptyTip.setText(getActivity().getResources().getString(R.string.Empty_tip_presell));
								tvPresellEmptyTip.setVisibility(View.VISIBLE);
								btn_go_main_presell.setVisibility(View.VISIBLE);
								presell_empty_layout.setVisibility(View.VISIBLE);
								svPresell.setVisibility(View.GONE);
							} else {
								// Parsed before the list becomes visible, so it shows the new
								// goods at once.
								processPreData(msg.obj);
								tvPresellEmptyTip.setText(getActivity().getResources().getString(R.string.Empty_tip_presell));
								tvPresellEmptyTip.setVisibility(View.GONE);
								btn_go_main_presell.setVisibility(View.GONE);
								presell_empty_layout.setVisibility(View.GONE);
								svPresell.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					}
				}
				return true;
			}
		});
	}

	/**
	 * 解析预售信息
	 */
	private void processPreData(Object data) {
		JSONObject json;
		try {
			json = new JSONObject(data.toString());
			listPresellLv = new ArrayList<PresellGoods>();

			presellGoodsInfo = new PresellGoodsInfo();
			// Every field is read with getInt, getDouble or getString, so one missing or mistyped
			// field throws and the parse is abandoned, leaving any earlier adapter on the list.
			presellGoodsInfo.setCurrenttime(json.getInt("currenttime"));
			JSONArray jsonList = json.getJSONArray("presalegoodslist");
			// An empty array leaves the adapter unchanged.
			if (jsonList.length() > 0) {
				for (int i = 0; i < jsonList.length(); i++) {
					PresellGoods presellgoods = new PresellGoods();
					// Each array entry maps field by field onto one PresellGoods, in the array's
					// order.
					JSONObject jsonObject = jsonList.getJSONObject(i);
					presellgoods.setBegin_time(jsonObject.getInt("begin_time"));
					presellgoods.setEnd_time(jsonObject.getInt("end_time"));
					presellgoods.setGoods_id(jsonObject.getInt("goods_id"));
					presellgoods.setGoods_name(jsonObject
							.getString("goods_name"));
					presellgoods.setGoods_url(jsonObject.getString("goods_url"));
					presellgoods.setMarket_price(jsonObject
							.getDouble("market_price"));
					presellgoods.setPresale_date(jsonObject
							.getInt("presale_date"));
					presellgoods
							.setShop_price(jsonObject.getDouble("shop_price"));

					listPresellLv.add(presellgoods);
				}
				// The same list goes into the info object and, through setList, into the adapter.
				presellGoodsInfo.setAlegoodslist(listPresellLv);

				// A new adapter is built on each refresh, so the list always reflects only the
				// latest reply.
				adapterpresell = new PresellListAdapter(getActivity(),
						presellGoodsInfo);

				presell_lv.setAdapter(adapterpresell);
				adapterpresell.setList(listPresellLv);
				adapterpresell.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
