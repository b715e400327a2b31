/*
 * Shows the flash-sale screen: a pull-to-refresh scroll view with a list of goods on sale now and
 * a grid of advance (upcoming) goods, or an empty layout when the server returns neither.
 * refreshSale stops the countdown and asks ApiClient for data, and the reply arrives in the
 * handler from getFlashHandler. That handler either shows the empty layout or calls processData,
 * which refills the lists, labels the advance section in toggleViewPM and sets the sale type in
 * showFlashTimeType. showFlashTimeType may start a thread that ticks once per second into
 * countdownHandler, which counts down the static tempTime and refreshes when it falls below zero.
 * A buy tap goes through cartListener to flashGoods2Cart, which needs login and network.
 */
package com.velnerel.wochu.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.pellevo.wochu.adapter.SaleGridAdapter;
import com.pellevo.wochu.adapter.SaleListAdapter;
import com.pellevo.wochu.base.BaseFragment;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.FlashSaleTime;
import com.pellevo.wochu.bean.FlashSales;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.FileUtils;
import com.pellevo.wochu.tools.FlashSaleUtil;
import com.pellevo.wochu.tools.ImageLoaderConfig;
import com.velnerel.wochu.utils.StringUtils;
import com.pellevo.wochu.view.NoScrollGridView;
import com.pellevo.wochu.view.NoScrollListView;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgSalesItem extends BaseFragment {
	/***************************************************************************************
	 * 定义一些常量
	 ***************************************************************************************/
	private static final String noon = "12:00";
	/***************************************************************************************
	 * 定义一些组件和变量
	 ***************************************************************************************/
	private SaleListAdapter adapterLv;
	private SaleGridAdapter adapterGv;
	private Handler getFlashsalesHandler;
	private Thread thread;
	/**
	 * Seconds left in the current sale phase, loaded from FlashSaleUtil.getTempTime and lowered by
	 * one on each tick; static, so every instance of this fragment shares one countdown.
	 */
	private static long tempTime = 0;
	private String currentTime;
	private TextView tvAdvance;
	private LinearLayout viewPM;
	private PullToRefreshScrollView svSale;
	private NoScrollListView lvGoods;
	private NoScrollGridView gvGoods;
	private Handler countdownHandler;
	private LinearLayout sale_empty_layout;
	private TextView tvSaleEmptyTip;
	private ImageView ivFlashRule;
	private Button btn_go_main_sale;
	/**
	 * 接口返回list数据
	 */
	private List<Goods> listSaleLv;
	private List<Goods> listSaleGv;
	private List<FlashSaleTime> listTimes;
	/**
	 * Loop flag for the tick thread; static, so stopThread in any instance ends the loop of
	 * whichever thread is running.
	 */
	private static boolean isTrue = true;

	/**
	 * Gets buy taps from the sale list rows; guests are sent to the login screen instead of adding
	 * to the cart.
	 */
	private SaleListAdapter.SaleListClickListener cartListener = new SaleListAdapter.SaleListClickListener() {

		@Override
		public void onBuy(int goodsId) {
			if (!WochuApplication.getInstance().isLogin()) {
				UIHelper.showLogin(getActivity());
			} else {
				// The int id is turned into a string for the API and parsed back to an int on
				// success.
				flashGoods2Cart(goodsId + "");
			}
		}
	};
	
	public View mwView;
	MWImageView mImageView;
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
		return inflater.inflate(R.layout.sale_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);

		setListener();
		
		// The loading tip is only set when there is a network; otherwise refreshSale shows a
		// no-network toast and the tip keeps its layout text.
		if(baseHasNet()){
			tvSaleEmptyTip.setText("正在加载中...");
		}
		
		refreshSale();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the tick loop and drops queued ticks and network replies, so no callback touches
		// views after the fragment is destroyed.
		stopThread();
		getFlashsalesHandler.removeCallbacksAndMessages(null);
		countdownHandler.removeCallbacksAndMessages(null);
	}

	/***************************************************************************************
	 * 定义方法
	 ***************************************************************************************/

	/**
	 * 初始化
	 */
	private void initView(View v) {
		svSale = (PullToRefreshScrollView) v.findViewById(R.id.sv_sale);
		// Hidden until the first successful reply, so an empty frame is not shown while loading.
		svSale.setVisibility(View.INVISIBLE);
		lvGoods = (NoScrollListView) v.findViewById(R.id.sales_lv);
		gvGoods = (NoScrollGridView) v.findViewById(R.id.sales_gv);
		viewPM = (LinearLayout) v.findViewById(R.id.view_pm);
		tvAdvance = (TextView) v.findViewById(R.id.tv_advance);
		ivFlashRule = (ImageView) v.findViewById(R.id.iv_flash_rule);
		btn_go_main_sale=(Button) v.findViewById(R.id.btn_go_to_home_sale);
		sale_empty_layout = (LinearLayout) v.findViewById(R.id.sale_empty);
		tvSaleEmptyTip = (TextView) v.findViewById(R.id.tv_empty_sale);
		
		btn_go_main_sale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showMain(getActivity(), 1);
			}
		});

		// adapterLv keeps this list, so processData must refill it in place instead of replacing
		// it.
		listSaleLv = new ArrayList<Goods>();
		adapterLv = new SaleListAdapter(getActivity(), listSaleLv);
		lvGoods.setAdapter(adapterLv);
		adapterLv.notifyDataSetChanged();

		adapterGv = new SaleGridAdapter(getActivity(), listSaleGv);
		gvGoods.setAdapter(adapterGv);

		// Both handlers are created on the main thread, so their messages, including those from
		// the tick thread, are handled on the UI thread.
		getFlashsalesHandler = getFlashHandler();
		countdownHandler = getCountdownHandler();
		
		String url = FileUtils.getAppConfig().getFlashRuleUrl();
		Log.i("闪购规则图片地址", url);
		ImageLoader.getInstance().displayImage(url, ivFlashRule,
				ImageLoaderConfig.initImgSale());
		
		mwView = v.findViewById(R.id.mw_layout);
		// The marketing banner is shown and bound only when its event key is active; otherwise
		// mwView keeps its layout visibility.
		if( MarketingHelper.currentMarketing(getActivity()).isActive("ZE23UVJ6")){
			mwView.setVisibility(View.VISIBLE);
			mImageView = (MWImageView)v.findViewById(R.id.homeBanner);
			mImageView.bindEvent("ZE23UVJ6");
		}
	}

	private void setListener() {
		adapterLv.setmListener(cartListener);

		// 闪购列表向下拉刷新事件监听
		svSale.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshSale();
			}
		});

	}

	/**
	 * 刷新闪购信息
	 */
	private void refreshSale() {
		if (baseHasNet()) {
			// Stops the running countdown before fetching, so no old tick runs on while the new
			// data and tempTime are loaded.
			stopThread();
			ApiClient.getFlashsales(getFlashsalesHandler);
		} else {
			ToastMessage(getString(R.string.net_no));
		}
	}

	// 计时器
	@SuppressLint("HandlerLeak")
	private Handler getCountdownHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each message from the tick thread is one second; for example tempTime 3 goes 2,
				// 1, 0, and the fourth tick makes it -1.
				tempTime = tempTime - 1;
				if (tempTime >= 0) {
					switch (typeSale) {
					default:
						break;
					}
				} else {
					// Below zero the current phase is over, so the thread is stopped and the sale
					// data is fetched again.
					stopThread();
					refreshSale();
				}
			}
		};
	}

	private Thread getThread() {
		// Reuses the existing thread if there is one, so a second startThread does not start a
		// second ticker.
		return thread == null ? new Thread() {
			public void run() {
				while (FrgSalesItem.isTrue) {
					// An interrupt from stopThread wakes the sleep into the catch; the loop then
					// sees isTrue false and exits.
					try {
						Thread.sleep(1000); // sleep 1000ms
						Message message = new Message();
						message.what = 1;
						countdownHandler.sendMessage(message);
					} catch (Exception e) {
					}
				}
			}
		} : thread;
	}

	private void startThread() {
		// The flag is set before the thread starts, since the loop checks it before the first
		// sleep.
		FrgSalesItem.isTrue = true;
		thread = getThread();
		if (!thread.isAlive()) {
			thread.start();
		}
	}

	private void stopThread() {
		FrgSalesItem.isTrue = false;
		if (thread != null) {
			// Interrupting cuts the up-to-one-second sleep short, and clearing the field makes the
			// next startThread build a new thread.
			thread.interrupt();
			thread = null;
		}
	}

	/**
	 * 获取闪购信息Handler
	 */
	private Handler getFlashHandler() {
		return new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Called before the activity check, so the pull indicator stops even when the
				// reply comes after the screen has closed.
				svSale.onRefreshComplete();
				if (getActivity() != null && !getActivity().isFinishing()) {
					switch (msg.what) {
					// -1 and -2 carry an error text in msg.obj, which is shown as a toast; 0
					// carries the JSON body.
					case -1:
					case -2:
						ToastMessage(msg.obj.toString());
						break;
					case 0:
						JSONObject json;
						try {
							json = new JSONObject(msg.obj.toString());
							// The screen counts as empty only when both the current list and the
							// advance list are empty.
							if (FlashSaleUtil.isEmptyJson(json, "flashsalegoodslist")
									&& FlashSaleUtil.isEmptyJson(json,
											"advanceflashsalegoodslist")) {
								tvSaleEmptyTip.setText(getActivity().getResources().getString(R.string.empty_sale));
								tvSaleEmptyTip.setVisibility(View.VISIBLE);
								sale_empty_layout.setVisibility(View.VISIBLE);
								btn_go_main_sale.setVisibility(View.VISIBLE);
								lvGoods.setVisibility(View.GONE);
								svSale.setVisibility(View.GONE);
							} else {
								tvSaleEmptyTip.setText(getActivity().getResources().getString(R.string.empty_sale));
								// processData runs before the views are shown, so the lists are
								// already filled when the scroll view becomes visible.
								processData(msg.obj);
								tvSaleEmptyTip.setVisibility(View.GONE);
								sale_empty_layout.setVisibility(View.GONE);
								btn_go_main_sale.setVisibility(View.GONE);
								lvGoods.setVisibility(View.VISIBLE);
								svSale.setVisibility(View.VISIBLE);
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
	 * 解析闪购信息
	 */
	private void processData(Object data) {
		try {

			FlashSales result = new FlashSales(data);

			listSaleGv = new ArrayList<Goods>();
			listTimes = new ArrayList<FlashSaleTime>();

			currentTime = result.getCurrentTime();

			// listTimes is new on each reply and is read by toggleViewPM to find the advance
			// session.
			listTimes.clear();
			listTimes.addAll(result.getListTimes());

			// Cleared and refilled in place because adapterLv holds this same list.
			listSaleLv.clear();
			listSaleLv.addAll(result.getListSale());

			adapterLv.notifyDataSetChanged();
			listSaleGv.clear();
			listSaleGv.addAll(result.getListAdvance());
			// A new grid list is made on each reply, so it is handed to the adapter through
			// setList.
			adapterGv.setList(listSaleGv);
			adapterGv.notifyDataSetChanged();

			toggleViewPM();

			showFlashTimeType();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上下午场预告切换处理
	 */
	private void toggleViewPM() {
		// With no advance goods the section is hidden and no label is set.
		if (listSaleGv != null && listSaleGv.size() > 0) {
			viewPM.setVisibility(View.VISIBLE);
			// The label is chosen from the session of the first advance item only.
			int flashId = listSaleGv.get(0).getFlashSaleTimeId();
			// Stays -1 when no session in listTimes has that id, which gives the "tomorrow" label.
			int showAdvance = -1;

			for (FlashSaleTime time : listTimes) {
				if (time.getId() == flashId) {
					// 判断是否是下午场
					if (time.getBeginTime().compareTo(noon) > 0) {
						showAdvance = 1;
					} else {
						showAdvance = 0;
					}
					break;
				}
			}

			switch (showAdvance) {
			case 0:
				tvAdvance.setText("上午场预告:");
				break;
			case 1:
				tvAdvance.setText("下午场预告:");
				break;
			case -1:
				tvAdvance.setText("明日预告:");
				break;
			}

		} else {
			viewPM.setVisibility(View.GONE);
		}
	}

	/**
	 * Sale type read by showFlashTimeType and by the countdown handler.
	 */
	private int typeSale = -1;

	/**
	 * 处理闪购专场类型
	 */
	private void showFlashTimeType() {
		if (listSaleLv != null) {
			int timeFlashId = -1;
			if (listSaleLv.size() > 0) {
				timeFlashId = listSaleLv.get(0).getFlashSaleTimeId();
			}

			// The countdown is loaded before the thread is started in the switch below.
			tempTime = FlashSaleUtil.getTempTime();

			// Types 1, 2, 4, 31 and 32 set the adapter type and start the countdown; type 5 sets
			// the type without starting it; any other value changes neither.
			switch (typeSale) {
			case 1:
				adapterLv.setFlashType(1);
				startThread();
				break;
			case 2:
				adapterLv.setFlashType(2);
				startThread();
				break;
			case 4:
				adapterLv.setFlashType(4);
				startThread();
				break;
			case 5:
				adapterLv.setFlashType(5);
				break;
			case 31:
			case 32:
				adapterLv.setFlashType(typeSale);
				startThread();
				break;
			}

			adapterLv.notifyDataSetChanged();
		}
	}

	// 将闪购商品添加到购物车
	private void flashGoods2Cart(String itemId) {
		if (baseHasNet()) {
			ApiClient.addGoods2Cart(itemId, new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						switch (msg.what) {
						case -1:
							// A -1 reply is first read as an ErrList; with an empty type no toast
							// is shown.
							try {
								ErrList errList = new Gson().fromJson(
										msg.obj.toString(), ErrList.class);
								// Type "U" shows the server's own text; other types get their
								// message from ApiGetErr.
								if (!StringUtils.isEmpty(errList.getType())) {
									if ("U".equals(errList.getType())) {
										ToastMessage(errList.getContent());
									} else
										ToastMessage(ApiGetErr.UpdateItemErr(
												msg.obj, getActivity()));
								}
							} catch (JsonSyntaxException e) {
								// 当errList解析出异常时执行
								try {
									// When the body does not fit ErrList, it is read as plain
									// JSON, and only code 100 gives the out-of-stock toast.
									JSONObject json = new JSONObject(msg.obj
											.toString());
									int code = json.getInt("code");
									if (code == 100) {
										// 商品库存不足，弹出toast提示
										ToastMessage("商品库存不足");
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

							}

							break;
						case -2:
							ToastMessage(msg.obj.toString());
							break;
						case 0:
							// A non-number body gives 0 and is treated as sold out; any non-zero
							// value means the item was added.
							int isSuccess = StringUtils.toInt(
									msg.obj.toString(), 0);
							if (isSuccess != 0) {
								// The goods id is stored on the application before the main screen
								// opens at index 3.
								WochuApplication.setGoodsId(Integer
										.parseInt(itemId));
								UIHelper.showMain(getActivity(), 3);
							} else {
								ToastMessage("亲，商品已抢完");
							}
							break;
						}
					}
					return true;
				}
			}));
		}
	}

}
