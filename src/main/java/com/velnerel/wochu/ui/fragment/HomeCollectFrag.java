/*
 * Shows the user's favourite goods in a pull-to-refresh list with a cart count badge, and lets
 * each row add its goods to the cart or remove it from the favourites. Server calls go through
 * ApiClient and answer on Handlers that take msg.what 0 as the result and -1 or -2 as errors; each
 * handler first checks that the activity is still alive. initListCollect only prepares
 * getListHandler, and the list is loaded by refreshData, which uses that handler, so refreshData
 * must come after initData. Adding to the cart raises the badge locally and passes the new count
 * to OnCartAddListener.
 */
package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.pellevo.wochu.adapter.ColletAdapter;
import com.pellevo.wochu.base.BaseFragmentV4;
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
 * 首页-我的收藏
 */
public class HomeCollectFrag extends BaseFragmentV4 {

	private TextView tvTitle;
	private TextView tvEmpty;
	private TextView tvCartNum;
	private ImageButton btn2Cart;
	private Button btnGotoHome;
	private PullToRefreshListView colletList;
	private ColletAdapter adapter;
	/**
	 * The same list object is given to the adapter; results are copied into it rather than
	 * replacing it, so the adapter sees them.
	 */
	private List<Collect> colletdata = new ArrayList<Collect>();
	private Handler getListHandler;

	/**
	 * Optional; when it is null, a cart count change shows only in this fragment.
	 */
	private OnCartAddListener mOnCartListener = null;

	public void setOnCartAddListener(OnCartAddListener onCartListener) {
		this.mOnCartListener = onCartListener;
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_my_collect, container, false);
	}

	@Override
	public void initView(View currentView) {
		tvTitle = (TextView) currentView.findViewById(R.id.collect_tv_title);
		tvTitle.setText(getString(R.string.my_collect));

		tvEmpty = (TextView) currentView.findViewById(R.id.collect_tv_collect_empty);
		btnGotoHome = (Button) currentView.findViewById(R.id.collect_btn_goto_home);
		tvCartNum = (TextView) currentView.findViewById(R.id.collect_tv_cart_num);
		btn2Cart = (ImageButton) currentView.findViewById(R.id.collect_img_cart_btn);

		colletList = (PullToRefreshListView) currentView.findViewById(R.id.collect_list_collet);
		colletList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new ColletAdapter(fatherActivity, colletdata);
		colletList.setAdapter(adapter);
	}

	@Override
	public void initData() {
		initListCollect();
		getCartGoodsCount();
	}

	@Override
	public void initListener() {
		adapter.setmListener(new ColletAdapter.OnAddCarClickListener() {

			@Override
			public void OnAddCar(String goodsId) {
				if (baseHasNet()) {
					diaLoading.show();
					ApiClient.addGoods2Cart(goodsId, new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							// If the activity is gone or finishing, the message is dropped and no
							// view or dialog is touched.
							if (getActivity() != null && !getActivity().isFinishing()) {
								diaLoading.hide();
							} else {
								return true;
							}
							switch (msg.what) {
							case 0:
								// msg.obj is read as an integer code, with unreadable text
								// counting as 0; any non-zero code is treated as success.
								int code = StringUtils.toInt(msg.obj.toString(), 0);
								if (code != 0) {
									// The badge is raised from its shown text instead of being
									// fetched again: if it shows 3, it becomes 4 and onCartAdd
									// receives 4.
									int cartNum = StringUtils.toInt(tvCartNum.getText().toString(), 0);
									tvCartNum.setText("" + (cartNum + 1));
									ToastMessage("添加到购物车成功");
									if(mOnCartListener != null) {
										mOnCartListener.onCartAdd(cartNum + 1);
									}
								} else {
									ToastMessage("添加到购物车失败");
								}
								break;
							case -1:
								try {
									// The error text is first read as an ErrList: type U shows its
									// content directly, other types go through ApiGetErr, and an
									// empty type shows nothing.
									ErrList err = new Gson().fromJson(msg.obj.toString(), ErrList.class);
									if (!StringUtils.isEmpty(err.getType())) {
										if ("U".equals(err.getType()))
											ToastMessage(err.getContent());
										else
											ToastMessage(ApiGetErr.UpdateItemErr(msg.obj, getActivity()));
									}
								} catch (JsonSyntaxException e) {
									// If the text is not an ErrList, it is read as a JSON object,
									// where code 100 means out of stock; any other code or
									// unreadable text shows nothing.
									try {
										JSONObject json = new JSONObject(msg.obj.toString());
										if (json.getInt("code") == 100) {
											ToastMessage("商品库存不足");
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
								break;
							case -2:
								Toast.makeText(fatherActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
								break;
							}
							return true;
						}
					}));
				}
			}

			@Override
			public void OnDelCollet(String goodsId) {
				if (!NetUtils.isConnected(fatherActivity)) {
					ToastMessage(getString(R.string.net_no));
				} else {
					diaLoading.show();
					// Passes 0 on this remove path; on success, the list and the badge are
					// reloaded through refreshData when online.
					ApiClient.collectAction(goodsId, 0, new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							if (getActivity() != null && !getActivity().isFinishing()) {
								diaLoading.hide();
							} else {
								return true;
							}
							switch (msg.what) {
							case 0:
								boolean isSuccess = (Boolean) msg.obj;
								if (isSuccess) {
									ToastMessage("取消收藏成功");
									if (baseHasNet()) {
										refreshData();
									}
								} else {
									ToastMessage("取消收藏失败");
								}
								break;
							case -1:
							case -2:
								Toast.makeText(fatherActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
								break;
							}
							return true;
						}
					}));
				}
			}
		});

		// Pulling down from the top reloads both the list and the cart count.
		colletList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

		});
	}

	// 没有收藏时显示的项
	private void ViewEmpty(boolean isEmpty) {
		// The empty text and the home button replace the list when nothing is saved; with items,
		// the title gets the count, so three items show the title followed by (3).
		tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		btnGotoHome.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		colletList.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);

		if (!isEmpty) {
			tvTitle.setText(getString(R.string.my_collect) + "(" + colletdata.size() + ")");
		} else {
			tvTitle.setText(getString(R.string.my_collect));
		}

	}

	// 初始化收藏列表
	private void initListCollect() {
		// The handler is stored here and reused by every refreshData call; no request is sent at
		// this point.
		getListHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					diaLoading.hide();
				} else {
					return true;
				}
				switch (msg.what) {
				case 0:
					Gson gson = new Gson();
					// The parsed result replaces the previous contents in full, and an empty array
					// switches to the empty views.
					List<Collect> collects = gson.fromJson(msg.obj.toString(), new TypeToken<List<Collect>>() {
					}.getType());

					colletdata.clear();
					colletdata.addAll(collects);
					adapter.notifyDataSetChanged();
					ViewEmpty(colletdata == null || colletdata.size() <= 0);
					break;
				case -1:
				case -2:
					Toast.makeText(fatherActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
				// Runs for success and errors alike, so the pull indicator stops for every message
				// that reaches the switch.
				colletList.onRefreshComplete();
				return true;
			}
		});

	}

	// 显示购物车中的商品数量
	private void getCartGoodsCount() {
		// Users who are logged out or offline see 0 without any request being sent.
		if (WochuApplication.getInstance().isLogin() && NetUtils.isConnected(fatherActivity)) {
			ApiClient.getCartGoodsCount(new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Only the liveness check is done here, because this call shows no loading
					// dialog that would need hiding.
					if (getActivity() != null && !getActivity().isFinishing()) {
					} else {
						return true;
					}
					switch (msg.what) {
					case 0:
						tvCartNum.setText("" + StringUtils.toInt(msg.obj.toString(), 0));
						break;
					case -1:
					case -2:
						// Errors reset the badge to 0 instead of keeping the old value.
						tvCartNum.setText("0");
						break;
					}
					return true;
				}
			}));
		} else {
			tvCartNum.setText("0");
		}
	}

	public void refreshData() {
		// The dialog shown here is hidden by getListHandler when the list result arrives.
		diaLoading.show();
		ApiClient.getCollectList(getListHandler);
		getCartGoodsCount();
	}


	// 接口回调
	public interface OnCartAddListener {
		/**
		 * Receives the badge count after a successful add.
		 */
		public void onCartAdd(int count);
	}

}
