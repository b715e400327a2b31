/*
 * Hosts a bank payment page in a WebView and, when the user leaves through the title bar back
 * button, asks the server whether the order was paid. onCreate takes the page URL and order number
 * from the launching Intent, keeps the number in orderNum, and loads the page with JavaScript on.
 * A tap on the back button calls isCcbPaySuccess, which sends an authorized Volley GET. The
 * Boolean Data field in the reply picks the success dialog or the problem dialog through
 * judgeCCBPaySuccess. Both dialogs send the user to the main screen, passing 2 for the my-orders
 * button and 1 for continue shopping.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.velnerel.wochu.DemoApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.wochu.net.RestClient;
import com.pellevo.wochu.view.DialogMy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建行支付界面
 */
public class CCBPayActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	/**
	 * Intent extra key under which the caller must put the payment page URL that onCreate loads.
	 */
	public static final String CCB_PAY_URL = "ccb_pay_url";
	/**
	 * Intent extra key for the order number; it is kept in orderNum and sent as order_sn in every
	 * status query.
	 */
	public static final String CCB_PAY_ORDER_SN = "ccb_pay_order_sn";
	private String orderNum;// 保存建行订单号
	private TextView title;
	private ImageView imageView;
	/**
	 * Created on the first status query and reused for later taps; stopped in onDestroy.
	 */
	private RequestQueue mQueue;

	// 加载wenview
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ccb_pay);

		initView();
		Intent intent = getIntent();
		String ccbUrl = intent.getStringExtra(CCB_PAY_URL);
		orderNum = intent.getStringExtra(CCB_PAY_ORDER_SN);
		webView.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,运行执行js脚本
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Load failures are only reported with a toast; the page stays open and the back
				// button still works.
				ToastUtil.simpleToast(getApplicationContext(), getResources()
						.getString(R.string.web_view_error));
			}
		});
		webView.loadUrl(ccbUrl);
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.web_view);
		// 返回按钮
		imageView = (ImageView) findViewById(R.id.back_but);
		// The activity itself handles this click. onClick does not check which view was tapped, so
		// this must remain the only view it listens to.
		imageView.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title_bar_content);
		title.setText(getResources().getString(R.string.pay_way_CCB_all));
	}

	/**
	 * Every tap on the title bar back button sends a fresh status query. A dialog appears only
	 * when the server answers; on a network error the handling dialog is shown so the page can be left.
	 */
	@Override
	public void onClick(View v) {
		// 点击返回按钮时查询支付状态并显示dialog
		isCcbPaySuccess(orderNum);
	}

	/**
	 * 建行支付不成功的提示dialog,点击继续购物跳转到首页，点击我的订单进入我的订单
	 */
	private void showHandleResultDialog() {
		DialogMy recepricalDialog = DialogMy.getInstance(this);
		recepricalDialog
				.withTitle("提示")
				.withDetail(
						"你的订单支付出现问题。如需要重新支付请至[我的订单]重新支付。请选择前往页面!")
				.withBtnCancel("继续购物").withBtnSure("我的订单")
				.withListener(new DialogMy.OnDialogListener() {

					@Override
					public void ok() {
						// Passes 2 for the my-orders button; cancel passes 1 for continue
						// shopping, the same pair the success dialog uses.
						UIHelper.showMain(CCBPayActivity.this, 2);

					}

					@Override
					public void cancel() {
						UIHelper.showMain(CCBPayActivity.this, 1);
					}
				}).show();
	}

	/**
	 * 查询建行支付状态和给出提示
	 */
	private void isCcbPaySuccess(String order_num) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, RestClient.getApiUrl("UserAppPay/WhetherPayByOrderNo?order_sn=" + order_num), null,
		
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// A missing Data key raises JSONException and a non-Boolean value
							// raises ClassCastException. Both are only printed, so no dialog
							// appears and the user stays on the page until tapping back again.
							boolean isSuccess = (Boolean) response.get("Data");
							judgeCCBPaySuccess(isSuccess);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ClassCastException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showHandleResultDialog();
					}
				})
		// 重写header
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The token is read from the application properties on every request, so a token
				// stored after the page opened is used on the next tap.
				String access_token = DemoApplication.getInstance()
						.getProperties().getProperty("user.access_token");
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("authorization", "Bearer " + access_token);
				return headers;
			}
		};
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 根据支付状态给出支付结果给予界面提示
	 * 
	 */
	private void judgeCCBPaySuccess(Boolean isSuccess) {
		if (isSuccess) {
			jianghangPaySuccess();
		} else {

			showHandleResultDialog();
		}
	}

	/**
	 * 继续支付dialog
	 */
	@SuppressWarnings("unused")
	private void jianghangPayFailed() {

		DialogMy dialogReceipt = DialogMy.getInstance(this);
		dialogReceipt.withTitle("提示").withDetail("你还没有支付完成!")
				.withBtnCancel("继续支付").withBtnSure("放弃支付")
				.withListener(new DialogMy.OnDialogListener() {

					@Override
					public void ok() {
						// 放弃支付
						finish();

					}

					@Override
					public void cancel() {
						dialogReceipt.dismiss();
					}
				}).show();
	}

	/**
	 * 建行支付成功dialog
	 */

	private void jianghangPaySuccess() {
		DialogMy dialog = DialogMy.getInstance(this);
		dialog.withTitle("提示").withDetail("感谢您在示例商城购物，你的订单已经提交成功。请选择前往页面!")
				.withBtnCancel("继续购物").withBtnSure("我的订单")
				.withListener(new DialogMy.OnDialogListener() {

					@Override
					public void ok() {
						UIHelper.showMain(CCBPayActivity.this, 2);

					}

					@Override
					public void cancel() {
						UIHelper.showMain(CCBPayActivity.this, 1);

					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mQueue is still null if the back button was never tapped. Stopping it here halts its
		// dispatchers, so no further status requests are processed after the activity goes away.
		if (mQueue != null) {
			mQueue.stop();
		}
		webView.destroy();
	}

	/**
	 * 重写后退处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first down event of the hardware back key, so that key does not close the
		// page. Leaving goes through the title bar button and the status dialogs. Repeat events
		// from a held key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
