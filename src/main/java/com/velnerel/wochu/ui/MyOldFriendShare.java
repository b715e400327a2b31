/*
 * Shows an invite-friends web page and lets the user share invite links to WeChat. Opening starts
 * three loads (the invite code through ApiClient and two images through LoadImage) behind a
 * loading dialog, and each handler hides the dialog once all three flags read 1. When the page
 * finishes loading a URL that contains '#', the bottom share menu appears and two authorised
 * Volley requests fetch the chat and timeline share URLs. The share buttons then send a WeChat
 * webpage message built from those URLs and the title and description passed in the Intent.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.task.LoadImage;
import com.velnerel.wochu.utils.LogUtil;
import com.velnerel.wochu.util.SharedPreferencesUtil;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.pay.WeiXinUtil;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOldFriendShare extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyOldFriendShare";

	public static final String WEBVIEW_TITLE = "webview_title";
	public static final String WEBVIEW_URL = "webview_url";

	private Context context;
	private RelativeLayout back;
	private TextView tv_myInviteNum, tv_myInviteOutSide;
	private ImageView shareImg;
	private WebView mWebView;

	private RelativeLayout shareMenuLayout;
	private Button tv_shareToFriend, tv_shareToLineClub, tv_shareCancel;
	private boolean shareMenuModel = false;

	private String shareUrlFriends, shareUrlFriend;
	private String inviteNum, shareTitle, shareDescription;
	private ImageView tips, imgQRCode;
	private JSONObject jsonObject;

	/**
	 * Lowest value of getWXAppSupportAPI() that isSupportTimeLine accepts for timeline sharing.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private IWXAPI api;

	private TextView titleBar;

	private SwipeBackLayout mSwipeBackLayout;

	/**
	 * Left at 0 here.
	 */
	private int flag = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);

		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

		// The API object must exist before any share button is tapped, because onClick and
		// shareWebPage call it without a null check.
		api = WXAPIFactory.createWXAPI(MyOldFriendShare.this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		AppManager.getAppManager().addActivity(MyOldFriendShare.this);

		// initView must run before initData, which sets text on titleBar and loads a page into
		// mWebView.
		initView();

		// Without a network the dialog is never shown and none of the three loads start, so the
		// completion flags stay 0.
		if(baseHasNet()) {
			diaLoading.show();
			ApiClient.getInviteNum(_handler);
			new LoadImage(ImageLoadhandler, 0).execute(FileUtils.getAppConfig()
					.getInviteQRCodeUrl());
			new LoadImage(ImageLoadhandler, 1).execute(FileUtils.getAppConfig()
					.getInviteRuleUrl());
		}
		initData();
	}

	/**
	 * Reads the page URL and the share title and description from the Intent, then loads the page.
	 * The title bar always shows a fixed resource string, not the Intent title.
	 */
	private void initData() {
		Intent intent = getIntent();
		String WebTitle = intent.getStringExtra(WEBVIEW_TITLE);
		String WebUrl = intent.getStringExtra(WEBVIEW_URL);
		shareTitle = intent.getStringExtra("invite_friend_title");
		shareDescription = intent.getStringExtra("invite_friend_description");
		titleBar.setText(getResources().getString(R.string.old_friend_share_text));

		// JavaScript is turned on for the loaded page.
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				ToastUtil.simpleToast(getApplicationContext() , getResources()
						.getString(R.string.web_view_error));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Only a finished URL containing '#' opens the menu and refreshes both share URLs.
				// A later such load sends both requests again.
				if(url.contains("#")) {
					showBottomMenu();
					getSmsKeyFriend();
					getSmsKeyFriends();
				}
			}
		});

		LogUtil.i(TAG, WebUrl);
		mWebView.loadUrl(WebUrl);
	}

	@Override
	public void onClick(View view) {
		// Share buttons first check that WeChat is installed. The timeline button also checks the
		// WeChat API level, and each failed check toasts a message instead of sharing.
		switch (view.getId()) {
			case R.id.my_invite_back:
				MyOldFriendShare.this.finish();
				break;
			case R.id.menu_share_to_friend:
				if(isWXAppInstalled()) {
					LogUtil.i("Success","title:" +shareTitle+"|description:"+shareDescription);
					// shareUrlFriend comes from the ShareType=2 response. Until that response
					// arrives the field keeps whatever value it held before.
					shareWebPage(false, shareUrlFriend, shareTitle, shareDescription);
					hiddenBottomMenu();
				}else {
					ToastMessage("微信客户端没有安装，请确认");
				}
				break;
			case R.id.menu_share_to_line_club:
				if(isWXAppInstalled()) {
					if(isSupportTimeLine()) {
						// The timeline share passes shareDescription as both the title and the
						// description.
						shareWebPage(true, shareUrlFriends, shareDescription, shareDescription);
						hiddenBottomMenu();
					} else {
						ToastMessage("微信客户端版本过低不支持分享到朋友圈");
					}
				} else {
					ToastMessage("微信客户端没有安装，请确认");
				}
				break;
			case R.id.menu_share_cancel:
				hiddenBottomMenu();
				break;
			// Tapping the area outside the menu closes it the same way Cancel does.
			case R.id.my_invite_outside:
				hiddenBottomMenu();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the saved "invite_friend_title" preference, or the default resource string when none
	 * is stored.
	 */
	private String getWeixinTitle() {
		String phoneName = (String) SharedPreferencesUtil.get(this,
				"invite_friend_title",
				getResources().getString(R.string.invite_friend_title_default));

		return phoneName;
	}

	/**
	 * Returns the saved "invite_friend_description" preference, or its resource default.
	 */
	private String getWeixinDescription() {
		String phoneName = (String) SharedPreferencesUtil.get(getApplicationContext(),
				"invite_friend_description", getResources().getString(R.string.invite_friend_description_default));

		return phoneName;
	}

	/**
	 * Handles the invite-code result from ApiClient.getInviteNum. It ignores messages once the
	 * activity is finishing, so nothing is shown on a closing screen.
	 */
	private Handler _handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (MyOldFriendShare.this == null || MyOldFriendShare.this == null
					|| MyOldFriendShare.this.isFinishing())
				return true;

			// A what value other than -1, -2 or 0 leaves loadInviteNum unchanged, so the dialog
			// stays up.
			switch (msg.what) {
				// Error codes toast msg.obj and still count the invite load as finished, so the
				// dialog can be hidden.
				case -1:
				case -2:
					loadInviteNum = 1;
					Toast.makeText(MyOldFriendShare.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					loadInviteNum = 1;
					String InviteMsg = msg.obj.toString();
					try {
						// A body that is not JSON, or has no "InviteCode", only logs the
						// exception. The load still counts as finished because the flag was set
						// above.
						jsonObject = new JSONObject(InviteMsg);
						inviteNum = jsonObject.getString("InviteCode");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
			// This check is repeated in ImageLoadhandler because either handler may receive the
			// last of the three results.
			if (loadImageQRcode == 1 && loadImageInvite == 1
					&& loadInviteNum == 1) {
				diaLoading.hide();
			}
			return true;
		}
	});

	/**
	 * Fetches the timeline share URL (ShareType=1) into shareUrlFriends and stores the returned
	 * Key under "invite_friend_key". Both share requests write that same key, so whichever
	 * response arrives last wins.
	 */
	private void getSmsKeyFriends() {
		RequestQueue queue = getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, RestClient.getApiUrl("UserAppShare/GetShareUrl?ShareType=1"), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i("MyOldFriendShare---朋友圈---", response.toString());
						try {
							// A response without "Data", "Url" or "Key" throws JSONException here
							// and leaves the earlier URL in place.
							JSONObject data = (JSONObject) response.get("Data");
							shareUrlFriends = (String) data.get("Url");
							String key = (String) data.get("Key");
							SharedPreferencesUtil.put(getApplicationContext(),"invite_friend_key", key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Each request sends the stored user access token as a Bearer authorization
				// header.
				String access_token = WochuApplication.getInstance()
						.getProperties().getProperty("user.access_token");
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("authorization", "Bearer " + access_token);
				return headers;
			}
		};

		queue.add(jsonObjectRequest);
	}

	/**
	 * Fetches the chat share URL (ShareType=2) into shareUrlFriend. Otherwise it works the same as
	 * getSmsKeyFriends.
	 */
	private void getSmsKeyFriend() {
		RequestQueue queue = getRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, RestClient.getApiUrl("UserAppShare/GetShareUrl?ShareType=2"), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i("MyOldFriendShare---好友---", response.toString());
						try {
							JSONObject data = (JSONObject) response.get("Data");
							shareUrlFriend = (String) data.get("Url");
							String key = (String) data.get("Key");
							SharedPreferencesUtil.put(getApplicationContext(),"invite_friend_key", key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				String access_token = WochuApplication.getInstance()
						.getProperties().getProperty("user.access_token");
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("authorization", "Bearer " + access_token);
				return headers;
			}
		};

		queue.add(jsonObjectRequest);
	}

	private RequestQueue requestQueue;

	/**
	 * Creates the queue lazily on first use, with the application context, and reuses it.
	 * onDestroy stops it only if it was created.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * Timeline sharing counts as supported when the installed WeChat reports an API level at or
	 * above TIMELINE_SUPPORTED_VERSION.
	 */
	public boolean isSupportTimeLine() {
		boolean isSupportTimeLine = false;

		if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
			isSupportTimeLine = true;
		}
		return isSupportTimeLine;
	}

	/**
	 * Completion flags for the QR image, the rule image and the invite code. Each goes from 0 to 1
	 * once, and the dialog hides when all are 1.
	 */
	private int loadImageQRcode = 0, loadImageInvite = 0, loadInviteNum = 0;

	private Handler ImageLoadhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 0 marks the QR image as loaded and what 1 marks the rule image.
			if (msg.what == 0) {
				loadImageQRcode = 1;
				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				MyOldFriendShare.this.getWindowManager().getDefaultDisplay()
						.getMetrics(localDisplayMetrics);
				int screenWidth = 0;
				// Picks a square side from the screen width: half the width below 360 px,
				// otherwise a third. For example, 320 px gives 160 and 1080 px gives 360.
				if (localDisplayMetrics.widthPixels < 360) {
					screenWidth = localDisplayMetrics.widthPixels / 2;
				} else {
					screenWidth = localDisplayMetrics.widthPixels / 3;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
			} else if (msg.what == 1) {
				loadImageInvite = 1;
			}
			if (loadImageQRcode == 1 && loadImageInvite == 1
					&& loadInviteNum == 1) {
				diaLoading.hide();
			}
		};
	};

	private void showBottomMenu() {
		// Only changes visibility when the menu is not already showing, so repeated page loads do
		// not re-show it.
		if(shareMenuLayout.getVisibility() != View.VISIBLE) {
			shareMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hiddenBottomMenu() {
		shareMenuLayout.setVisibility(View.GONE);
	}


	/**
	 * Wraps the URL in a WeChat webpage message with the app icon as its thumbnail. shareToPyq
	 * true sends it to the timeline scene and false to a chat session.
	 */
	public void shareWebPage(boolean shareToPyq, String webpageUrl, String title, String description) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = shareToPyq ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public String buildTransaction(final String type) {
		// Makes a transaction id from the type plus the current milliseconds, so "webpage" becomes
		// "webpage" followed by the time. A null type gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_old_friend_share);
	}

	@Override
	protected void initView() {
		// Every clickable view here routes to this activity's onClick, which switches on the view
		// id.
		back = (RelativeLayout) findViewById(R.id.my_invite_back);
		back.setOnClickListener(this);

		shareMenuLayout = (RelativeLayout) findViewById(R.id.share_menu_manage);
		tv_shareToFriend = (Button) findViewById(R.id.menu_share_to_friend);
		tv_shareToLineClub = (Button) findViewById(R.id.menu_share_to_line_club);
		tv_shareCancel = (Button) findViewById(R.id.menu_share_cancel);
		tv_shareToFriend.setOnClickListener(this);
		tv_shareToLineClub.setOnClickListener(this);
		tv_shareCancel.setOnClickListener(this);

		tv_myInviteOutSide = (TextView) findViewById(R.id.my_invite_outside);
		tv_myInviteOutSide.setOnClickListener(this);

		titleBar = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.web_view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView and stops any pending Volley requests after the activity is torn
		// down.
		mWebView.destroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
