/*
 * Drives password recovery over three server checks. A captcha image is loaded for a random UUID.
 * The "get code" button posts that UUID and the typed captcha, then checks that the phone number
 * has an account, then starts a 59-second countdown and requests an SMS code. Submit posts the
 * phone number and SMS code and, on success, opens MyNewPwdAct. The fields uuid, mUuid and isUuid
 * decide which captcha id goes to the server, and time is shared between timer ticks and the
 * button label.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.SMSBroadcastReceiver;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */

public class MyFindPwdAct extends BaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout mLl_back;
	private TextView tv_control;
	private Button bt_submit;
	private Button gain_validation;
	private TimerTask task;
	/**
	 * Countdown counter. It is reset to 59 in timeCheckcode and decremented once per tick on the
	 * UI thread.
	 */
	private int time = 60;
	/**
	 * Single timer for the activity's lifetime. Each countdown schedules a new task on it, and
	 * onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	private TextView tv_title;
	private String title;
	private ApiClients apiClients = new ApiClients();
	private EditText et_my_name;
	private EditText et_validation;
	private String validation;
	private EditText et_ic_code;
	private String mPhone;
	/**
	 * Captcha id made in onCreate. It is used only until the user taps the image for a new one.
	 */
	private String uuid;
	private ImageView ic_code;
	/**
	 * Captcha id of the most recently refreshed image. It is null until ic_code is tapped.
	 */
	private String mUuid;
	// 屏蔽掉首次进入时的发短信刷新验证码
	private boolean isUuid = true;

	// 动态注册广播接收器,自动识别验证码
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Created once in onStart and unregistered in onDestroy.
	 */
	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_data_edit_pwd);
		/* 得到图片验证码uuid */
		uuid = UUID.randomUUID().toString();
		init();
		// Runs after init because the image is loaded into ic_code, which init looks up.
		getImgCode(uuid);
		setListener();
		// The button starts disabled. Only checkBtnNext, timeCheckcode and getCaptchaCode change
		// its state afterwards.
		gain_validation.setEnabled(false);

	}

	private void setListener() {
		bt_submit.setOnClickListener(this);
		mLl_back.setOnClickListener(this);
		gain_validation.setOnClickListener(this);
		ic_code.setOnClickListener(this);

		// Both watchers recheck the button only when the text is non-empty, so clearing a field
		// leaves the button's state as it was.
		et_my_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/* 验证手机号码 */
				if (s.length() > 0) {
					checkBtnNext();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_ic_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/* 验证手机号码 */
				if (s.length() > 0) {
					checkBtnNext();

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_validation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void init() {
		/* 标题 */
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is shown here and later forwarded by gotoNext.
		title = getIntent().getStringExtra("title");
		tv_title.setText(title);

		/* 完成 */
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);

		/* 后退 */
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		/* 下一步按钮 */
		bt_submit = (Button) findViewById(R.id.bt_submit);
		/* 获取验证码 */
		gain_validation = (Button) findViewById(R.id.gain_validation);

		/* 手机号码 */
		et_my_name = (EditText) findViewById(R.id.et_my_name);
		/* 短信验证码 */
		et_validation = (EditText) findViewById(R.id.et_validation);
		/* 图片验证码 */
		et_ic_code = (EditText) findViewById(R.id.et_ic_code);
		/* 显示图片验证码 */
		ic_code = (ImageView) findViewById(R.id.ic_code);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_code:
			// A new UUID gives a new image URL, so the server issues a fresh captcha tied to that
			// id.
			mUuid = UUID.randomUUID().toString();
			getImgCode(mUuid);
			// 首次屏蔽
			isUuid = false;
			break;
		case R.id.gain_validation:
			// 获取验证码
			mPhone = et_my_name.getText().toString();
			et_validation.getText().toString();
			String uuCode = et_ic_code.getText().toString();
			if (StringUtils.isEmpty(mPhone)) {
				ToastCheese("请输入手机号！");
				return;
			}
			/* 验证手机号码 */
			if (!CommonUtil.isMobileNO(mPhone)) {
				ToastCheese("手机格式不正确！");
				return;
			}

			if (!NetUtils.isConnected(MyFindPwdAct.this)) {
				ToastCheese("请检查网络连接!");
				return;
			}
			// 首次进入时验证uuid
			if (isUuid) {
				getCaptchaCode(uuid, uuCode, mPhone);
			} else {
				getCaptchaCode(mUuid, uuCode, mPhone);
			}
			break;
		case R.id.bt_submit:
			String account = et_my_name.getText().toString();
			String validation = et_validation.getText().toString();
			if (StringUtils.isEmpty(account)) {
				ToastCheese("请输入手机号！");
				return;
			}
			/* 验证手机号码 */
			if (!CommonUtil.isMobileNO(account)) {
				ToastCheese("手机格式不正确！");
				return;
			}
			if (StringUtils.isEmpty(validation)) {
				ToastCheese("请输入验证码！");
				return;
			}
			// The captcha is not checked again here. Only the phone number and SMS code are sent.
			checkcode(account, validation);

			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param account
	 * @param code
	 */
	private void checkcode(final String account, final String code) {
		// Builds {"member":{"account":...,"code":...}}. If a put fails, the empty data object is
		// sent instead.
		JSONObject member = new JSONObject();

		JSONObject dicData = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			member.put("account", account);
			member.put("code", code);

			dicData.put("member", member);
			data = dicData;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (!baseHasNet()) {
			return;
		} else {

			OkHttpClientManager.postAsyn(apiClients.checkcode(),
					data.toString(),
					MediaType.parse("application/json"),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

							showLoadingDialog("");
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();

						}

						@Override
						public void onError(Request request, Exception e) {
							ToastCheese("请检查网络连接!");
						}

						@Override
						public void onResponse(String result) {
							LogUtils.i(result.toString());
							JSONObject dicData = JSONUtil.getJSONObject(result);
							// For example, {"hasError":false,"data":{"count":1}} leads to
							// gotoNext. A count of 0 shows errorMessage. A missing data object
							// shows nothing.
							if (dicData == null) {
								ToastCheese("验证码错误");
							} else {

								// The branch below runs when the server reports no error, and it
								// moves on only if data.count is above 0.
								boolean hasError = JSONUtil.getBoolean(
										dicData, "hasError");
								String errorMessage = JSONUtil.getString(
										dicData, "errorMessage");
								if (!hasError) {

									try {
										JSONObject data = JSONUtil
												.getJSONObject(dicData, "data");
										if (data != null) {
											JSONUtil.getInt(dicData,
													"errorCode");

											int count = JSONUtil.getInt(data,
													"count");

											if (count > 0) {
												gotoNext(account, code);
											} else {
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

					});

		}

	}

	/* 验证码时间更新 */
	private void timeCheckcode() {
		gain_validation.setEnabled(false);
		// Each tick posts its work to the UI thread, because the timer thread must not touch
		// views.
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Starting from 59 with a tick every second, the label shows 59 down to 1.
						// At the 60th tick, time is 0, so the button is re-enabled and the task
						// cancels itself.
						if (time <= 0) {
							gain_validation.setEnabled(true);
							gain_validation
									.setText(getString(R.string.code_get));
							task.cancel();
						} else {
							gain_validation.setText(getString(
									R.string.code_get_sec, time));
						}
						time--;
					}
				});
			}
		};
		// This is set before scheduling because the first tick runs with no delay and reads it at
		// once.
		time = 59;
		timer.schedule(task, 0, 1000);
	}

	/* 获取验证码接口调用 */
	private void SendSMS(String phoneNum) {
		/* phoneNum 手机号码 */
		if (!baseHasNet()) {
			return;

		}
		// Network errors are ignored here. The only feedback is the server's message.
		OkHttpClientManager.getAsyn(apiClients.SendSMS(phoneNum),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject dicData = new JSONObject(response);
							JSONUtil.getBoolean(dicData, "hasError");

							JSONObject data = JSONUtil.getJSONObject(dicData,
									"data");
							if (data == null) {
								return;
							}
							// getInt and getString throw if a key is missing, and the catch below
							// absorbs that. Both code branches show the same message.
							int code = data.getInt("code");
							String message = data.getString("message");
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

	/* 获取验证码按钮的状态 */
	private void checkBtnNext() {
		String mPhone = et_my_name.getText().toString();
		String mCode = et_ic_code.getText().toString();
		// For example, a phone number accepted by isMobileNO plus a 4-character captcha enables
		// the button. The label length test also has to pass, and the label changes during the
		// countdown.
		if (CommonUtil.isMobileNO(mPhone) && !StringUtils.isEmpty(mCode)
				&& mCode.length() == 4
				&& gain_validation.getText().length() <= 5) {
			gain_validation.setEnabled(true);
		} else {
			gain_validation.setEnabled(false);
		}

	}

	/**
	 * 传值用户名，验证用户名是否存在
	 * 
	 * @param account
	 */
	private void checkNameExist(final String account) {
		// Reached only after the captcha check succeeds. Its success path is what starts the
		// countdown and the SMS request.
		if (!baseHasNet()) {
			return;

		} else {
			OkHttpClientManager.getAsyn(apiClients.checkNameExist(account),
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
							ToastCheese("请检查网络连接!");
						}

						@Override
						public void onResponse(String response) {

							try {
								JSONObject dicData = JSONUtil
										.getJSONObject(response);
								if (dicData == null) {
									ToastCheese("用户名不存在");
								} else {

									// The response is parsed again with org.json so that getInt
									// below can throw into the catch when count is missing.
									JSONObject dataJson = new JSONObject(
											response);
									JSONObject data = dataJson
											.optJSONObject("data");
									if (data != null) {
										int count = data.getInt("count");
										// A count of 0 means the server found no account for this
										// phone number, so no SMS is sent.
										if (count == 0) {
											ToastCheese("用户名不存在");
										} else {

											// The countdown starts before the SMS request goes
											// out. The request uses the phone number stored in
											// onClick.
											timeCheckcode();/* 验证码时间变化状态 */
											SendSMS(mPhone);/*
															 * 获取验证码接口调用
															 */

											gain_validation
													.setText(getString(R.string.code_get));

										}
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}

	}

	/**
	 * 校验图片验证码，通过后验证用户名是否存在
	 */
	private void getCaptchaCode(String uuId, String uuCode, final String mPhone) {
		// Builds {"member":{"uuId":...,"uuCode":...}}. The key spellings are what the server
		// receives.
		JSONObject member = new JSONObject();
		JSONObject dicData = new JSONObject();
		try {
			member.put("uuId", uuId);
			member.put("uuCode", uuCode);

			dicData.put("member", member);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (!baseHasNet()) {
			return;
		} else {

			OkHttpClientManager.postAsyn(apiClients.getCaptchaCode(),
					dicData.toString(),
					MediaType.parse("application/json"),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);

							showLoadingDialog("");
						}

						@Override
						public void onAfter() {
							super.onAfter();
							hideLoadingDialog();

						}

						// A failed request gives no message. Only the loading dialog is closed, in
						// onAfter.
						@Override
						public void onError(Request request, Exception e) {

						}

						@Override
						public void onResponse(String result) {
							LogUtils.i(result.toString());
							JSONObject dicData = JSONUtil.getJSONObject(result);
							if (dicData == null) {
								ToastCheese("图片验证码错误");
							} else {

								boolean hasError = JSONUtil.getBoolean(
										dicData, "hasError");
								String errorMessage = JSONUtil.getString(
										dicData, "errorMessage");
								if (!hasError) {

									try {
										JSONObject data = JSONUtil
												.getJSONObject(dicData, "data");
										if (data != null) {
											int count = JSONUtil.getInt(data,
													"count");

											// Only a positive count moves on to the account check.
											// Otherwise the button is disabled until a watcher
											// calls checkBtnNext again.
											if (count > 0) {
												checkNameExist(mPhone);
											} else {
												gain_validation.setEnabled(false);
												ToastCheese(errorMessage);
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									ToastCheese(errorMessage);
									gain_validation.setEnabled(false);

								}

							}
						}

					});

		}

	}

	/* 获取图片验证码 */
	private void getImgCode(String guid) {
		if (!baseHasNet()) {
			return;
		} else {
			// The captcha URL is the base from ApiClients with the id appended directly, so each
			// id gives a distinct URL.
			String url = new StringBuilder(String.valueOf(apiClients.getImgCode())).append(guid).toString();
			// All listener callbacks are empty. On failure, the options show the placeholder
			// drawable.
			ImageLoader.getInstance().displayImage(url, ic_code,
					initImgGoods(), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});

		}
	}

	public static DisplayImageOptions initImgGoods() {

		// Memory and disk caching key on the full URL. Because each captcha has a new id, a cached
		// image is never reused for a different captcha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.goods) 
				.showImageOnFail(R.drawable.goods) 
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		return options;
	}

	/**
	 * 跳转到设置新密码页面
	 * 
	 * @param mPhone
	 *            用户手机号
	 * @param validation
	 *            输入的验证码
	 */

	private void gotoNext(String mPhone, String validation) {
		Intent intent = new Intent(MyFindPwdAct.this, MyNewPwdAct.class);
		intent.putExtra("mPhone", mPhone);
		intent.putExtra("validation", validation);
		// The title is forwarded only when it equals one of these two strings. Any other title
		// leaves the extra unset for MyNewPwdAct.
		if ("找回密码".equals(title)) {
			intent.putExtra("title", title);
		} else if ("修改密码".equals(title)) {
			intent.putExtra("title", title);
		}
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();

		// 注册广播
		if (mSMSBroadcastReceiver != null) {
			return;
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// The highest filter priority puts this receiver ahead of other ordered receivers of the
		// same broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);

		// 设置监听
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

					@Override
					public void onReceived(String message) {
						// 自动填充验证码
						String code = Utils.getNumbers(message);
						et_validation.setText(code);

						LogUtils.i("***********message" + message);
					}
				});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mSMSBroadcastReceiver);
		timer.cancel();
	}

}
