/*
 * Lets a logged-in user request an SMS code for their account and verify it before moving on to
 * MyNewPwdAct. intate reads the account from WochuApplication's login info and shows it masked.
 * The code button starts a countdown and calls SendSMS, and the next button posts the typed code
 * with the account to checkcode. Only a server answer with no error and a positive data count
 * makes gotoNext open the next screen. The countdown ticks share the time field and the timer, and
 * onDestroy cancels that timer.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:修改密码界面
 */
public class MyAlterPwdAct extends BaseActivity implements View.OnClickListener {

	private EditText et_my_input_validation;
	private Button my_validation;
	private LinearLayout mLl_back;
	private ImageView iv_delete;
	private TextView tv_control;
	private TextView tv_title;
	private TextView my_phone_number;// 显示电话号码
	private Button next_step;// 进行下一步

	private TimerTask task;
	/**
	 * Seconds left on the countdown. Each tick reads and decrements it on the UI thread, and it is
	 * reset to 59 whenever a countdown starts.
	 */
	private int time = 60;
	private Timer timer = new Timer();
	// 密码修改相关
	private ApiClients apiClients = new ApiClients();
	
	/**
	 * The login account serves as the masked display text and as the phone number for SendSMS and
	 * checkcode. When it is null or empty, the code button does nothing.
	 */
	private String account;// 账户

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_alter_pwd);
		init();
		setListener();
		intate();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops any running countdown, so no tick touches the views after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void intate() {
		account = WochuApplication.getInstance().getLoginInfo().getAccount();
		if (!StringUtils.isEmpty(account)) {
			// Keeps the first three characters and characters 8 to 11 of the account. For example,
			// 12345678901 becomes 123****8901.
			String accountTemp1 = account.substring(0, 3);
			String accountTemp2 = account.substring(7, 11);
			String accountTemp = accountTemp1 + "****" + accountTemp2;
			my_phone_number.setText(accountTemp);
		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_alter_login_pwd);
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		my_phone_number = (TextView) findViewById(R.id.my_phone_number);
		et_my_input_validation = (EditText) findViewById(R.id.et_my_input_validation);
		my_validation = (Button) findViewById(R.id.my_validation);
		next_step = (Button) findViewById(R.id.next_step);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mLl_back.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		my_validation.setOnClickListener(this);
		next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			MyLoginAct.hideSoftInputFromWindow(MyAlterPwdAct.this, v);
			finish();
			break;
		case R.id.iv_delete:// 删除输入框内容
			et_my_input_validation.setText("");
			break;
		case R.id.my_validation:// 获取验证码
			// The countdown and the SMS request both start only when there is a network and a
			// non-empty account. The button stays disabled while it counts, so a second countdown
			// cannot start.
			if (!baseHasNet()) {
				break;
			}
			if (!StringUtils.isEmpty(account)) {
				timeCheckcode();
				SendSMS(account);
			}
			break;
		case R.id.next_step:// 下一步
			String validation = et_my_input_validation.getText().toString();
			if (StringUtils.isEmpty(validation)) {
				ToastCheese("验证码不能为空");
				break;
			}
			// 作验证码验证 并进行下一步
			if (baseHasNet()) {
				checkcode(account, validation);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 对获取验证码按钮进行倒计时
	 */
	private void timeCheckcode() {
		my_validation.setEnabled(false);
		task = new TimerTask() {
			@Override
			public void run() {
				// Timer ticks run on a background thread, so the view updates are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (time <= 0) {
							my_validation.setEnabled(true);
							my_validation.setText(getString(R.string.code_get));
							task.cancel();
						} else {
							my_validation.setText(getString(
									R.string.code_get_sec, time));
						}
						time--;
					}
				});
			}
		};
		// The first tick runs at once and shows 59, then 58 a second later, and so on down to 1.
		// The tick that sees 0 restores the label, re-enables the button and cancels itself, about
		// 60 seconds after the press.
		time = 59;
		timer.schedule(task, 0, 1000);
	}

	/**
	 * 向手机发送验证码短信
	 * 
	 * @param mPhone
	 */
	private void SendSMS(final String mPhone) {
		if (baseHasNet()) {
			String url = apiClients.SendSMS(mPhone);
			OkHttpClientManager.getAsyn(url,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
						}

						@Override
						public void onResponse(String string) {
							// The toast shows the server's data.message for every code value. A
							// JSON parse failure is only logged.
							try {
								JSONObject jsonObject = new JSONObject(string);
								JSONUtil.getBoolean(jsonObject, "hasError");
								JSONObject dataObject = JSONUtil
										.getJSONObject(jsonObject, "data");
								int code = dataObject.getInt("code");
								String message = dataObject.getString("message");
								if (code == -1) {
									ToastCheese("" + message);
								} else {
									ToastCheese("" + message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	// 密码修改相关操作***********************************************************************************
	/**
	 * 判断验证码
	 * 
	 * @param account
	 * @param code
	 */
	private void checkcode(final String account, final String code) {
		// The request body has the form {"member":{"account":...,"code":...}}.
		JSONObject json = new JSONObject();
		JSONObject jsonMember = new JSONObject();
		try {
			jsonMember.put("account", account);
			jsonMember.put("code", code);
			json.put("member", jsonMember);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// The loading dialog stays up from the start of the request until onAfter hides
				// it.
				showLoadingDialog("");
			}

			@Override
			public void onAfter() {
				super.onAfter();
				hideLoadingDialog();
			}

			@Override
			public void onError(Request request, Exception e) {
				ToastCheese("验证码校验失败，请稍后重试");
			}

			@Override
			public void onResponse(String string) {
				LogUtils.i(string.toString());

				// A body that does not parse as a JSON object is reported as a wrong code.
				JSONObject ret = JSONUtil.getJSONObject(string);
				if (ret == null) {
					ToastCheese("验证码错误");
				} else {
					boolean hasError = JSONUtil.getBoolean(ret, "hasError");
					String errorMessage = JSONUtil
							.getString(ret, "errorMessage");
					if (!hasError) {
						try {
							JSONObject data = JSONUtil.getJSONObject(ret,
									"data");
							// A count of zero or less shows errorMessage, and a missing data
							// object shows nothing at all.
							if (data != null) {
								int count = JSONUtil.getInt(data, "count");
								if (count > 0) {
									gotoNext(account, code);
									return;
								}else{
									ToastCheese(errorMessage);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastCheese(errorMessage);
					}
				}

			}
		};
		if (baseHasNet()) {
			String url = apiClients.checkcode();
			OkHttpClientManager.postAsyn(url, json.toString(),
					MediaType.parse("application/json"), resultCallback);
		}
		
	}

	/**
	 * 进入下一步 跳转至密码修改页或修改密码页
	 * 
	 * @param mPhone
	 * @param validation
	 */
	private void gotoNext(String mPhone, String validation) {
		String mTitle = tv_title.getText().toString();
		Intent mIntent = new Intent(MyAlterPwdAct.this, MyNewPwdAct.class);
		mIntent.putExtra("mPhone", mPhone);
		mIntent.putExtra("validation", validation);
		// The title extra is added only when the header text equals one of these two literals.
		// Otherwise MyNewPwdAct receives only the phone and code extras.
		if ("找回密码".equals(mTitle)) {
			mIntent.putExtra("title", mTitle);
		} else if ("修改密码".equals(mTitle)) {
			mIntent.putExtra("title", mTitle);
		}
		startActivity(mIntent);
	}

}
