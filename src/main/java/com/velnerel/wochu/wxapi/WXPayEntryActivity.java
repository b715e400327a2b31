/*
 * Receives WeChat SDK callbacks for payments. onCreate and onNewIntent hand the intent to the
 * IWXAPI handler, which calls onResp; a type-5 response is routed by error code to success,
 * failure or cancel handling, where orderType 3 adds a toast before the PayResultHandle dialog.
 */
package com.velnerel.wochu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.pay.PayResultHandle;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Created once here; onNewIntent reuses this instance, so it must exist before any later
        // intent arrives.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() returning the newest delivery.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if(resp.getType()==5){
			// Failure keeps this activity open.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:// 支付成功
				showWeixinPaySuccessDialog();
				// The success path closes the activity here; cancel closes it inside its own
				// handler.
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:// 支付失败
				showWeixinPayErrorDialog();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消支付
				showWeixinPayCancelDialog();
				break;
			// Any other error code shows a toast and leaves the activity open.
			default:
				ToastUtil.makeText(getApplicationContext(), "Success").show();
				break;
			}
        } 
	}

	// 微信支付成功
	private void showWeixinPaySuccessDialog() {
		// orderType 3 only adds a toast; both branches show the same success dialog.
		if (Util.getMyApplication(this).orderType == 3) {
			ToastUtil.makeText(this, "积分充值成功").show();
			PayResultHandle ud = new PayResultHandle(this);
			ud.paySuccessDialog();
		} else {
			PayResultHandle ud = new PayResultHandle(this);
			ud.paySuccessDialog();
		}
	}

	// 微信支付失败
	private void showWeixinPayErrorDialog() {
		if (Util.getMyApplication(this).orderType == 3) {
			ToastUtil.makeText(this, "积分充值失败").show();
			PayResultHandle ud = new PayResultHandle(this);
			ud.payFailedDialog();
		} else {
			PayResultHandle ud = new PayResultHandle(this);
			ud.payFailedDialog();
		}
	}

	// 微信取消支付
	private void showWeixinPayCancelDialog() {
		if (Util.getMyApplication(this).orderType == 3) {
			ToastUtil.makeText(this, "积分充值取消").show();
		}
		finish();
	}
}
