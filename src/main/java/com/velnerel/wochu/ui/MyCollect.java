/*
 * Displays the user's saved goods in a pull-to-refresh list and lets the user remove an item or
 * add it to the cart. Every onResume rebuilds getListHandler, reloads the list through refreshData
 * and refreshes the cart badge, and pull-to-refresh reuses that same handler. The adapter holds
 * colletdata by reference, so the handler refills that list in place and notifies the adapter.
 * Adapter callbacks send delete and add-to-cart requests through ApiClient. Each request has its
 * own Handler that hides diaLoading and turns the reply into toasts, a list reload or a badge
 * change.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.ColletAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.Collect;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏界面
 */

public class MyCollect extends BaseActivity {
	
	private TextView tvTitle,tvCartNum,tvEmpty;
	private Button btnBack;
	private ImageButton btn2Cart;
	private PullToRefreshListView colletList;
	/**
	 * Shared with ColletAdapter by reference, so the list handler clears and refills this same
	 * object instead of assigning a new list.
	 */
	private List<Collect> colletdata = new ArrayList<Collect>();
	private ColletAdapter adapter;
	
	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);//Set up a transparent status bar.
		
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_collect);
	}

	@Override
	public void onResume() {
	    // Runs on every return to the screen, not only the first, so the list and cart count pick
	    // up changes made on other screens.
	    super.onResume();
	    // 获取收藏列表
	 	initListCollect();
	 	// 获取购物车商品数量
	 	getCartGoodsCount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.my_collect));
		tvEmpty = (TextView) findViewById(R.id.tv_collect_empty);
		btnBack = (Button) findViewById(R.id.btn_back);
		tvCartNum = (TextView) findViewById(R.id.tv_cart_num);
		btn2Cart = (ImageButton) findViewById(R.id.img_cart_btn);
		colletList = (PullToRefreshListView) findViewById(R.id.list_collet);
		// Only a pull from the top triggers a refresh; there is no load-more from the bottom.
		colletList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new ColletAdapter(this,colletdata);
		colletList.setAdapter(adapter);
		setListeners();
	}
	

	/**
	 * 收藏列表是否为空处理
	 */
	private void ViewEmpty(boolean empty) {
		// An empty list shows the empty text and the back button and hides the list, and a
		// non-empty list does the reverse.
		tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		btnBack.setVisibility(empty ? View.VISIBLE : View.GONE);
		colletList.setVisibility(!empty ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 添加事件监听
	 */
	private void setListeners() {
		adapter.setmListener(new ColletAdapter.OnAddCarClickListener() {
			
			@Override
			public void OnDelCollet(String goodsID) {
				// Deletion checks connectivity itself and shows net_no, whereas OnAddCar relies on
				// baseHasNet.
				if(!NetUtils.isConnected(MyCollect.this)) {
					ToastMessage(getString(R.string.net_no));
				}else {
					diaLoading.show();
					ApiClient.collectAction(goodsID, 0, new Handler(new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							if(MyCollect.this == null || MyCollect.this.isFinishing()) {
								return true;
							}
							diaLoading.hide();
							switch (msg.what) {
							case -2:
							case -1:
								Toast.makeText(MyCollect.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
								break;
							case 0:
								// For this code msg.obj is cast to Boolean. A true value
								// re-fetches the whole list from the server instead of removing
								// the row locally.
								boolean isSuccess = (Boolean) msg.obj;
								if(isSuccess) {
									ToastMessage("取消收藏成功");
									initListCollect();
								} else {
									ToastMessage("取消收藏失败");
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
			
			@Override
			public void OnAddCar(String goodsID) {
				if(baseHasNet()) {
					diaLoading.show();
					ApiClient.addGoods2Cart(goodsID, new Handler(new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							if(MyCollect.this == null || MyCollect.this.isFinishing()) {
								return true;
							}
							diaLoading.hide();
							switch (msg.what) {
							case -2:
								Toast.makeText(MyCollect.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
								break;
							case 0:
								int code = StringUtils.toInt(msg.obj.toString(), 0);
								// Any nonzero reply counts as success and raises the badge locally
								// by one. For example, "3" becomes "4", and unreadable badge text
								// is read as 0, so it becomes "1".
								if(code != 0) {
									int cartNum = StringUtils.toInt(tvCartNum.getText().toString(), 0);
									tvCartNum.setText((cartNum + 1) + "");
									ToastMessage("添加到购物车成功");
								}else {
									ToastMessage("添加到购物车失败");
								}
								break;
							case -1:
								Gson gson = new Gson();
								try {
									// The error body is first read as an ErrList. Type "U" shows
									// its content directly, any other non-empty type goes through
									// ApiGetErr.UpdateItemErr, and an empty type shows nothing.
									ErrList err = gson.fromJson(msg.obj.toString(), ErrList.class);
									if(!StringUtils.isEmpty(err.getType())) {
										if("U".equals(err.getType())) {
											ToastMessage(err.getContent());
										}else {
											ToastMessage(ApiGetErr.UpdateItemErr(msg.obj, MyCollect.this));
										}
									}
								} catch (JsonSyntaxException e) {
									try {
										// When the body does not fit ErrList, it is read as a
										// plain JSON object. Only a code of 100 produces the stock
										// toast; other codes or unparsable text show nothing.
										JSONObject jobj = new JSONObject(msg.obj.toString());
										if(jobj.getInt("code") == 100){
											ToastMessage("商品库存不足");
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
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
		});
		
		btn2Cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login; otherwise the main screen opens with
				// argument 3, while btnBack below uses 1.
				if(!WochuApplication.getInstance().isLogin()) {
					UIHelper.showLogin(MyCollect.this);
				}else {
					UIHelper.showMain(MyCollect.this, 3);
				}
			}
		});
		
		colletList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reuses the getListHandler that initListCollect created during onResume.
				refreshData();				
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!WochuApplication.getInstance().isLogin()) {
					UIHelper.showLogin(MyCollect.this);
				}else {
					UIHelper.showMain(MyCollect.this, 1);
				}
			}
		});
	}
	/**
	 * Replaced on each initListCollect call; refreshData always sends whichever instance is
	 * current.
	 */
	private Handler getListHandler;
	
	/**
	 * 获取收藏列表
	 */
	private void initListCollect() {
		getListHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(MyCollect.this == null ||MyCollect.this.isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case -2:
				case -1:
					Toast.makeText(MyCollect.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Gson gson = new Gson();
					// Parsed with a TypeToken so Gson builds a List of Collect objects.
					List<Collect> collects = gson.fromJson(msg.obj.toString(), new TypeToken<List<Collect>>() {}.getType());
					colletdata.clear();
					colletdata.addAll(collects);
					adapter.notifyDataSetChanged();
					// Runs after the adapter is notified, so the list's visibility follows the
					// refreshed contents.
					ViewEmpty(colletdata == null || colletdata.size() <= 0 ? true : false);
					break;

				default:
					break;
				}
				// Called for every message code, so the pull spinner stops even after an error
				// reply.
				colletList.onRefreshComplete();
				return true;
			}
		});
		// When offline, no request is made and the list keeps its previous contents.
		if(baseHasNet()) {
			refreshData();
		}
	}
	
	/**
	 * 获取购物车商品数量
	 */
	private void getCartGoodsCount() {
		// The count is fetched only when the user is logged in and connected. Otherwise, and on an
		// error reply, the badge shows 0.
		if(WochuApplication.getInstance().isLogin() && NetUtils.isConnected(this)) {
			ApiClient.getCartGoodsCount(new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					if(MyCollect.this == null || MyCollect.this.isFinishing()) {
						return true;
					}
					switch (msg.what) {
					case 0:
						tvCartNum.setText(StringUtils.toInt(msg.obj.toString(), 0) + "");
						break;
					case -1:
					case -2:
						tvCartNum.setText(0 + "");
						break;
					default:
						break;
					}
					return true;
				}
			}));
		} else {
			tvCartNum.setText(0 + "");
		}
	}
	
	private void refreshData() {
		// The dialog shown here is hidden by getListHandler when the reply arrives.
		diaLoading.show();
		ApiClient.getCollectList(getListHandler);
	}

}
