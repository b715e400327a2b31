/*
 * Runs phone-number registration. When the layout is set, a fresh random id is generated and
 * saved. That id is used to fetch a captcha image, to request the captcha's code, and again in the
 * account request. The user asks for an SMS code, and the server's reply is kept in codeSMS; the
 * register button only submits when the typed code matches it. A successful create triggers an
 * automatic login, whose JSON reply is parsed into UserInfo and saved before the main screen
 * opens. Each network callback treats msg.what 0 as success and -1 or -2 as errors whose text is
 * toasted, and ignores replies once the activity is finishing.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.PreferenceHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.UserInfo;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.CommonUtil;
import com.pellevo.wochu.tools.ImageLoaderConfig;
import com.velnerel.wochu.utils.StringUtils;
import com.pellevo.wochu.view.DialogMy;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MyRegister extends BaseActivity{
	/**
	 * Static fields read here as MyRegister.uuid. uuid is replaced each time setContentView runs,
	 * and icode is set by codeHandler when the captcha code arrives.
	 */
	public static String uuid,icode;
	private Button btnNext,btnCode;
	private EditText etPhone,etCode,etInviteCode;
	private TextView tvTitle;
	/**
	 * Holds the SMS code returned by SendSMS. It stays empty until that reply arrives, and btnNext
	 * compares the typed code against it.
	 */
	private String codeSMS = "";
	/**
	 * Seconds left in the resend countdown. timeCheckcode resets it to 59 before scheduling, and
	 * each tick decrements it.
	 */
	private int time = 60;
	/**
	 * The activity's only Timer. It is cancelled in onDestroy so no countdown tick runs after the
	 * activity is gone.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	private Handler codeHandler;
	private EditText etVerificationCode;
	private ImageView icCode;
	
	private Drawable clearPhoneIcon;
	private ImageView imgCallPhone;
	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.my_register);
		// getImgCode builds the captcha URL and the GetCaptchaCode request from uuid, so uuid has
		// to be assigned before initView runs.
		uuid = UUID.randomUUID().toString();
		PreferenceHelper.setUserUUId(this, uuid);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		etPhone = (EditText)findViewById(R.id.et_phone);
		etCode = (EditText)findViewById(R.id.et_code);
		icCode = (ImageView) findViewById(R.id.ic_code);
		etInviteCode = (EditText)findViewById(R.id.et_invite_code);
		btnNext = (Button)findViewById(R.id.btn_green);
		btnCode = (Button)findViewById(R.id.btn_get_code);
		tvTitle.setText(getString(R.string.register));
		btnNext.setText(getString(R.string.next));
		// Stays disabled until checkBtnNext sees a phone number that passes isMobileNO and a
		// non-empty code.
		btnNext.setEnabled(false);
		btnNext.setText("注册");
		etVerificationCode = (EditText)findViewById(R.id.et_authcode);
		imgCallPhone = (ImageView)findViewById(R.id.img_new_saled);
		// 初始化验证码Handler
		initCode();
		// 获取验证码
		getImgCode();
		setListener();
		initData();
	}
	
	/**
	 * Adds a second watcher on etPhone, separate from the one in setListener, which only shows or
	 * hides the clear icon. phoneTouch handles taps on that icon.
	 */
	private void initData(){
		clearPhoneIcon = getResources().getDrawable(R.drawable.login_input_edit_text_clear_but);
		etPhone.addTextChangedListener(phoneWatcher); 
		etPhone.setOnTouchListener(phoneTouch);
	}
	
	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Both text watchers re-run checkBtnNext on every edit, so the enabled state of btnNext always
	 * follows the current contents of the two fields.
	 */
	private void setListener() {
		
		etPhone.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkBtnNext();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		etCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkBtnNext();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		btnCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing runs when baseHasNet returns false.
				if(baseHasNet()){
					String mPhone = etPhone.getText().toString();
					if(StringUtils.isEmpty(mPhone)){
						ToastMessage("请输入手机号！");
					}else if(!CommonUtil.isMobileNO(mPhone)){
						ToastMessage("手机格式不正确！");
					}else{
						// The countdown starts as soon as the request is sent, without waiting for
						// the reply.
						SendSMS(mPhone); // 发送注册手机号
						timeCheckcode(); // 计时器
					}
				}
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				if (!CommonUtil.isMobileNO(phone)) {
					ToastMessage("手机格式不正确！");
				} else if (!code.equals(codeSMS)) {
					ToastMessage("初始密码不正确！");
				} else {
					if (baseHasNet()) {
						String autoCode = etVerificationCode.getText().toString();
						// The phone number is passed twice, once as the account and once as the
						// nickname.
						CreateUser(phone, code, phone, MyRegister.uuid,autoCode);
					}
				}
			}
		});
		
		//拨打客服
		imgCallPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callPhone();
			}
		});
	}
	
	private void CreateUser(final String phone,final String pwdString,final String nickyString,final String uuid,String icCode)
	{
		diaLoading.show();
		String inviteCode = etInviteCode.getText().toString().trim();
		// The invite code is read when the request is made. A reply with msg.what 0 carries a
		// numeric result code in its body.
		ApiClient.Create(phone, pwdString,nickyString,inviteCode,uuid,icCode,new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Drops the reply once the activity is finishing, so no dialog or toast is touched
				// after it closes.
				if (MyRegister.this == null || isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case 0:
					
					Log.i("注册a", msg.obj.toString());
					// toInt is given 0 as its fallback, and 0 matches no branch, so it ends in the
					// generic failure toast. For example, "1" logs in and "-2" reports a bad
					// invite code.
					int code = StringUtils.toInt(msg.obj.toString(), 0);
					if(1 == code){
						//注册成功-自动登录
						ToastMessage(getString(R.string.user_create_success));
						// Logs in with the same SMS code that was used as the password.
						login(phone, pwdString);
					}else if( -2 ==  code){
						ToastMessage("邀请码错误，注册失败！");
					}else if(-1 == code){
						ToastMessage("图片验证码错误");
					}else if(-3 == code){
						ToastMessage("密码已过期");
					}else{
						ToastMessage(getString(R.string.user_create_fail));
					}
					break;
				case -1:
					Log.i("注册b", msg.obj.toString());
					// falls through to the common error handling
				case -2:
					ToastMessage(msg.obj.toString());
					Log.i("注册c", msg.obj.toString());
					break;
				}
				return true;
			}
		}));
	}
	
	/*向手机发送短信注册密码*/
	private void SendSMS(String mPhone)
	{
		diaLoading.show();
		ApiClient.SendSMS(null, null, mPhone, new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (MyRegister.this == null || isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case 0:
					// The reply body becomes the expected code, and a later request overwrites it.
					codeSMS = msg.obj.toString();
					ToastMessage("初始密码已发送!");
					break;
				case -2:
				case -1:
					ToastMessage(msg.obj.toString());
					break;
				}
				return true;
			}
		}));
	}

	
	/**
	 * On failure it still opens the main screen, so after a successful create the user leaves
	 * registration either way.
	 */
	private void login(String mPhone,final String mPwd)
	{
		diaLoading.show();
		ApiClient.Login(mPhone, mPwd, new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (MyRegister.this == null || isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case -2:
				case -1:
					ToastMessage(msg.obj.toString());
					UIHelper.showMain(MyRegister.this, 0);
					break;
				case 0:
					processData(msg.obj,mPwd);
					break;
				}
				return true;
			}
		}));
	}
	
	/**
	 * Sets the password on the parsed UserInfo before saving it. Any parse or save exception
	 * toasts a login failure and still opens the main screen.
	 */
	private void processData(Object obj,String mPwd)
	{
		try {
			Gson gson = new Gson();
			UserInfo userInfo = gson.fromJson(obj.toString(), UserInfo.class);
			userInfo.setPwd(mPwd);
			WochuApplication.getInstance().saveLoginInfo(userInfo);
			UIHelper.showMain(this, 0);
		} catch (Exception e) {
			ToastMessage("登录失败");
			UIHelper.showMain(this, 0);
		}
	}
	
	/*检查button是可点击*/
	private void checkBtnNext()
	{
		String mPhone = etPhone.getText().toString();
		String mCode = etCode.getText().toString();
		if(!CommonUtil.isMobileNO(mPhone) || StringUtils.isEmpty(mCode))
		{
			btnNext.setEnabled(false);
		}else{
			btnNext.setEnabled(true);
		}
	}
	
	// 计时器
	private void timeCheckcode() {
		// With time at 59, the label shows 59 down to 1. At 0 the button is re-enabled, its label
		// restored, and the task cancels itself, leaving time at -1.
		btnCode.setEnabled(false);
		task = new TimerTask() {
			@Override
			public void run() {
				// Timer runs the task on its own thread, so the view updates are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (time > 0) {
							btnCode.setText(getString(R.string.code_get_sec, time));
						} else {
							btnCode.setEnabled(true);
							btnCode.setText(getString(R.string.code_get));
							task.cancel();
						}
						time--;
					}
				});
			};
		};
		time = 59;
		// Delay 0 shows the first count at once, then one tick every 1000 ms.
		timer.schedule(task, 0, 1000);
	}
	
	// 拨打客服
	private void callPhone() {
		
		// Asks for confirmation before dialing. ACTION_CALL places the call directly, and any
		// exception while starting it, such as a refused call permission, is only logged.
		DialogMy.getInstance(this).withTitle("确认").withDetail("是否拨打客服电话?").withBtnSure("拨打").withListener(new DialogMy.OnDialogListener() {
			
			@Override
			public void ok() {
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + "4000000000"));
					startActivity(intent);
				} catch (Exception e) {
					Log.e("SampleApp", "Failed to invoke call", e);
				}
			}
			
			@Override
			public void cancel() {
			}
		})
		.show();
		
	}

	// 验证码初始化
	private void initCode() {
		// Shows the loading dialog and prepares codeHandler. The dialog is hidden when codeHandler
		// gets a reply, or by getImgCode if the image fails to load or there is no network.
		diaLoading.show();
		codeHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (MyRegister.this == null || isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case 0:
					icode = msg.obj.toString();
					break;
				case -1:
				case -2:
					ToastMessage(msg.obj.toString());
					break;
				}
				return true;
			}
		});
	}
	
	// 获取密图片验证码
	private void getImgCode() {
		Log.e("TAG", "uuid:" + uuid);
		// Appends uuid as the captcha Id. The code for that same id is only requested after the
		// image has finished loading.
		String img = RestClient.getBaseUrl("Common/Captcha.aspx?Id=") + uuid;
		ImageLoader.getInstance().displayImage(img, icCode, ImageLoaderConfig.initImgGoods(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				diaLoading.hide();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (baseHasNet()) {
					ApiClient.GetCaptchaCode(uuid, codeHandler);
				} else {
					diaLoading.hide();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	// 手机号码EditText监听
	private TextWatcher phoneWatcher = new TextWatcher() {
		
		// Records whether the clear icon is hidden, so the drawables are only changed when the
		// field switches between empty and non-empty.
		private boolean isNull = true;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				if (!isNull) {
					etPhone.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
					isNull = true;
				}
			} else {
				if (isNull) {
					etPhone.setCompoundDrawablesWithIntrinsicBounds(null,
							null, clearPhoneIcon, null);
					isNull = false;
				}
			}
		}
	};
	
	// 手机号码eidttext点击X
	private View.OnTouchListener phoneTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isTouch = false;
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				int x = (int) event.getX();

				// Treats an ACTION_UP within 38 pixels of the right edge as a tap on the clear
				// icon; on a 600-pixel-wide field, that means x above 562.
				if (x > v.getWidth() - 38) {
					if (!TextUtils.isEmpty(etPhone.getText())) {
						etPhone.setText("");
						
						int inputType = etPhone.getInputType();
						// The input type is TYPE_NULL while the touch is forwarded, so the
						// EditText handles it as a non-editable field. The original type is
						// restored right after.
						etPhone.setInputType(InputType.TYPE_NULL);
						etPhone.onTouchEvent(event);
						etPhone.setInputType(inputType);
						isTouch = true;
					}
				}

			}
			// Consumes the event only when the field was actually cleared; other touches fall
			// through to the EditText.
			return isTouch;
		}
	};
}
