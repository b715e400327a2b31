/*
 * Runs a forgot-password screen: the user enters a phone number, asks for an SMS code, types the
 * code and a new password, and the screen resets the password and then logs in. A code request
 * runs checkNameExist, then sendSMSNew; the server may answer with an image challenge, shown in a
 * WCCodeDialog whose input goes to checkImageCode before the resend countdown starts. Submitting
 * chains checkcode, updatePassword, login and getUserCampaignInfo, each started from the previous
 * request's success callback. The steps share mPhone, the veriCodeImgs list, isFirstSendMsg, and
 * the countdown's time and task on one Timer. An SMS receiver registered in onStart copies digits
 * from incoming messages into the code field.
 */
package com.velnerel.wochu.ui.activity.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.ad.GetVeriImgCodeBean;
import com.velnerel.wochu.beans.group.SendCodeBean;
import com.velnerel.wochu.beans.login.GetUserCampaignBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.SMSBroadcastReceiver;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.PasswordET;
import com.velnerel.wochu.view.PhoneEdittext;
import com.velnerel.wochu.view.dialognew.WCCodeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back area, the get-code button and the submit button, chosen by view id.
 */
public class MyFindPwdAct extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_control;
	private LinearLayout mLl_back;
	private Button bt_submit;
	private Button gain_validation;
	private PhoneEdittext et_my_name;
	private EditText et_validation;
	private PasswordET et_pwd;
	/**
	 * Set on each get-code tap and read again inside the checkNameExist callback, so the SMS goes
	 * to the number from the latest tap.
	 */
	private String mPhone;
	private TimerTask task;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private String mUuid;
	/**
	 * Seconds left on the resend countdown; timeCheckcode sets it to 59 and each tick lowers it by
	 * one on the UI thread.
	 */
	private int time = 60;
	private String uuid;
	/**
	 * One Timer is shared by every countdown; onDestroy cancels it, and after that it cannot
	 * schedule again.
	 */
	private Timer timer = new Timer(); // 计时器
	private ApiClients apiClients = new ApiClients();
	private boolean isUuid = true;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Image-challenge entries built from server image ids and handed to WCCodeDialog; the dialog
	 * callbacks empty it, and refreshImage empties it before rebuilding.
	 */
	private List<GetVeriImgCodeBean> veriCodeImgs = new ArrayList<>();
	/**
	 * Passed to WCCodeDialog as isRequestSend: true when the images come from the first send
	 * (codes 1001/1002), false when they come from a failed image check (code 1001).
	 */
	private boolean isFirstSendMsg = false;

	private GrowingIO growingIO = GrowingIO.getInstance();

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_my_data_edit_pwd);
		uuid = UUID.randomUUID().toString();
		init();
		setListener();
		// The get-code button stays disabled until checkBtnNext sees a valid mobile number in the
		// phone field.
		gain_validation.setEnabled(false);
	}

	private void setListener() {
		// Submit stays disabled until handleBtnStatus finds all three fields filled.
		bt_submit.setEnabled(false);
		bt_submit.setOnClickListener(this);
		mLl_back.setOnClickListener(this);
		gain_validation.setOnClickListener(this);

		et_my_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Only phone edits drive both buttons; code and password edits affect only the
				// submit button.
				handleBtnStatus();
				checkBtnNext();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_validation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handleBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handleBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Enables submit only when the phone is non-empty and passes CommonUtil.isMobileNO and the
	 * trimmed code and password are both non-empty; for example, a valid number with code "1234"
	 * and an empty password leaves it disabled.
	 */
	private void handleBtnStatus() {
		String name = et_my_name.getPhoneNumber();
		String code = et_validation.getText().toString().trim();
		String pw = et_pwd.getText().toString().trim();
		if (!StringUtils.isEmpty(name) && CommonUtil.isMobileNO(name) && !StringUtils.isEmpty(code)
				&& !StringUtils.isEmpty(pw)) {
			bt_submit.setEnabled(true);
		} else {
			bt_submit.setEnabled(false);
		}

	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.str_forget_password));
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);

		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		gain_validation = (Button) findViewById(R.id.gain_validation);
		et_my_name = (PhoneEdittext) findViewById(R.id.et_my_name);
		et_validation = (EditText) findViewById(R.id.et_validation);
		et_pwd = (PasswordET) findViewById(R.id.et_new_pwd);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before it is handled.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.gain_validation:
			// 获取验证码
			mPhone = et_my_name.getPhoneNumber();
			String mCode = et_validation.getText().toString();
			if (StringUtils.isEmpty(mPhone)) {
				ToastCheese("请输入手机号！");
				return;
			}
			if (!CommonUtil.isMobileNO(mPhone)) {
				ToastCheese("手机格式不正确！");
				return;
			}
			if (!NetUtils.isConnected(this)) {
				ToastCheese("请检查网络连接!");
			} else {
				checkNameExist(mPhone);
			}
			break;
		case R.id.bt_submit:
			// The password is not checked here; an empty password already keeps the button
			// disabled through handleBtnStatus.
			String mPhonesubmit = et_my_name.getPhoneNumber();
			String mCodesubmit = et_validation.getText().toString();
			if (StringUtils.isEmpty(mPhonesubmit)) {
				ToastCheese("请输入手机号！");
				return;
			}
			if (!CommonUtil.isMobileNO(mPhonesubmit)) {
				ToastCheese("手机格式不正确！");
				return;
			}
			if (StringUtils.isEmpty(mCodesubmit)) {
				ToastCheese("请输入验证码！");
				return;
			}

			checkcode(mPhonesubmit, mCodesubmit);
			break;

		}
	}

	/**
	 * Asks for an SMS code with flag false (refreshImage passes true for new images). The response
	 * decides between an image challenge and the countdown.
	 */
	private void sendSMSNew(final String phoneNums) {
		String url = apiClients.sendVerificationCode(phoneNums, false);
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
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

				}

				@Override
				public void onResponse(BaseBean<SendCodeBean> response) {
					// Error code 1005 opens the customer-service dialog and still goes on to read
					// the data; any other error shows its message and stops.
					if (response.isHasError()) {
						if (!response.getErrorCode().equals("1005")) {
							ToastCheese(response.getErrorMessage());
							return;
						} else {
							showKefuDialog(response.getErrorMessage());
						}
					}
					if (response.getData() != null) {
						// When isImplemented is false the countdown starts at once, whatever the
						// code.
						if (response.getData().isImplemented()) {

							String code = response.getData().getCode();
							LogUtils.i(code);
							List<SendCodeBean.ImagesEntity> images = response.getData().getImages();
							// Codes 1001 and 1002 open the image challenge; 1000 starts the
							// countdown; other codes do neither.
							if (code.equals("1001") || code.equals("1002")) {
								isFirstSendMsg = true;
								fetchVeriCodeImgs(images, phoneNums);
							} else if (code.equals("1000")) {
								timeCheckcode();
							}

							// The server tip is shown for every code except the two that open the
							// image dialog, including 1000.
							if (!code.equals("1001") && !code.equals("1002")) {
								ToastCheese(response.getData().getTips());
							}
						} else {
							timeCheckcode();
						}
					}
				}
			});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * Confirm opens the dialer with a preset number through ACTION_DIAL, so the user still has to
	 * place the call; cancel only closes the dialog.
	 */
	private void showKefuDialog(String msg) {
		WochuDialog mDialog = new WochuDialog(this, "提示", msg, "取消", "确认", new WochuDialog.OnDialogButListener() {
			@Override
			public void cancel() {

			}

			@Override
			public void confirm() {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		// When the dialog is an android Dialog it is shown through VdsAgent.showDialog so the
		// GrowingIO agent sees it; otherwise it is shown directly.
		if (!(mDialog instanceof Dialog)) {
			mDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) mDialog);
		}
	}

	/**
	 * Appends one entry per image id, with a URL from getImgUrlById, and opens the dialog as soon
	 * as the list length equals the number of ids. With 3 ids and an empty list, the dialog opens
	 * after the third entry, so the list is expected to be empty on entry.
	 */
	private void fetchVeriCodeImgs(List<SendCodeBean.ImagesEntity> urls, String phoneNum) {
		LogUtils.i(urls);
		if (urls != null && urls.size() != 0) {
			for (SendCodeBean.ImagesEntity entity : urls) {
				GetVeriImgCodeBean veriImgCodeBean = new GetVeriImgCodeBean(getImgUrlById(entity.getId(), phoneNum),
						entity.getId());
				veriCodeImgs.add(veriImgCodeBean);
				if (veriCodeImgs != null && veriCodeImgs.size() == urls.size()) {
					showCodeImages(phoneNum, isFirstSendMsg, veriCodeImgs);
				}
			}
		}
	}

	private String getImgUrlById(String imgId, String phoneNum) {
		String url;
		url = new ApiClients().getImgById(imgId, phoneNum);
		return url;
	}

	/**
	 * The parameter veriCodeImgs hides the field, so the listeners name
	 * MyFindPwdAct.this.veriCodeImgs to reach the shared list. The listeners are set after the
	 * dialog is shown.
	 */
	private void showCodeImages(final String phoneNum, boolean isRequestSend, List<GetVeriImgCodeBean> veriCodeImgs) {
		WCCodeDialog wcCodeDialog = new WCCodeDialog(MyFindPwdAct.this, getString(R.string.get_one_img), veriCodeImgs,
				isRequestSend);
		if (!(wcCodeDialog instanceof Dialog)) {
			wcCodeDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) wcCodeDialog);
		}
		wcCodeDialog.setOnImageCodeListener(new WCCodeDialog.OnImageCodeListener() {
			@Override
			public void onResult(String inputImgCode) {
				LogUtils.i(inputImgCode);
				checkImageCode(inputImgCode, phoneNum);
				// The list is cleared right after checkImageCode starts its request, ahead of that
				// request's callback, so a failed check can refill it from empty through
				// fetchVeriCodeImgs.
				if (MyFindPwdAct.this.veriCodeImgs != null && MyFindPwdAct.this.veriCodeImgs.size() > 0) {
					MyFindPwdAct.this.veriCodeImgs.clear();
				}
			}
		});
		wcCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (MyFindPwdAct.this.veriCodeImgs != null && MyFindPwdAct.this.veriCodeImgs.size() > 0) {
					MyFindPwdAct.this.veriCodeImgs.clear();
				}
			}
		});
		wcCodeDialog.setOnRefreshImageListener(new WCCodeDialog.OnRefreshImageListener() {
			@Override
			public void onRefresh() {
				refreshImage(phoneNum);
			}
		});
	}

	/**
	 * Asks for fresh challenge images with flag true. An error shows its message; an empty or
	 * missing image list leaves the open dialog unchanged.
	 */
	private void refreshImage(final String phoneNum) {
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(new ApiClients().sendVerificationCode(phoneNum, true),
					new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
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

						}

						@Override
						public void onResponse(BaseBean<SendCodeBean> response) {
							if (response.isHasError()) {
								ToastCheese(response.getErrorMessage());
								return;
							}
							SendCodeBean data = response.getData();
							if (data != null) {
								List<SendCodeBean.ImagesEntity> images = data.getImages();
								if (images != null && images.size() > 0) {
									// Clearing first keeps the size check in updateVeriCodeImgs
									// matched to the new ids only.
									if (veriCodeImgs != null && veriCodeImgs.size() > 0) {
										veriCodeImgs.clear();
									}
									updateVeriCodeImgs(images, phoneNum);
								}
							}
						}
					});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * Builds entries like fetchVeriCodeImgs, but instead of opening a new dialog it pushes a copy
	 * to the static WCCodeDialog.updateAdapter once the list length reaches the id count; for
	 * example, 4 ids give a single update holding 4 entries.
	 */
	private void updateVeriCodeImgs(List<SendCodeBean.ImagesEntity> urls, String phoneNum) {
		List<GetVeriImgCodeBean> newImgs = new ArrayList<>();
		if (urls != null && urls.size() != 0) {
			for (SendCodeBean.ImagesEntity entity : urls) {
				GetVeriImgCodeBean veriImgCodeBean = new GetVeriImgCodeBean(getImgUrlById(entity.getId(), phoneNum),
						entity.getId());
				veriCodeImgs.add(veriImgCodeBean);
				if (veriCodeImgs != null && veriCodeImgs.size() == urls.size()) {
					newImgs.addAll(veriCodeImgs);
					WCCodeDialog.updateAdapter(newImgs);
				}
			}
		}
	}

	/**
	 * Sends the phone number and the typed image code through getCheckInfo. Code 1001 brings new
	 * images and reopens the dialog with isFirstSendMsg false; 1000 shows a success toast and
	 * starts the countdown; other codes do nothing.
	 */
	private void checkImageCode(String inputImgCode, final String phoneNum) {
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(new ApiClients().getCheckInfo(phoneNum, inputImgCode),
					new OkHttpClientManager.ResultCallback<BaseBean<SendCodeBean>>() {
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

						}

						@Override
						public void onResponse(BaseBean<SendCodeBean> response) {
							if (response.isHasError()) {
								// Same 1005 rule as sendSMSNew: show the customer-service dialog
								// and keep reading the data.
								if (!response.getErrorCode().equals("1005")) {
									ToastCheese(response.getErrorMessage());
									return;
								} else {
									showKefuDialog(response.getErrorMessage());
								}
							}
							if (response.getData() != null) {
								String code = response.getData().getCode();
								List<SendCodeBean.ImagesEntity> images = response.getData().getImages();
								if (code.equals("1001")) {
									isFirstSendMsg = false;
									fetchVeriCodeImgs(images, phoneNum);
								} else if (code.equals("1000")) {
									ToastCheese(getString(R.string.errcode_success));
									timeCheckcode();
								}

							}
						}

					});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * 则么那个方法的描述：验证验证码是否正确
	 *
	 * @param account
	 * @param checkcode
	 */
	private void checkcode(final String account, final String checkcode) {

		// Builds {"member":{"account":...,"code":...}}; a failed put is only logged, and the
		// request is sent with whatever was built.
		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("account", account);
			jsonObject.put("code", checkcode);
			json.put("member", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Without a network no request is sent and no message is shown.
		if (baseHasNet()) {
			OkHttpClientManager.postAsyn(apiClients.checkcode(), json.toString(),
					MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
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
						public void onResponse(String response) {
							LogUtils.i(response.toString());
							JSONObject object = JSONUtil.getJSONObject(response);
							// A response that JSONUtil cannot parse is treated as a wrong code.
							if (object == null) {
								ToastCheese("验证码错误");
								return;
							}
							boolean flag = JSONUtil.getBoolean(object, "hasError");
							String message = JSONUtil.getString(object, "errorMessage");
							if (!flag) {
								try {
									JSONObject data = JSONUtil.getJSONObject(object, "data");
									if (data != null) {
										int errorCode = JSONUtil.getInt(object, "errorCode");
										int count = JSONUtil.getInt(data, "count");
										// A positive count lets the reset go ahead; zero shows the
										// server's message.
										if (count > 0) {
											// The password is read when the response arrives,
											// untrimmed, so edits made while the request is
											// running are included.
											String password = et_pwd.getText().toString();
											updatePassword(account, checkcode, password);
										} else {
											ToastCheese(message);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastCheese(message);
							}
						}
					});
		}
	}

	/**
	 * 则么那个方法的描述：倒计时
	 */
	private void timeCheckcode() {

		// Disables the get-code button, then ticks once a second starting at once; each tick moves
		// to the UI thread because views may only be touched there.
		gain_validation.setEnabled(false);

		task = new TimerTask() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Trace: ticks 1 to 59 show 59 down to 1; tick 60 sees 0, restores the
						// button and cancels the task, about 59 seconds after the start.
						if (time <= 0) {
							gain_validation.setEnabled(true);
							gain_validation.setBackgroundResource(R.drawable.rec_greendark_small);
							gain_validation.setText(getString(R.string.code_get));
							task.cancel();

						} else {
							gain_validation.setBackgroundResource(R.drawable.rec_greendark_new_small_gray);
							gain_validation.setText(getString(R.string.code_get_sec, time));

						}
						time--;
					}

				});

			}
		};
		// Set after the task is built but before scheduling, so the first tick, which runs without
		// delay, already reads 59.
		time = 59;
		timer.schedule(task, 0, 1000);
	}

	/**
	 * 则么那个方法的描述：设置获取验证码按钮是否可用
	 */
	private void checkBtnNext() {
		String name = et_my_name.getPhoneNumber();
		if (CommonUtil.isMobileNO(name) && gain_validation.getText().toString().contains("获取")) {
			gain_validation.setEnabled(true);
			gain_validation.setTextColor(Color.parseColor("#ffffff"));
		} else {
			gain_validation.setEnabled(false);
			gain_validation.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * 则么那个方法的描述：检查用户输入的手机号是否存在
	 *
	 * @param phoneName
	 */
	private void checkNameExist(final String phoneName) {
		if (baseHasNet()) {
			OkHttpClientManager.getAsyn(apiClients.checkNameExist(phoneName),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							ToastCheese("请检查网络连接!");
						}

						@Override
						public void onResponse(String response) {
							try {
								JSONObject object = JSONUtil.getJSONObject(response);
								if (object == null) {
									ToastCheese("您没有注册过，不能找回密码，请先注册");
									return;
								}
								JSONObject json = new JSONObject(response);
								JSONObject jsonObject = json.optJSONObject("data");
								if (jsonObject == null) {
									return;
								}
								int count = jsonObject.getInt("count");
								if (count == 0) {
									ToastCheese("您没有注册过，不能找回密码，请先注册");
									return;
								}
								// Sends to mPhone, which may differ from phoneName if the user
								// tapped again with another number before this response.
								sendSMSNew(mPhone);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 注册短信广播
		if (mSMSBroadcastReceiver != null) {
			return;
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// Integer.MAX_VALUE asks for the highest priority among receivers of the SMS broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				String numbers = Utils.getNumbers(message);
				// Setting the text fires the code field's watcher, so submit may become enabled at
				// once.
				et_validation.setText(numbers);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver and stops the task and the timer so no tick touches views after
		// the screen is gone.
		super.onDestroy();
		unregisterReceiver(mSMSBroadcastReceiver);
		if (task != null) {
			task.cancel();
		}
		timer.cancel();
	}

	/**
	 * 密码
	 */
	private void updatePassword(final String account, final String code, final String password) {
		// Posts {"member":{"account","code","password"}} as text/json, without the network check
		// the other requests make.
		ApiClients apiClient = new ApiClients();
		JSONObject postJson = new JSONObject();
		JSONObject object = new JSONObject();
		try {
			object.put("account", account);
			object.put("code", code);
			object.put("password", password);
			postJson.put("member", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpClientManager.postAsyn(apiClient.resetPassword(), postJson.toString(), MediaType.parse("text/json"),
				new OkHttpClientManager.ResultCallback<JsonObject>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastCheese("请检查网络连接!");
					}

					@Override
					public void onResponse(JsonObject response) {
						// Only an explicit hasError of true stops the flow; a body without
						// hasError goes on to log in.
						if (response.has("hasError") && response.get("hasError").getAsBoolean()) {
							ToastCheese(response.get("errorMessage").getAsString());
							return;
						}
						login(account, password);
					}
				});

	}

	/**
	 * Form-posts UserName, password and grant_type=password to the login endpoint.
	 */
	private void login(final String phoneNum, final String password) {
		ApiClients apiClient = null;
		apiClient = new ApiClients();

		Map<String, String> postParams = new HashMap<String, String>();
		try {
			postParams.put("UserName", phoneNum);
			postParams.put("password", password);
			postParams.put("grant_type", "password");
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClientManager.postAsyn(apiClient.login(), postParams, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				try {
					// Removes the dot after each double quote, so a key written as ".x" becomes
					// "x" before Gson maps it onto UserInfo.
					response = response.replace("\".", "\"");
					UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
					// A body without an access token counts as a failed login.
					if (userInfo.getAccess_token() == null) {
						ToastCheese("用户名或者密码不正确!");
						return;
					}
					Util.getMyApplication(MyFindPwdAct.this).saveLoginInfo(userInfo);
					ToastCheese("登录成功");
					// The campaign request runs on its own; its callback may arrive after this
					// activity has finished.
					getUserCampaignInfo(false);

					Intent intent = new Intent(MyFindPwdAct.this, MainAct.class);
					// currentPos 1 tells MainAct which position to open.
					intent.putExtra("currentPos", 1);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Login passes false, so the event sent is "login"; request errors and error responses are
	 * ignored.
	 */
	private void getUserCampaignInfo(final boolean isNew) {
		if (NetUtils.isConnected(this)) {
			String url = new ApiClients().getcampaigninfo();
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<GetUserCampaignBean>>() {
				@Override
				public void onError(Request request, Exception e) {
				}

				@Override
				public void onResponse(BaseBean<GetUserCampaignBean> response) {
					if (response.isHasError()) {
						return;
					}
					GetUserCampaignBean getUserCampaignBean = response.getData();
					if (getUserCampaignBean != null) {
						growingId(isNew, getUserCampaignBean);
					}
				}
			});
		} else {
			ToastCheese(getString(R.string.net_no));
		}
	}

	/**
	 * Both branches send the same six properties and differ only in the event name, "register" or
	 * "login"; any exception while building or tracking is ignored.
	 */
	private void growingId(boolean isNew, GetUserCampaignBean getUserCampaignBean) {
		try {
			if (isNew) {
				JSONObject object = new JSONObject();
				object.put("OS", "Android");
				object.put("Version", Utils.getVersion(this));
				object.put("user_campaign", getUserCampaignBean.getCampaign());
				object.put("user_id", getUserCampaignBean.getUserId());
				object.put("user_pi", getUserCampaignBean.getChannel());
				object.put("user_keywords", getUserCampaignBean.getKeywords());
				growingIO.track("register", object);
			} else {
				JSONObject object = new JSONObject();
				object.put("OS", "Android");
				object.put("Version", Utils.getVersion(this));
				object.put("user_campaign", getUserCampaignBean.getCampaign());
				object.put("user_id", getUserCampaignBean.getUserId());
				object.put("user_pi", getUserCampaignBean.getChannel());
				object.put("user_keywords", getUserCampaignBean.getKeywords());
				growingIO.track("login", object);
			}
		} catch (Exception e) {
		}
	}
}
