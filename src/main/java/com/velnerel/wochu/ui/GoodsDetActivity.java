/*
 * Shows one product's details, fetched by its guid, and lets the user add it to the cart, toggle
 * it as a favorite, share it or open the cart. onCreate reads the guid, initView wires the
 * toolbar, and initData starts the async detail request and, for a logged-in user, the favorite
 * lookup. When details arrive, setInfo enables the add button if stock is positive and places two
 * fragments inside a DragLayout, filling the second only when the user drags to the next page. The
 * favorite state lives in the favorite icon's tag, and whereTo records the last chosen action so
 * onActivityResult can repeat it. Most requests show the loading dialog in onBefore and hide it in
 * onAfter.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.widget.DragLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetActivity extends BaseActivity implements View.OnClickListener {
	private TextView goods_detail_title, countTv;
	private ImageView iv_goods_finish, iv_goods_shopping_cart;
	private Button addBtn, addCartBtn;
	private RelativeLayout bg_goods_top,shared_ll;
	private ImageView favoriteView;
	private GoodsDetInfo goodsDetInfo;
	private DragLayout draglayout;
	private GoodsDetaFragment1 fragment1;
	private GoodsDetaFragment3 fragment3;
	private View sharedView;
	/**
	 * Set from "Id" after a successful favorite call and from "crow" in the favorite lookup, where
	 * a positive value marks the goods as favorited.
	 */
	private int favId;
	private String goodsGuid;
	/**
	 * Last header offset reported by fragment1's color listener; it is stored here but not read in
	 * this class.
	 */
	private float topoffset;
	/**
	 * Last action the user chose among the three constants below. It is set before each login
	 * check so that onActivityResult knows which action to redo. It starts as TO_CART_LIST.
	 */
	private int whereTo = TO_CART_LIST;
	ApiClients apiClients = new ApiClients();
	private static final int TO_CART_LIST = 1;
	private static final int TO_FAVORITE = 2;
	private static final int TO_ADD_CART = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the "goodsGuidA" extra when "goodsGuid" is absent. The intent must carry
		// extras, because getExtras() returns null otherwise and this line throws.
		goodsGuid = getIntent().getExtras().getString("goodsGuid");
		if(goodsGuid == null){
			goodsGuid = getIntent().getExtras().getString("goodsGuidA");
		}
		// The layout must be set before initView, because findViewById finds nothing without it.
		setContentView(R.layout.act_goods_details);
		initView();
		initData();
	}
	
	private void initView(){
		bg_goods_top = (RelativeLayout) findViewById(R.id.bg_goods_top);
		goods_detail_title = (TextView) findViewById(R.id.goods_detail_title);
		iv_goods_finish = (ImageView) findViewById(R.id.iv_goods_finish);
		iv_goods_shopping_cart = (ImageView) findViewById(R.id.iv_goods_shopping_cart);
		addCartBtn = (Button) findViewById(R.id.btn_add_cart);
		favoriteView = (ImageView) findViewById(R.id.favorite_btn);
		shared_ll = (RelativeLayout) findViewById(R.id.shared_ll);
		// The tag starts as false. onClick casts it to Boolean to choose between favorite and
		// cancel, and each successful response flips it.
		favoriteView.setTag(false);
		iv_goods_finish.setOnClickListener(this);
		iv_goods_shopping_cart.setOnClickListener(this);
		addCartBtn.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		shared_ll.setOnClickListener(this);
		// Stays disabled until setInfo sees stock above zero, which also guarantees that fragment1
		// exists before onClick calls goodsNum on it.
		addCartBtn.setEnabled(false);
	}
	
	private void initData(){
		// With a null or empty guid nothing is requested, so the add button stays disabled and
		// sharing does nothing.
		if(goodsGuid != null&& !goodsGuid.equals("")){
			getDet(goodsGuid);
			if(WochuApplication.getInstance().isLogin()){
				isFavorite(goodsGuid);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_cart:
			// fragment1 is only created in setInfo, and this button only becomes enabled there.
			int num = fragment1.goodsNum();
			whereTo = TO_ADD_CART;
			if(isLogin()){
				addCart(goodsGuid, num);
				TCAgent.onEvent(getApplicationContext(),"加入购物车","商品详情");
			}
			break;
		case R.id.iv_goods_finish:
			finish();
			break;
		case R.id.iv_goods_shopping_cart:
			whereTo = TO_CART_LIST;
			if (isLogin()) {
				intentTo(this,MyCartActivity.class);
				// Closes this screen once the cart screen was opened.
				finish();
			}
			break;
		case R.id.shared_ll:
			TCAgent.onEvent(getApplicationContext(),"分享");
			share();
			break;
		case R.id.favorite_btn:
			whereTo = TO_FAVORITE;
			if (isLogin()) {
				// A false tag sends the favorite request and a true tag sends the cancel request.
				boolean isFav = (Boolean) v.getTag();
				if (!isFav) {
					favorite(goodsGuid);
				} else {
					cancelFavorite(goodsGuid);
				}
			}
			// The event is logged even when isLogin() returns false and no request is sent.
			TCAgent.onEvent(this,"收藏");
			break;
		default:
			break;
		}
	}
	
	void share() {
		// Sharing works only after the details have loaded with a picture URL; before that the
		// click has no effect.
		if (goodsDetInfo != null && goodsDetInfo.getPicUrl() != null) {
			// The share link is the mall's goods page with the guid appended as the goodsId
			// parameter.
			String url = "http://mall.example/h5/mall/goodsDetail.html?goodsId=" + goodsGuid;
			String title = goodsDetInfo.getGoodsName() + getResources().getString(R.string.share_about_title_add);
			String desc = getResources().getString(R.string.share_about_description_add);
			String imgUrl = goodsDetInfo.getPicUrl();
			showShareDialog(url, title, desc, imgUrl);
		}
	}
	
	/**
	 * 套餐页面
	 */
	void toCombine(){
		if(goodsGuid != null){
			Intent intent = new Intent(this,CombineActivity.class);
			intent.putExtra("goodsGuid", goodsGuid);
			startActivity(intent);
		}
	}

	
	/**
	 * Posts the body {"favorite":{"type":0,"targetId":id}} as text/json; type 0 matches the type
	 * used by the isFavorite lookup.
	 */
	private void favorite(String targetId){
		JSONObject json = new JSONObject();
		JSONObject jsonSub = new JSONObject();
		try {
			jsonSub.put("type", 0);
			jsonSub.put("targetId", targetId);
			json.put("favorite", jsonSub);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The login check is repeated here, so a direct call without a session sends nothing.
		if(baseHasNet()&&isLogin()){
			OkHttpClientManager.postAsyn(apiClients.favoriteGoods(),
					json.toString(), MediaType.parse("text/json"),new OkHttpClientManager.ResultCallback<String>() {
						
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							GoodsDetActivity.this.showLoadingDialog("");
						}
						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
						}
						@Override
						public void onResponse(String responseText) {
							try {
								JSONObject result = new JSONObject(responseText);
								// Success needs hasError false and a "data" object. A missing "data" key
								// throws and falls through to the failure toast.
								boolean hasError = result.getBoolean("hasError");
								JSONObject data = result.getJSONObject("data");
								if(!hasError&&data != null){
									// Keeps the new favorite record's id; the cancel request below
									// is built from the goods guid, not from this id.
									favId = data.getInt("Id");
									favoriteView.setImageResource(R.drawable.favorited_icon);
									favoriteView.setTag(true);
									ToastCheese("收藏成功");
								}else{
									ToastCheese("收藏失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastCheese("收藏失败");
							}
						}
						@Override
						public void onAfter() {
							super.onAfter();
							GoodsDetActivity.this.hideLoadingDialog();
						}
					});
		}
	}
	
	
	/**
	 * Sends a GET built from the goods guid. It needs the same hasError false plus "data" object
	 * shape as favorite, and on success it restores the empty icon and sets the tag back to false.
	 */
	private void cancelFavorite(String goodsGuid){
		
		if(baseHasNet() && isLogin()){
			OkHttpClientManager.getAsyn(apiClients.delFavorite(goodsGuid), new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					GoodsDetActivity.this.showLoadingDialog("");
				}

				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(String responseText) {
					try {
						JSONObject result = new JSONObject(responseText);
						boolean hasError = result.getBoolean("hasError");
						JSONObject data = result.getJSONObject("data");
						if (!hasError && data != null) {
							favoriteView.setImageResource(R.drawable.favorite_icon);
							favoriteView.setTag(false);
							ToastCheese("取消收藏");
						} else {
							ToastCheese("取消失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastCheese("取消失败");
					}

				}

				@Override
				public void onAfter() {
					super.onAfter();
					GoodsDetActivity.this.hideLoadingDialog();

				}
			});
		}
		
	}
	
	/**
	 * Uses JSONUtil getters instead of the throwing org.json calls, so a missing field does not
	 * reach a catch block.
	 */
	private void isFavorite(String goodsId) {
		if (goodsId != null && baseHasNet()) {
			OkHttpClientManager.getAsyn(
					apiClients.isFavorite(0, goodsId),
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							GoodsDetActivity.this.showLoadingDialog("");
						}

						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
						}

						@Override
						public void onResponse(String responseText) {
							JSONObject json = JSONUtil
									.getJSONObject(responseText);
							if (json != null) {
								boolean hasError = JSONUtil.getBoolean(json,
										"hasError");
								JSONObject data = JSONUtil.getJSONObject(json,
										"data");
								if(data != null){
									// favId is overwritten from "crow" even when hasError is true.
									// Only a positive value with no error marks the icon as
									// favorited; zero leaves the icon and tag as they were rather
									// than clearing them.
									favId = JSONUtil.getInt(data,"crow");
									if (!hasError && data != null) {
										if(favId >0){
										favoriteView.setImageResource(R.drawable.favorited_icon);
										favoriteView.setTag(true);
										}
									}
								}
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
							GoodsDetActivity.this.hideLoadingDialog();
						}
					});
		}
	}
	/**
	 * The body is an array holding one entry. For example, guid "g1" with a quantity of 2 posts
	 * [{"goodsGuid":"g1","count":2}]. Nothing is sent until the details are loaded.
	 */
	public void addCart(String goodsGuid, int cnt) {
		if (goodsDetInfo != null && goodsGuid != null && !goodsGuid.equals("")){
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();
			try {
				json.put("goodsGuid", goodsGuid);
				json.put("count", cnt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
			if (baseHasNet() && isLogin()) {
				OkHttpClientManager.postAsyn(apiClients.addCart(), array.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						GoodsDetActivity.this.showLoadingDialog("");
					}

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						GoodsDetActivity.this.hideLoadingDialog();
					}

					@Override
					public void onResponse(BaseBean<OneCartInfo> response) {
						if (response.isHasError()) {
							// Error codes 001, 002 and 003 only toast the server message and stop.
							// Any other error opens the CartUtils add-time dialog and then
							// continues to the success check below.
							if (response.getErrorCode().equals("001")
									|| response.getErrorCode().equals("002")
									|| response.getErrorCode().equals("003")) {
								ToastCheese(response.getErrorMessage());
								return;
							} else {
								CartUtils.showAddTimeDialog(GoodsDetActivity.this, response.getErrorCode(),
										response.getErrorMessage());
							}
						}
						// The success toast appears only when the returned cart entry has a
						// positive id.
						if (response != null && response.getData() != null
								&& response.getData().getId() > 0) {
							ToastCheese(getResources().getString(R.string.str_one_key_add_success));
						}
					}
				});
			}
		}
	}
	
	
	/**
	 * Unlike the other requests, this one shows no loading dialog in onBefore or onAfter.
	 */
	private void getCartCount() {
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.getCartCount(),
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
						}

						@Override
						public void onError(Request request, Exception e) {
							e.printStackTrace();
						}

						@Override
						public void onResponse(String responseText) {
							JSONObject json = JSONUtil
									.getJSONObject(responseText);
							if (json != null) {
								boolean hasError = JSONUtil.getBoolean(json,
										"hasError");
								JSONObject data = JSONUtil.getJSONObject(json,
										"data");
								if (!hasError && data != null) {
									int cnt = JSONUtil.getInt(data, "count");
									// The count is shown and broadcast with action
									// "com.velnerel.wochu.cart.count" under the extra "cart_count".
									// Negative counts are ignored.
									if (cnt >= 0) {
										ToastCheese(cnt + "");
										Intent intent = new Intent(
												"com.velnerel.wochu.cart.count");
										intent.putExtra("cart_count", cnt);
										getBaseContext().sendBroadcast(intent);
									}
								}
							}
						}

						@Override
						public void onAfter() {
							super.onAfter();
						}
					});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with request code TO_ADD_CART and RESULT_OK is handled, and whereTo then
		// picks the action to redo. Here the cart list opens without finishing this screen, while
		// the toolbar click does finish it.
		if(requestCode == TO_ADD_CART&&resultCode == RESULT_OK){
			switch (whereTo) {
			case TO_CART_LIST:
				intentTo(this,MyCartActivity.class);
				break;
			case TO_FAVORITE:
				isFavorite(goodsGuid);
				break;
			case TO_ADD_CART:
				// Re-reads the quantity from fragment1, so this branch relies on setInfo having
				// run.
				int num = fragment1.goodsNum();
				addCart(goodsGuid, num);
				break;
			default:
				break;
			}
		}
		
	}

    private void getDet(String goodsId) {
    	OkHttpClientManager.getAsyn(apiClients.getGoodsDet(goodsId), new OkHttpClientManager.ResultCallback<BaseBean<GoodsDetInfo>>() {

    		@Override
    		public void onBefore(Request request) {
    			super.onBefore(request);
    			GoodsDetActivity.this.showLoadingDialog("");
    		}

    		@Override
    		public void onError(Request request, Exception e) {
    			e.printStackTrace();
    		}

    		@Override
    		public void onResponse(BaseBean<GoodsDetInfo> response) {

    			// On error goodsDetInfo stays null, so share and addCart remain inert and the
    			// fragments are never added.
    			if (response.isHasError()) {
    				ToastCheese(response.getErrorMessage());
    			} else {
    				goodsDetInfo = response.getData();
    				setInfo();
    			}

    		}

    		@Override
    		public void onAfter() {
    			super.onAfter();
    			GoodsDetActivity.this.hideLoadingDialog();
    		}

    	});

    }
    protected void setInfo() {
    	// Stock of zero or below leaves the add button disabled, while the fragments are still
    	// shown.
    	int goodsStock = goodsDetInfo.getGoodsStock();
    	
    	if (goodsStock > 0) {
    		addCartBtn.setEnabled(true);
    	}
    	fragment1 = GoodsDetaFragment1.getInstance(goodsDetInfo);
    	fragment3 = new GoodsDetaFragment3();
    	// The response can arrive after the activity has saved its state. commitAllowingStateLoss
    	// avoids the IllegalStateException that commit() would throw in that case.
    	getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment3)
    	.commitAllowingStateLoss();
    	
    	// fragment3 receives the goods data lazily, only when DragLayout reports a drag to the
    	// next page.
    	DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
    		
    		@Override
    		public void onDragNext() {
    			fragment3.initFagment(goodsDetInfo);
    		}
    	};
    	draglayout = (DragLayout) findViewById(R.id.draglayout);
    	draglayout.setNextPageListener(nextIntf);
    	fragment1.setTopColorChangeListener(new GoodsDetaFragment1.TopColorChangeListener() {
    		
    		@Override
    		public void TopChange(float offset) {
    			topoffset = offset;
    			// The offset becomes the title's alpha. For example, 0.5 gives (int) 127.5 = 127,
    			// so the title is half-visible in color (155,128,0). An offset of zero or below
    			// makes the title fully transparent.
    			if (offset > 0) {
    				goods_detail_title.setTextColor(Color.argb(
    						(int) (offset * 255), 155, 128, 0));
    			} else {
    				goods_detail_title.setTextColor(Color.parseColor("#00000000"));
    			}
    			// Only when the offset is exactly zero does the bar become fully transparent
    			// black. Otherwise it is gray 71 with the same alpha, so 0.2 gives alpha 51.
    			if (offset * 255 == 0) {
    				bg_goods_top.setBackgroundColor(Color.argb(
    						(int) (offset * 255), 0, 0, 0));
    			} else {
    				bg_goods_top.setBackgroundColor(Color.argb(
    						(int) (offset * 255), 71, 71, 71));
    			}
    		}
    	});
    }
}
