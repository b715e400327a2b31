/*
 * Forwards a host Activity's lifecycle callbacks into a Sina Weibo share flow. onCreate hides the
 * title bar and runs doShare, which creates and registers the Weibo API with a key from l and, if
 * the Weibo app is installed, passes the static shareData to e; otherwise it shows a toast and
 * finishes the host. Later intents reach onNewIntent, which hands them to the SDK, and the SDK
 * calls onResponse, which notifies the static listener and finishes the host.
 */
package com.lorvirex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.lorvirex.common.base.a;
import com.lorvirex.common.util.c;
import com.lorvirex.common.util.l;
import com.lorvirex.common.util.n;
import com.lorvirex.share.d_2;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.d;
import com.lorvirex.share.domain.e;

public class ShareWeiboActivity implements IWeiboHandler.Response, a {

	private Activity mActivity;

	/**
	 * Static so the caller can set both before the host starts; onDestroy resets them to null.
	 */
	public static d shareData;
	public static com.lorvirex.share.b.a listener;
	private IWeiboShareAPI iWeiboShareAPI;
	private BMPlatform platform;
	
	public ShareWeiboActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onCreate() {
		// Android requires the window feature to be requested before any content is set on the
		// window.
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		doShare();

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onRestart() {
		n.e();
		// When the user comes back to the host after it was stopped, it closes instead of showing
		// again.
		mActivity.finish();
	}

	@Override
	public void onDestroy() {
		n.e();
		shareData = null;
		listener = null;
	}


	protected void doShare(){
		// Precondition: the starting intent must carry extras holding a BMPlatform under
		// "platform", since getExtras() returns null when there are none.
		platform = (BMPlatform)mActivity.getIntent().getExtras().get("platform");
		String app_key = l.a().r();
		iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, app_key);
		iWeiboShareAPI.registerApp();
		if(iWeiboShareAPI.isWeiboAppInstalled()){
			new e(mActivity, shareData).a();
		}else{
			Toast.makeText(mActivity, "未安装新浪微博或微博版本过低。。。", Toast.LENGTH_SHORT).show();
			c.d("There is no Weibo or the version is too low");
			mActivity.finish();
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		mActivity.setIntent(intent);
		// Only the Sina Weibo platform read in doShare gets its response parsed; for other
		// platforms the intent is only stored.
		if(platform == BMPlatform.PLATFORM_SINAWEIBO){
			iWeiboShareAPI.handleWeiboResponse(intent, this);
		}

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// ERR_OK calls listener with the platform name, ERR_CANCEL calls it with no argument,
		// ERR_FAIL calls it with a d_2 holding the error message; other codes notify nobody.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			if (listener != null) {
				d_2 shareResult = new d_2();
				shareResult.a(baseResp.errMsg);
				listener.a(BMPlatform.getPlatformName(BMPlatform.PLATFORM_SINAWEIBO));
			}
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			if (listener != null) {
				listener.a();
			}
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			// On this exact message the app registers again and the listener is not called.
			if("auth faild!!!!".equals(baseResp.errMsg)){
				iWeiboShareAPI.registerApp();
			}else{
				if (listener != null) {
					d_2 shareResult = new d_2();
					shareResult.a(baseResp.errMsg);
					listener.a(shareResult);
				}
			}
			break;
		default:
			break;
		}
		// Every response, whatever its code, finishes the host.
		mActivity.finish();
	}
	
}
