/*
 * Shows the user's orders as a paged, pull-to-refresh list filtered by a status tab, and runs the
 * actions each order row offers: cancel, delete, confirm receipt, pay, review and view delivery. A
 * tab change, pull-down, resume after a review, or successful action goes through onRefreshUp,
 * which resets to page one and calls initOrderList; pull-up advances the page and appends. Server
 * calls go through ApiClient with Handler callbacks, or through a lazily created Volley queue for
 * the WeChat and CCB payment lookups. Alipay runs on a worker thread and reports back through
 * handlerPay, which initListener must create before any payment can start.
 */
package com.velnerel.wochu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.opensource.pay.cordova.alipay.AlipayOrderInfo;
import com.opensource.pay.cordova.alipay.Result;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.pay.CCBPayActivity;
import com.velnerel.wochu.ui.LookDistributionActivity;
import com.velnerel.wochu.ui.LookDistributionNoStateActivity;
import com.velnerel.wochu.utils.pay.WeiXinPayHelper;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.util.ToastUtil;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.OrderListAdapter;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.bean.OrderModel;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.NetUtils;
import com.pellevo.wochu.view.DialogMy;
import com.velnerel.wochu.view.ListEmptyView;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOrderFrag extends BaseFragmentV4{
	private TextView tvTitle;
	
	/**
	 * One-based page requested next; pull-up increments it before loading, and a failed load steps
	 * it back down.
	 */
	private int mCurPageIndex=1;
	/**
	 * Server-reported total order count for the current tab, compared with the loaded rows to
	 * decide whether pull-up paging stays enabled.
	 */
	private int TotalCount = 0 ;
    public View  mwView;
	private RadioButton rbAll,rbPaying,rbSending,rbReceiving,rbFinish;
	private RadioGroup rgOrder;
	private PullToRefreshListView listOrder;
	private ListEmptyView mTxtTips;
	private OrderListAdapter adapter;
	/**
	 * Static, so the selected status is shared by every instance of this fragment and is reused by
	 * each reload and pull-up.
	 */
	public static int type=0;// orders status:0 all 1 paying 2sending 3receiving 4finish

	private List<OrderModel> listData;
	/**
	 * Set when the user goes to review an order, so the next onResume reloads the list once.
	 */
	private boolean needRefresh=false;		 //是否需要刷新
	/**
	 * Order number returned by the WeChat order lookup and passed on to the WeChat payment helper.
	 */
	private String newOrderNum;
	/**
	 * Receives the Alipay result from the payment worker thread; it is built in initHandlerPay on
	 * the thread that calls initListener.
	 */
	private Handler handlerPay;
	private RequestQueue mRequestQueue;

	/**
	 * Lazily creates the Volley queue on first use; since onDestroy stops it and clears the field,
	 * a later call builds a fresh one.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		}
		return mRequestQueue;
	}

	@Override
	public void onDestroy() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_my_order, container,false);
	}
	
	@Override
	public void initView(View currentView) {
		tvTitle = (TextView)currentView.findViewById(R.id.tv_title);

		rgOrder = (RadioGroup)currentView.findViewById(R.id.order_list_select);
		rbAll= (RadioButton)currentView.findViewById(R.id.order_all);
		rbPaying =(RadioButton)currentView.findViewById(R.id.order_paying);
		rbSending= (RadioButton)currentView.findViewById(R.id.order_sending);
		rbReceiving = (RadioButton)currentView.findViewById(R.id.order_receiving);
		rbFinish = (RadioButton)currentView.findViewById(R.id.order_finish);
		listOrder = (PullToRefreshListView)currentView.findViewById(R.id.list_order);
		// Both directions start enabled; initOrderList narrows this to pull-down only once every
		// row the server reports has been loaded.
		listOrder.setMode(PullToRefreshBase.Mode.BOTH);
		tvTitle.setText(getString(R.string.my_order));
		mTxtTips = new ListEmptyView(this.getActivity());
		mTxtTips.setTips(getString(R.string.order_no));
		listOrder.setEmptyView(mTxtTips);

		mwView = currentView.findViewById(R.id.mw_layout);
		// The marketing banner is bound only when the helper reports this key active, and mwOpened
		// then gates whether the banner area can appear.
		mwOpened = MarketingHelper.currentMarketing(getActivity()).isActive("F60C4J9E");
		if(mwOpened){
			 mImageView = (MWImageView) currentView.findViewById(R.id.homeBanner);
			 mImageView.bindEvent("F60C4J9E");
		}

	}

	@Override
	public void initData() {
		listData = new ArrayList<OrderModel>();
	}
	private boolean mwOpened;
	/**
	 * Selects the tab for a status code; checking a button that was not already checked fires the
	 * group listener, which sets type, toggles the banner and reloads, while case 0 also reloads
	 * directly so the list still refreshes when "all" was already checked.
	 */
	public void setType(int _type){
		type=_type;
		switch (type) {
		case 0:
			type = 0;
			rbAll.setChecked(true);
			onRefreshUp();
			break;
		case 1:
			rbPaying.setChecked(true);
			break;
		case 2:
			rbSending.setChecked(true);
			break;
		case 3:
			rbReceiving.setChecked(true);
			break;
		case 4:
			rbFinish.setChecked(true);
			break;
		default:
			rbAll.setChecked(true);
			break;
		}
		// The banner area shows only on the receiving tab (type 3) and only when marketing is
		// active; every other status hides it.
		if(mwOpened && mwView!=null && type==3){
			mwView.setVisibility(View.VISIBLE);
		}else{
			mwView.setVisibility(View.GONE);
		}
	}
	MWImageView mImageView;



	@Override
	public void onResume() {
		super.onResume();
		if(needRefresh){
			needRefresh=false;
			onRefreshUp();
		}
	}
	@Override
	public void initListener() {
		// The adapter wraps the same listData instance that initOrderList fills, so
		// notifyDataSetChanged is enough to show new rows; initData must run first for listData to
		// exist.
		adapter = new OrderListAdapter(fatherActivity, listData);
		adapter.setmListener(mListener);
		listOrder.setAdapter(adapter);
		rgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {	
				switch (checkedId) {
				case R.id.order_all:
					type = 0;
					break;
				case R.id.order_paying:
					type = 1;
					break;
				case R.id.order_sending:
					type = 2;
					break;
				case R.id.order_receiving:
					type = 3;
					break;
				case R.id.order_finish:
					type = 4;
					break;				
				default:
					break;
				}
				// Resets the title to a zero count until the reload returns the real total.
				tvTitle.setText(getString(R.string.my_order_with_num,0));

				if(mwOpened && mwView!=null && checkedId==R.id.order_receiving){
					mwView.setVisibility(View.VISIBLE);
				}else{
					mwView.setVisibility(View.GONE);
				}
			    onRefreshUp();
			}
		});
		listOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	
				onRefreshUp();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances the page before the request; initOrderList steps it back if the request
				// fails or there is no network.
				mCurPageIndex ++ ;
				initOrderList(type);
			}
		
		});
		
		// Creates handlerPay here so Alipay results posted from the worker thread have a receiver.
		initHandlerPay();
	}
	/**
	 * 跳转到附近布点界面
	 */
	private void goLookDistributionActivity(String orderNum) {
		Intent intent = new Intent(getActivity(), LookDistributionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderNum", orderNum);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 跳转到无布点展示页面
	 * @param url
	 */
	private void goLookDistributionNoStateActivity(String url) {
		Intent intent = new Intent(getActivity(), LookDistributionNoStateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 获取物流状态
	 * 
	 */
	private void getLogisticsSwitchState(final String orderNum) {
		Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				
				switch (arg0.what) {
				// Error codes -1 and -2 both show the message object as a toast.
				case -1:
					ToastUtil.simpleToast(getActivity(), arg0.obj.toString());
					break;
				case -2:
					ToastUtil.simpleToast(getActivity(), arg0.obj.toString());
					break;
				case 0:	
					JSONObject object;
					JSONArray arry;
						try {
							arry = new JSONArray(arg0.obj.toString());
							object = (JSONObject) arry.get(0);
							String url = (String) object.get("Url");
							int code = (Integer) object.get("IsOpen");
							switch (code) {
							case 0:		
								
								goLookDistributionNoStateActivity(url);
								break;
							case 1:	
								goLookDistributionActivity(orderNum);
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
						}		
					break;
				default:
					break;
				}
				return true;
			}
		});
		ApiClient.getSwitchState(handler);
	}
	/**
	 * 判断当前是否安装的微信
	 * @return
	 */
	public boolean isInstalledWeixin(){
		// Registers with the WeChat SDK before asking whether the WeChat app is installed; OnPay
		// only starts a WeChat payment when this returns true.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(),  null);
		msgApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
		boolean installed = msgApi.isWXAppInstalled();
		return installed;
	}
	/**
	 * 跳转微信支付界面
	 * @param orderNum
	 * @param orderTotal
	 */
	private void doWeixinPay(String orderNum, String orderTotal) {
		new WeiXinPayHelper(orderNum, orderTotal, getActivity()).initWeiXinPay();
	}
	/**
	 * 建行支付
	 * @param order_sn
	 */
	private void dojianghangPay(final String order_sn){
		RequestQueue queue = getRequestQueue();
		JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, RestClient.getApiUrl("UserAppPay/CCBPay?order_sn="+order_sn), (JSONObject) null,
		    	  new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							String url = (String) response.get("Data");
							goToCCBPay(url, order_sn);
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
		    	  }, 
		    	  new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError volleyError) {
		               if(getActivity()!=null)
		            	   ToastMessage(getString(R.string.network_error_code));
		            }
		    	  }){
                  @Override  
                  public Map<String, String> getHeaders() throws AuthFailureError {
                	  // The access token is read from the application properties on every request,
                	  // so a token refreshed after the request is queued is still used.
                	  String access_token= WochuApplication.getInstance().getProperties().getProperty("user.access_token");
                	  			
            		  java.util.Map<String, String> headers = new HashMap<String, String>();  
            		  headers.put("authorization", "Bearer "+access_token);  
            		  return headers;  
                  }  
                    
              };
		queue.add(stringRequest);
	}
	/**
	 * 跳转到建行支付
	 * @param url
	 * @param order_sn
	 */
	private void goToCCBPay(String url,String order_sn){
		Intent intent = new Intent(getActivity(), CCBPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ccb_pay_url", url);
		bundle.putString("ccb_pay_order_sn", order_sn);
		intent.putExtras(bundle);
		startActivity(intent);	
	}
	/**
	 * Looks up the order number to use for WeChat payment and then starts the payment with the
	 * amount multiplied by 100 and truncated to an int; for example, 12.34 becomes 1234.0 and is
	 * sent as "1234".
	 */
	private void rebuildWeixinPayOrderNum(String weixinOrderNumTemp,final double orderAmount){
		RequestQueue queue = getRequestQueue();
    	  JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, RestClient.getApiUrl("UserAppPay/WXQueryUerOrder?orderNo="+weixinOrderNumTemp), (JSONObject) null,
    	    	  new Response.Listener<JSONObject>() {
    				public void onResponse(JSONObject response) {

    					try {
    						String newOrder=(String) response.get("Data");
    						newOrderNum = newOrder;
    						int temp = new Double(MathUtil.multiply(orderAmount, 100.0)).intValue();
    						doWeixinPay(newOrderNum, String.valueOf(temp));

    					} catch (JSONException e) {

    						e.printStackTrace();
    					}
    				}
    	    	  }, 
    	    	  new Response.ErrorListener() {
    	            @Override
    	            public void onErrorResponse(VolleyError volleyError) {
    	                if(getActivity()!=null)
    	                	ToastMessage(getString(R.string.network_error_code));
    	            }
    	    	  }){
                      @Override  
                      public Map<String, String> getHeaders() throws AuthFailureError {
                    	  String access_token= WochuApplication.getInstance().getProperties().getProperty("user.access_token");
                    	  			
                		  java.util.Map<String, String> headers = new HashMap<String, String>();  
                		  headers.put("authorization", "Bearer "+access_token);  
                		  return headers;  
                      }  
                        
                  };
    	queue.add(stringRequest);
	}

	/**
	 * @param status (0:no status,1:paying,2:deliver,3:receipt,4:complete)
	 */
	private void initOrderList(int status) {
		viewOrderDataStatus(false);
		// Reset before each request so that, if parsing finds no pagination, a total of 1 keeps
		// pull-up enabled while the list is empty.
		TotalCount = 1;
		if (baseHasNet()) {
			diaLoading.show();
			ApiClient.getOrderList(status,this.mCurPageIndex ,new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Drops the response if the fragment has lost its activity, so no views are
					// touched after it is gone; the loading dialog is not hidden in that case.
					if(getActivity()==null || getActivity().isFinishing())
						return true;
					diaLoading.hide();
					switch (msg.what) {
					case 0:// finish api
						try {
							JSONObject jsobj = (JSONObject) msg.obj;
							if(!jsobj.isNull("PaginationOrdersResult"))
							{
								JSONObject jsItem = jsobj.getJSONObject("PaginationOrdersResult");
								if (!jsItem.isNull("Items")) {
									Gson gson = new Gson();
									List<OrderModel> list = gson.fromJson(jsItem.getString("Items"),new TypeToken<List<OrderModel>>(){}.getType());

									if (list.size() > 0) {
										if (mCurPageIndex == 1) {
											listData.addAll(list);
										} else
											listData.addAll(listData.size(), list);


									} else {
										// An empty first page clears the list so the empty-list
										// tips view shows; an empty later page changes nothing.
										if (mCurPageIndex == 1) {
											listData.clear();
											viewOrderDataStatus(true);
										}
									}

								}
								if (!jsItem.isNull("Pagination")) {
									JSONObject pagination = jsItem.getJSONObject("Pagination");
									if(!pagination.isNull("TotalCount"))
									{
										// The total also sets the title: a positive count shows it
										// in the title text, and zero falls back to the plain
										// title.
										TotalCount = pagination.getInt("TotalCount");

										tvTitle.setText(TotalCount>0?getString(R.string.my_order_with_num,TotalCount):getString(R.string.my_order));
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						break;
					case -1:// error in api
					case -2:// error net
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again; for example, a failed page 3 returns the index to 2.
						if (mCurPageIndex > 1)
							mCurPageIndex--;
						ToastMessage((msg.obj.toString()));

						break;
					default:
						break;
					}
					adapter.notifyDataSetChanged();
					listOrder.onRefreshComplete();	 			
					// Pull-up stays available only while rows are missing; with a total of 25 and
					// 20 rows loaded it stays BOTH, and at 25 of 25 only pull-down remains.
					if(TotalCount>listData.size()){
						listOrder.setMode(PullToRefreshBase.Mode.BOTH);
					}else {
						listOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					return true;
				}
			}));
		}else{
			// Without a network the request is skipped, the page index is stepped back and the
			// list is emptied.
			if (mCurPageIndex > 1)
				mCurPageIndex--;
			listData.clear();
			adapter.notifyDataSetChanged();
			listOrder.onRefreshComplete();	 			
		}
	}

	private void viewOrderDataStatus(boolean noData){
	}

	/**
	 * delete order
	 * 
	 * @Ids order id
	 * @action 0:delete order 2:cancel order
	 */
	private void orderDeleteCanecl(final int Ids, final int action) {
		if (baseHasNet()) {
			ApiClient.orderAction(Ids, action,new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if(getActivity()==null || getActivity().isFinishing())
						return true;
					switch (msg.what) {
					case 0:// finish api
						boolean isSuccess = (Boolean) msg.obj;
						if (isSuccess) {
							ToastMessage(action==0?"删除订单成功!":"取消订单成功！");
							onRefreshUp();
						}else{
							ToastMessage(action==0?"删除订单失败！":"取消订单失败！");
						}
						break;
					// Error code -1 falls through to -2, and both read the Content field of the
					// message as JSON to show as a toast; a message that is not such JSON only
					// logs the exception.
					case -1:// error in api
						
					case -2:// error net
						try {
							Log.i("错误信息" , ((msg.obj.toString())));
							String temp = (String) new JSONObject(msg.obj.toString()).get("Content");
							ToastMessage(temp);
						} catch (JSONException e) {
							e.printStackTrace();
						}
							
						break;
					default:
						break;
					}
					return true;
				}
			}));
		}
	}

	/**
	 * order complete
	 *
	 * @Ids order id
	 */
	private void orderComplete(final int ids) {
		if (baseHasNet()) {
			ApiClient.orderComplete(ids, new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if(getActivity()==null || getActivity().isFinishing())
						return true;
					switch (msg.what) {
						case 0:// finish api
							boolean isSuccess = (Boolean) msg.obj;
							if (isSuccess) {
								ToastMessage("确认收货成功!");
								onRefreshUp();
							}else{
								ToastMessage("确认收货失败！");
							}
							break;
						case -1:// error in api
						case -2:// error net
							ToastMessage(msg.obj.toString());
							break;
						default:
							break;
					}
					return true;
				}
			}));
		}
	}


	/**
	 * Handles the actions raised by each order row; cancel, confirm-receipt and delete each first
	 * show a confirmation dialog and call the server only from its ok button.
	 */
	private OrderListAdapter.OrderListClickListener mListener=new OrderListAdapter.OrderListClickListener() {
		@Override
		public void onCancel(final int orderId) {
			DialogMy.getInstance(fatherActivity).withTitle("确认")
					.withDetail("您确定要取消订单吗?")
					.withListener(new DialogMy.OnDialogListener() {
						@Override
						public void ok() {
							orderDeleteCanecl(orderId, 2);
						}

						@Override
						public void cancel() {
						}
					}).show();
		}

		@Override
		public void OnReceipt(final int orderId) {
			DialogMy.getInstance(fatherActivity).withTitle("收货确认")
					.withDetail("您确定已收货吗?")
					.withListener(new DialogMy.OnDialogListener() {
						@Override
						public void ok() {
							orderComplete(orderId);
						}

						@Override
						public void cancel() {
						}
					}).show();
		}

		@Override
		public void OnDelete(final int orderId) {
			DialogMy.getInstance(fatherActivity).withTitle("删除确认")
					.withDetail("您确定要删除此订单记录吗?")
					.withListener(new DialogMy.OnDialogListener() {
						@Override
						public void ok() {
							// delete order
							orderDeleteCanecl(orderId, 0);
						}

						@Override
						public void cancel() {
						}
					}).show();
		}

		@Override
		public void OnPay(int payTyp, String sn, double orderTotal) {
			
			switch (payTyp) {
			case 5://alipay
				payOrder(sn, "我厨网订单支付", "商品描述", orderTotal+"",RestClient.urlPay());
				break;
			case 6://weixin

				if(NetUtils.isConnected(getActivity())){
					if(isInstalledWeixin()){
						rebuildWeixinPayOrderNum(sn, orderTotal);

					}else{
						ToastUtil.simpleToast(getActivity(), getResources().getString(R.string.pay_is_install_weixin));
					}					
				}else{
					ToastUtil.simpleToast(getActivity(), getResources().getString(R.string.network_error_code));
				}	
				
				break;
			case 7://jianhangpay
				
				dojianghangPay(sn);
				
				break;
			default:
				break;
			}	
		}

		@Override
		public void onComment(int orderId) {
			// The list is not reloaded here; onResume does it after the user returns from
			// reviewing.
			needRefresh=true;
		}

		@Override
		public void onDistribution(String OrderNum) {
			getLogisticsSwitchState(OrderNum);
		}
		
	};


	/**
	 * Builds the Alipay order string, signs it, URL-encodes the signature as UTF-8 and appends it
	 * with the sign type; PayTask.pay blocks until the payment finishes, so it runs on a new
	 * thread and hands its result string to handlerPay as message code 1.
	 */
	private void payOrder(String out_trade_no, String subject, String body, String total_fee, String notify_url) {
		String orderInfo =  AlipayOrderInfo.getOrderInfo(out_trade_no, subject, body, total_fee, notify_url);

		String sign =  AlipayOrderInfo.sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + AlipayOrderInfo.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(fatherActivity);

				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handlerPay.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Runs on the thread that created the handler, so the toast and dialog are shown there; status
	 * "9000" shows the success message, "8000" shows the pay-result-confirm message, and results
	 * arriving after the activity is gone are ignored.
	 */
	private void initHandlerPay(){
		handlerPay = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if(getActivity()==null || getActivity().isFinishing())
					return true;
				switch (msg.what) {
				case 1:
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.resultStatus;

					if (TextUtils.equals(resultStatus, "9000")) {
						ToastMessage(getString(R.string.pay_success));
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							ToastMessage(getString(R.string.pay_result_confirm));
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							DialogMy.getInstance(fatherActivity).withTitle("提示")
									.withBtnCanelView()
									.withDetail("感谢您在我厨网购物，您的订单支付出现问题。您可以尝试稍后再试！")
									.show();
						}
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Starts every full reload: resets to page one, empties the rows and notifies the adapter
	 * before the request, so the old tab's rows disappear while the new page loads.
	 */
	private void onRefreshUp(){
		mCurPageIndex = 1;
		listData.clear();
		adapter.notifyDataSetChanged();
		initOrderList(type);
	}
	
}
