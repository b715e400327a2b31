/*
 * Hosts web pages in the WebView from BaseWebActivity and turns marker strings inside URLs into
 * native screens, cart actions, sharing and login. onCreate registers on the EventBus and decodes
 * the URL extra; initView then sets up the title bar and hands the URL to initWebView. handleUrl,
 * overridden from the base class, looks for markers in a fixed order and passes the URL to helpers
 * that cut parameter values out by plain string search. A login-success event reloads the page
 * with a token. Image picking for page file inputs keeps a pending callback in uploadMessage or
 * uploadMessageAboveL, and onActivityResult answers it.
 */
package com.velnerel.wochu.ui.common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseWebActivity;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.ccb.CcbBean;
import com.velnerel.wochu.ccb.MainActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.goods.view.SubCategoryAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.main.CameraActivity;
import com.velnerel.wochu.ui.activity.main.ResultHolder;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;
import com.velnerel.wochu.ui.dialog.ChoicePhotosDialog;
import com.velnerel.wochu.utils.EncodeUtils;
import com.velnerel.wochu.utils.FileUtil;
import com.velnerel.wochu.utils.FormatUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能: 活动页
 */
public class WebviewAct extends BaseWebActivity implements View.OnClickListener {

	private String intentUrl;
	private String intentTitle;

	/** The ll_back. */
	private LinearLayout mLl_back;

	/** The tv_title. */
	private TextView mTv_title;

	/** The tv_control. */
	private TextView mTv_control;

	private String shareUrl;

	public static final String WEBVIEW_URL = "webview_url";
	public static final String WEBVIEW_TITLE = "webview_title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_view_layout);
		// Registering lets reloadGroupAct receive events tagged login_webview_success.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();

		try {
			// The extra is URL-decoded once, so "a%26b" becomes "a&b". If decoding throws,
			// intentTitle stays unset as well, because it is read inside the same try.
			intentUrl = URLDecoder.decode(intent.getStringExtra(WEBVIEW_URL),"UTF-8");
			intentTitle = intent.getStringExtra(WEBVIEW_TITLE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		initView();
	}

	private void intentToLogin(){
		isLogin(true);
	}

	private void initView() {

		mWebView = (WebView) findViewById(R.id.web_view);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		mHeadView = findViewById(R.id.rl_title);
		// Bind click listeners
		mWebView.getSettings().setTextZoom(100);
		mLl_back.setOnClickListener(this);
		mHeadViewTitle = (TextView) findViewById(R.id.tv_title);
		// Without a title extra the bar shows the app name.
		if(!TextUtils.isEmpty(intentTitle)) {
			mHeadViewTitle.setText(intentTitle);
		} else {
			mHeadViewTitle.setText(getString(R.string.app_name));
		}
		mTv_control = (TextView) findViewById(R.id.tv_control);
		mTv_control.setVisibility(View.INVISIBLE);
		// This must run after the default title is set. An activityTitle query parameter then
		// replaces that title, e.g. "?activityTitle=Sale" shows "Sale", and without the parameter
		// the whole header is hidden.
		initTitle(intentUrl);
		initWebView(mWebView,intentUrl);


	}


	/**
	 * webview title 动态获取
	 * @param url
	 */
	private void initTitle(String url) {
		// For a null or empty URL the header keeps its current visibility and title.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (!TextUtils.isEmpty(uri.getQueryParameter("activityTitle"))) {
				mHeadView.setVisibility(View.VISIBLE);
				mHeadViewTitle.setText(uri.getQueryParameter("activityTitle"));
			} else {
				mHeadView.setVisibility(View.GONE);
			}

		}
	}


	/**
	 * 加入购物车
	 *
	 * @param url
	 */
	public void addCart(String url) {
		// Takes the value between "goodsId=" and the next "&", or the end of the URL. For
		// "x#addToCart?goodsId=123&n=2" the value starts 8 characters past the key and ends at the
		// "&", giving "123". One unit is then added to the cart. A missing key or an empty value
		// adds nothing.
		int spl = "goodsId=".length();
		int index = url.indexOf("goodsId=");
		if (index < 0) {
			return;
		}
		int end = url.indexOf("&", index + spl);
		if (end < 0) {
			end = url.length();
		}
		String substring = url.substring(index + spl, end);
		if (substring == null || "".equals(substring)) {
			return;
		}

		CartBO.getInstance().addCart(this, substring, 1);
	}

	/**
	 * 处理webview 跳转的 url 分享,商品详情,加入购物车
	 *
	 * @param url
	 */
	@Override
	protected void handleUrl(String url) {
		// contains matches anywhere in the URL and only the first matching branch runs, so the
		// order below decides. For example, a URL holding both "#addToCart" and "#goodsDetail"
		// only adds to the cart.
		super.handleUrl(url);
		if (!url.isEmpty()) {

			if (url.contains("#acshare")) {
				// 分享
				doWeixinShareTask(url);
			} else if (url.contains("#acback")) {
				finish();
			} else if (url.contains("#addToCart")) {
				addCart(url);

			} else if (url.contains("#accart")) {
				toCart();

			} else if (url.contains("#goodsDetail")) {
				toDet(url);

			}else if (url.contains("#packageList")) {
				toPackageList();

			}else if (url.contains("#packageDetail")) {
				toPackageDetail(url);

			}else if (url.contains("#preSellGoods")) {
				toPreSellGoods(url);

			} else if (url.contains("#goRecharge")) {
				toRechargePage(url);

			}else if(url.contains("needToLogin")){
				// This marker has no '#', so it also matches when "needToLogin" appears inside a
				// query value.
				intentToLogin();
			}else if(url.contains("#goodsList")) {
				intentGoodsList(url);
			}else if(url.contains("#secondCategory")) {
				intentSecondCategory(url);
			} else if (url.contains("#order")) {
				new PayResultHandle(this).intentToOrderDetailRec();
			} else if(url.contains("#home")) {
				Intent intent = new Intent(this, MainAct.class);
				// MainAct receives currentPos = 1.
				intent.putExtra("currentPos", 1);
				startActivity(intent);
			} else if (url.contains("#share")) {
				getShareUrl(1);
			} else if (url.contains("#ccb")) {
				getCcbUlr();
			}
		}
	}


	private void getCcbUlr() {
		// Runs only when the user is logged in. The request carries the login guid and a fresh
		// random UUID each time, and the loading dialog is hidden on both error and response. Only
		// statusCode "200", compared as a string, opens MainActivity with the returned URL in the
		// "ccb" extra and closes this page. Any other status just dismisses the dialog.
		if(isLogin()) {
			showLoadingDialog("");
			OkHttpClientManager.getAsyn(new ApiClients().getCcbUrl(
					Util.getMyApplication(this).getLoginInfo().getGuid(),
					UUID.randomUUID().toString()), new OkHttpClientManager.ResultCallback<BaseBeanNew<CcbBean>>() {
				@Override
				public void onError(Request request, Exception e) {
					hideLoadingDialog();
				}

				@Override
				public void onResponse(BaseBeanNew<CcbBean> response) {
					hideLoadingDialog();
					if ("200".equals(response.getStatusCode())) {
						Intent intent = new Intent(WebviewAct.this, MainActivity.class);
						intent.putExtra("ccb", response.getData().getUrl());
						startActivity(intent);
						finish();
					}
			}
        });
		}
	}

	/**
	 * The keys must appear in the order title, categoryId, position, because each value is cut up
	 * to the index of the next key. For "...&title=Fruit&categoryId=12&position=3" this gives
	 * "Fruit", 12 and 3. A non-numeric id or position becomes 0.
	 */
	private void intentSecondCategory(String url) {
		String regexTitle = "&title";
		String regexCateGoodsId = "&categoryId";
		String regexPosition = "&position";
		if(url.contains(regexTitle)&&url.contains(regexCateGoodsId)&&url.contains(regexPosition)) {
			int indexTitle = url.indexOf(regexTitle);
			int indexCategoryId = url.indexOf(regexCateGoodsId);
			int indexPosition = url.indexOf(regexPosition);
			// +1 skips the '=' after each key
			String subTitle = url.substring(indexTitle + regexTitle.length() + 1, indexCategoryId);
			String title = EncodeUtils.toUtf8(subTitle);
			String subCategoryId = url.substring(indexCategoryId + regexCateGoodsId.length() + 1, indexPosition);
			int categoryId = StringUtils.toInt(subCategoryId, 0);
			String subPosition = url.substring(indexPosition + regexPosition.length() + 1);
			int position = StringUtils.toInt(subPosition, 0);
			if(!TextUtils.isEmpty(title)) {
				Intent intent = new Intent(this, SubCategoryAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putInt("categoryId",categoryId);
				bundle.putInt("myPosition",position);
				intent.putExtras(bundle);
				// REORDER_TO_FRONT brings an existing SubCategoryAct instance forward instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}else {
				ToastCheese(getString(R.string.data_empty));
			}
		}else {
			// This toast appears when any one of the three keys is missing.
			ToastCheese(getString(R.string.data_error));
		}

		}

	/**
	 * Everything after "&keywords=" up to the end of the URL becomes the keyword, so it must be
	 * the last parameter. For "...&keywords=apple" the keyword is "apple". It is passed to
	 * ActivitiesAct wrapped in an ActivitiesInfo.
	 */
	private void intentGoodsList(String url) {
		String regex = "&keywords";
		if(url.contains(regex)){
			int index = url.indexOf(regex);
			// +1 skips the '=' after the key
			String substring = url.substring(index + regex.length() + 1);
			String keyword = EncodeUtils.toUtf8(substring);
			if(!TextUtils.isEmpty(keyword)) {
				Intent intent = new Intent(this, ActivitiesAct.class);
				Bundle bundle = new Bundle();
				ActivitiesInfo activitiesInfo = new ActivitiesInfo(keyword);
			bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD",activitiesInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				ToastCheese(getString(R.string.data_empty));
			}
		}else {
			ToastCheese(getString(R.string.data_error));
		}


	}

	/**
	 * to充值页面
	 * @param url
	 */
	private void toRechargePage(String url) {
		// When isLogin() is false, nothing opens here.
		if(isLogin()){
			startActivity(new Intent(this,WochuRechargeAct.class));
		}
	}


	/**
	 * 到预售活动商品
	 * @param url
	 */
	private void toPreSellGoods(String url){
	}


	/**
	 * 到组合包详情
	 * @param url
	 */
	private void toPackageDetail(String url) {
		// Takes everything after "&packageId=" to the end of the URL, so "...&packageId=57" opens
		// package 57. A non-numeric value or an id of 0 maps to 0, and nothing opens.
		String split = "&packageId=";

		String packageId = url.substring(url.indexOf(split) + split.length(), url.length());
		int packageId2 = StringUtils.toInt(packageId, 0);
		if(packageId2 == 0) {
			return;
		}
		Intent intent = new Intent(this, OptionalPackageDetailAct.class);
		Bundle bundle = new Bundle();
		bundle.putInt("packageId",packageId2);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * 到组合包列表
	 */
	private void toPackageList(){
		Intent intent = new Intent(this,OptionalPackageAct.class);
		startActivity(intent);
	}



	/**
	 * 到购物车
	 */
	void toCart() {
		intentTo(this, MyCartActivity.class);
	}

	/**
	 * 到商品详情
	 */
	void toDet(String url) {
		// The guid is everything after "goodsId=" to the end of the URL, so goodsId has to be the
		// last parameter.
		String split = "goodsId=";

		String goodsGuid = url.substring(url.indexOf(split) + split.length());
		if (goodsGuid == null) {
			return;
		}

	Intent intent = new Intent(this, GoodsDetActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("goodsGuid", goodsGuid);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	private void doWeixinShareTask(String url) {

		String strShareUrl = "", title = "", desc = "", imageUrl = "";
		String arg = "";
		String[] list = url.split("&");
		for (String string : list) {
			if (string.contains("url=")) {

				strShareUrl = EncodeUtils.toUtf8(string.substring(4));

			} else if (string.contains("icon=")) {
				imageUrl = EncodeUtils.toUtf8(string.substring(5));
			} else if (string.contains("title=")) {
				title = EncodeUtils.toUtf8(string.substring(6));
			} else if (string.contains("desc=")) {
				desc = EncodeUtils.toUtf8(string.substring(5));
			} else if (!string.contains("#acshare")) {
				arg += EncodeUtils.toUtf8("&" + string);
			}
		}

		String LinkUrl = strShareUrl + arg;
		// Without a network the share dialog is skipped and a no-network toast appears.
		if (baseHasNet()) {

			if (LinkUrl == null || imageUrl == null) {
				ToastCheese(getResources().getString(
						R.string.share_to_weixin_failed));
				return;
			}
			showShareDialog(LinkUrl, title, desc, imageUrl);
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    @Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.ll_back:
			// Unlike CommonWvAct, the back tap goes to the base class's goBackOrFinish instead of
			// closing at once.
			goBackOrFinish();
			break;

		default:
			break;
		}
	}



	@Subscriber(tag = "login_webview_success")
	 private void reloadGroupAct(int event) {
		// Only event value 1 reloads the page. tempUrl is preferred when it is non-empty,
		// otherwise initUrl is used, and initToken runs on the same URL before each load.
		if (event == 1) {
			if(mWebView!=null) {
				if(TextUtils.isEmpty(tempUrl)) {
					initToken(initUrl);
					VdsAgent.loadUrl(mWebView, initUrl);
				} else {
					initToken(tempUrl);
					VdsAgent.loadUrl(mWebView, tempUrl);
				}
			}
		}
	}

	/**
	 * These request codes let onActivityResult tell gallery results from camera results.
	 */
	private int FILE_CHOOSER_RESULT_CODE = 4324;
	private int OPEN_CAMERA__RESULT_CODE = 4325;
	/**
	 * uploadMessage takes a single Uri and uploadMessageAboveL takes an array. onActivityResult
	 * checks the array callback first.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	/**
	 * Offers album or camera. Dismissing or cancelling answers any pending callback with null and
	 * clears it, so the page's file input gets a reply. The album choice opens an image-only
	 * ACTION_GET_CONTENT chooser.
	 */
	private void openImageChooserActivity() {
		final ChoicePhotosDialog dialog = new ChoicePhotosDialog(this);
		dialog.addChoiceListener(new ChoicePhotosDialog.ChoicePhotoListener() {
			@Override
			public void onDismiss() {
				dialog.dismiss();

				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				if (uploadMessageAboveL != null) {
					uploadMessageAboveL.onReceiveValue(null);
					uploadMessageAboveL = null;
				}
			}

			@Override
			public void onCancel() {

				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				if (uploadMessageAboveL != null) {
					uploadMessageAboveL.onReceiveValue(null);
					uploadMessageAboveL = null;
				}

			}

			@Override
			public void openAlbum() {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "Image Chooser"),
						FILE_CHOOSER_RESULT_CODE);
				dialog.dismiss();

			}

			@Override
			public void openCamera() {
				Intent intent = new Intent(WebviewAct.this, CameraActivity.class);
				startActivityForResult(intent, OPEN_CAMERA__RESULT_CODE);
				dialog.dismiss();
			}

		});

		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Both branches return early when no callback is pending.
		if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			if (uploadMessage == null && uploadMessageAboveL == null) {
				return;
			}

			if (uploadMessageAboveL != null) {
				chooseAbove(resultCode, intent);

			} else if (uploadMessage != null) {

				if (null == intent) {
					uploadMessage.onReceiveValue(null);
					return;
				}
				Uri result = intent.getData();
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}

		} else if (requestCode == OPEN_CAMERA__RESULT_CODE) {
			if (uploadMessage == null && uploadMessageAboveL == null) {
				return;
			}

			if (uploadMessageAboveL != null) {
				openCameraResult(resultCode, intent);
			} else if (uploadMessage != null) {
				openCameraResultBellow(resultCode, intent);
			}

		}
	}

	/**
	 * An OK result with a data Uri is sent as a one-element array, and an OK result with a null
	 * data Uri sends null. An OK result with no intent falls back to imageUri from the base class.
	 * Any other result code sends null and clears the callback.
	 */
	private void chooseAbove(int resultCode, Intent intent) {
		if (RESULT_OK == resultCode) {
			if (intent != null) {
				Uri result = intent.getData();
				if (result != null) {

					Uri[] results = new Uri[] { result };

					uploadMessageAboveL.onReceiveValue(results);
				} else {
					uploadMessageAboveL.onReceiveValue(null);
				}
			} else {
				Log.e("WangJ","自定义结果："+imageUri.toString());
				uploadMessageAboveL.onReceiveValue(new Uri[] { imageUri });
			}
		} else {
			uploadMessageAboveL.onReceiveValue(null);
			uploadMessageAboveL = null;
		}
	}

	/**
	 * The captured image bytes come from ResultHolder. They are decoded to a Bitmap and saved
	 * under a name built from the current time, and the file's Uri is sent as a one-element array.
	 * Missing bytes or a non-OK result send null instead.
	 */
	void openCameraResult(int resultCode, Intent intent) {
		if (RESULT_OK == resultCode) {
			byte[] image = ResultHolder.getImage();
			if (image == null) {
				uploadMessageAboveL.onReceiveValue(null);
				uploadMessageAboveL = null;
			} else {
				Bitmap bmp = BitmapFactory.decodeByteArray(image, 0,
						image.length);
				String path = FileUtil.saveBitmap("WoChu", FormatUtils.nowTime(), bmp);
				File file = new File(path);
				Uri result = Uri.fromFile(file);
				Uri[] results = new Uri[] { result };
				uploadMessageAboveL.onReceiveValue(results);
				uploadMessageAboveL = null;
			}
		} else {
			uploadMessageAboveL.onReceiveValue(null);
			uploadMessageAboveL = null;
		}

	}

	/**
	 * Same flow as openCameraResult, but the saved file's Uri goes to the single-Uri callback.
	 */
	void openCameraResultBellow(int resultCode, Intent intent) {
		if (RESULT_OK == resultCode) {
			byte[] image = ResultHolder.getImage();
			if (image == null) {
				uploadMessage.onReceiveValue(null);
			} else {
				Bitmap bmp = BitmapFactory.decodeByteArray(image, 0,
						image.length);
				String path = FileUtil.saveBitmap("WoChu", FormatUtils.nowTime(), bmp);
				File file = new File(path);
				Uri result = Uri.fromFile(file);

				uploadMessage.onReceiveValue(result);
				uploadMessage = null;

			}
		} else {
			uploadMessage.onReceiveValue(null);
		}
	}


}
