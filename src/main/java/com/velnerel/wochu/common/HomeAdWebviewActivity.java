/*
 * Shows a web page whose URL comes from the "PIC_URLS" extra with either an access token or
 * "not_login" appended. Each finished page URL is checked. A "$$wochuAPP" suffix opens PayAct with
 * an order id cut from the URL, and a "#wochuAPPshareWeiXin" suffix reveals a bottom share menu.
 * The menu sends the "furl" link through the WeChat SDK to a chat or to the timeline. Two
 * LoadImage tasks report back through ImageLoadhandler, which sets flags and hides diaLoading only
 * once all three flags equal 1.
 */
package com.velnerel.wochu.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.task.LoadImage;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.utils.LogUtil;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.pay.WeiXinUtil;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.utils.FileUtils;

public class HomeAdWebviewActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "HomeAdWebviewActivity";
     private WebView webview;
     private ImageView cancelImg;
     private String furl;
     private int flag=0;
     /**
      * Each of these three flags must reach 1 before ImageLoadhandler hides the loading dialog.
      */
     private int loadImageQRcode=0;
     private int loadImageInvite=0;
     private int loadInviteNum=0;
     private ProgressBar bar; 
     private String shareTitle;
     private String shareDescription;
     private IWXAPI api;
     private RelativeLayout shareMenuLayout;
     private Button tv_shareToFriend;
 	 private Button tv_shareToLineClub;
 	 private Button tv_shareCancel;
 	 private TextView tv_myInviteOutSide;
 	 private ImageView tips;
     private SwipeBackLayout mSwipeBackLayout;
     
     
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
    	mSwipeBackLayout.setEdgeTrackingEnabled(mSwipeBackLayout.EDGE_LEFT);
    	
		// The WeChat API object is created and registered before any share button can call
		// isWXAppInstalled or sendReq on it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		AppManager.getAppManager().addActivity(HomeAdWebviewActivity.this);
		// initView must run before setListener and the WebView settings, because both dereference
		// views it looks up.
		initView();	
		// Images are fetched only with a network connection; the handler tells the two results
		// apart by msg.what 0 and 1.
		if (baseHasNet()) {
			new LoadImage(ImageLoadhandler,0).execute(FileUtils.getAppConfig().getInviteQRCodeUrl());
			new LoadImage(ImageLoadhandler,1).execute(FileUtils.getAppConfig().getInviteRuleUrl());
		}
		setListener();
		
		WebSettings webSettings =webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		
		// The token text is appended with no separator, so any "?" or "&" must already be at the
		// end of this extra's value.
		String url = getIntent().getStringExtra("PIC_URLS");
	            webview.setWebChromeClient(new WebChromeClient(){

	    		@Override
	    		public void onProgressChanged(WebView view, int newProgress) {
	    			if(newProgress==100){
	    				bar.setVisibility(View.GONE);
	    			}else{
	    				// The bar is shown again if a later load starts after an earlier one hid
	    				// it at 100.
	    				if (View.GONE == bar.getVisibility()) {
	                        bar.setVisibility(View.VISIBLE);
	                    }
	    				bar.setProgress(newProgress);	    				
	    			}
	    			super.onProgressChanged(view, newProgress);
	    		}
	    	});
	    	
	    	webview.setWebViewClient(new WebViewClient(){

	    		@Override
	    		public void onPageFinished(WebView view, String url) {
	    			super.onPageFinished(view, url);
	    			// URLs of the form "...?$$<orderId>$$wochuAPP" open the payment screen
	    			if(url.endsWith("$$wochuAPP")){
	   				 // Example: for "h/p?$$123$$wochuAPP", the first substring gives
	   				 // "?$$123$$wochuAPP" and the second cuts out "123". That value is parsed to
	   				 // int 123 and sent as a long. A non-numeric id throws NumberFormatException.
	   				 String order_id=url.substring(url.indexOf("?$$"));
	   				order_id=order_id.substring(3, order_id.indexOf("$$wochu"));
	   				 	int id=Integer.parseInt(order_id);
	   				 	Intent intent=new Intent(HomeAdWebviewActivity.this,PayAct.class);
	              	 	intent.putExtra("ORDER_ID", (long) id);
	                    startActivity(intent);
	                    Log.d("substring", url);
	   			}else if(url.endsWith("#wochuAPPshareWeiXin")){
                    Log.d("substring", url);
                  showBottomMenu();
                    
	   			}
	    		            
	    		}

	    		@Override
	    		public void onReceivedError(WebView view, int errorCode,
	    				String description, String failingUrl) {
	    			super.onReceivedError(view, errorCode, description, failingUrl);
	    			ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.web_view_error));
	    		}
	    		
	    	});
	    	WochuApplication app = new WochuApplication();
	    	 String httpUrl = "not_login";
	    	 // userInfo is dereferenced right away, so getLoginInfo must not return null here.
	    	 UserInfo userInfo = app.getLoginInfo();
	    	 Log.d("hemoeadwebviewactivity", userInfo.toString()+"_______");
	    	// Without a token, the literal "not_login" is appended instead.
	    	if(userInfo.getAccess_token()!=null){
	    		 httpUrl = "access_token=" + userInfo.getAccess_token();
	    	}
	        webview.loadUrl(url+httpUrl);
	}
	
	/**
	 * Created during activity construction, so the handler binds to the main thread's Looper and
	 * its messages run on the UI thread.
	 */
	private Handler ImageLoadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				loadImageQRcode = 1;
				DisplayMetrics dm = new DisplayMetrics();  
				getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Screens under 360 px wide use half the width, others a third: 320 gives 160
					// and 1080 gives 360.
					int layoutWidth = dm.widthPixels<360?dm.widthPixels/2 : dm.widthPixels/3;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, layoutWidth);
			} else if (msg.what == 1) {
				loadImageInvite = 1;
			}
			if (loadImageQRcode == 1 && loadImageInvite == 1 && loadInviteNum == 1) {
				diaLoading.hide();
			}
		}
	};
	
	private void setListener() {
		 tv_shareToFriend.setOnClickListener(this);
		 tv_shareToLineClub.setOnClickListener(this);
		 tv_shareCancel.setOnClickListener(this);	
		 cancelImg.setOnClickListener(this);	
		 tv_myInviteOutSide.setOnClickListener(this);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.home_ad_activity_web_view);	
		}

	@Override
	protected void initView() {
		webview = (WebView)findViewById(R.id.web_view);
		cancelImg = (ImageView)findViewById(R.id.back_but);
		bar=(ProgressBar) findViewById(R.id.myProgressBar);
		shareMenuLayout = (RelativeLayout) findViewById(R.id.share_menu_manage);
		tv_shareToFriend =(Button) findViewById(R.id.menu_share_to_friend);
		tv_shareToLineClub =(Button) findViewById(R.id.menu_share_to_line_club);
		tv_shareCancel =(Button) findViewById(R.id.menu_share_cancel);
		Intent intent = getIntent();		
		furl = intent.getStringExtra("furl");
		shareTitle = intent.getStringExtra("invite_friend_title");
		shareDescription =intent.getStringExtra("invite_friend_description");
		
		tv_myInviteOutSide = (TextView) findViewById(R.id.my_invite_outside);
		}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			break;
		case R.id.menu_share_to_friend:
			Log.d("Success","分享"+furl+shareTitle+shareDescription);
			if (isWXAppInstalled()) {
				LogUtil.i("Success", "title:"+shareTitle+"|description:"+shareDescription);
				shareWebPage(false, furl,shareTitle,shareDescription);
				hiddenBottomMenu();
				}else {
					ToastMessage("微信客户端没有安装，请确认");
				}
			break;
		case R.id.menu_share_to_line_club:
			if (isWXAppInstalled()) {
				if (isSupportTimeLine()) {
					shareWebPage(true, furl, shareDescription,shareDescription);
					hiddenBottomMenu();
				} else {
					ToastMessage("微信客户端版本过低不支持分享到朋友圈");
				}
			} else {
				ToastMessage("微信客户端没有安装，请确认");
			}
			finish();
			break;
		case R.id.menu_share_cancel:
			hiddenBottomMenu();
			break;
		case R.id.my_invite_outside:	
			hiddenBottomMenu();
			break;
		default:
			break;
		}

		
	}
	
	private void showBottomMenu() {
		// Visibility is set only when the menu is not already visible, so repeated trigger URLs
		// leave it unchanged.
		if (shareMenuLayout.getVisibility() != View.VISIBLE) {
			shareMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hiddenBottomMenu() {
		shareMenuLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 判断是否子啊微信API中安装了客户端
	 * @return
	 */
	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * 分享网页信息
	 * 
	 * @param shareToTimeline
	 *            分享到微信朋友圈true，否则分享给朋友false
	 * @param webpageUrl
	 *            网页链接
	 */

	public void shareWebPage(boolean shareToTimeline, String webpageUrl,
			String title, String description) {
		// The message carries the page URL, title, description and a thumbnail built from
		// R.drawable.icon. The scene picks timeline or chat from shareToTimeline.
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = webpageUrl;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);
		localWXMediaMessage.title = title;
		localWXMediaMessage.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		localWXMediaMessage.thumbData = WeiXinUtil.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = localWXMediaMessage;
		req.scene = (shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession);

		api.sendReq(req);
	}

	/**
	 * The current milliseconds are appended to the type, so "webpage" with 1234 becomes
	 * "webpage1234". A null type gives the digits alone.
	 */
	public String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 判断用户的微信客户端版本是否支持发送到朋友圈 TIMELINE_SUPPORTED_VERSION 0x21020001，只有当用户的
	 * microMsg.version >= 0x21020001时才可以
	 * 
	 * @return
	 */
	public boolean isSupportTimeLine() {

		int wxSdkVersion = api.getWXAppSupportAPI();
		boolean isSupported = wxSdkVersion >= 0x21020001 ? true
				: false;
		return isSupported;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, since the activity no longer needs it.
		webview.destroy();
	}

}
