/*
 * First step of password recovery: the user enters a phone number and the text of an image
 * captcha, and a verification SMS is requested. A random uuid made in setContentView names the
 * captcha. initView sets up codeHandler in initCode before getImgCode loads the image, because the
 * image listener passes that handler to ApiClient.GetCaptchaCode, whose reply stores the expected
 * captcha text in code. The Next button is enabled only while the phone is valid and the typed
 * captcha matches code. Pressing it checks that the number is registered, then sends the SMS and
 * opens the code-entry screen. A second watcher and a touch listener give the phone field a clear
 * button.
 */
package com.velnerel.wochu.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.CommonUtil;
import com.pellevo.wochu.tools.ImageLoaderConfig;

import java.util.UUID;

public class LogForget extends BaseActivity{
	
	private TextView tvTitle;
	private EditText etPhone,etCode;
	private ImageView icCode;
	private Button btnNext;
	private TextView tvHint;
	/**
	 * uuid ties together the captcha image, the captcha text request and the SMS request; code
	 * stays null until the captcha text arrives.
	 */
	private String uuid,code;
	private SwipeBackLayout mSwipeBackLayout;
	private Drawable clearIcon;
	private Handler codeHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //system bar tint
		isSystemBarOpen( true);
		mSwipeBackLayout=getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
	    setContentView(R.layout.log_forget);
        // Generated once per screen, before initView loads the captcha that depends on it.
        uuid=UUID.randomUUID().toString();
	}

	@Override
	protected void initView() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		etPhone=(EditText) findViewById(R.id.et_phone);
		etCode=(EditText) findViewById(R.id.et_code);
		icCode=(ImageView) findViewById(R.id.ic_code);
		btnNext=(Button) findViewById(R.id.btn_green);
		tvHint=(TextView) findViewById(R.id.tv_hint);

		tvTitle.setText(getString(R.string.forget_pwd));
		btnNext.setText(getString(R.string.next));
		// Disabled until checkBtnNext finds a valid phone and a matching captcha.
		btnNext.setEnabled(false);
		setListener();
		
		// initCode must come before getImgCode: the image listener hands codeHandler to the
		// captcha request, and that field would otherwise still be null.
		initCode();
		getImgCode();
		initData();
	
	}
	private void initData()
	{
		//set clear button on right of edit text
		clearIcon = getResources().getDrawable(R.drawable.login_input_edit_text_clear_but);
		// A second watcher on the same field. This one only toggles the clear icon, while the one
		// from setListener handles the hint and the button.
		etPhone.addTextChangedListener(phoneWatcher);
		etPhone.setOnTouchListener(phoneTouch);
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy(); 
    } 

	private void setListener() {
		etPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The hint is updated only for non-empty text, so emptying the field leaves the
				// hint as it was; the button is rechecked on every change.
				if(s.length()>0) {
					String  phone=etPhone.getText().toString();
					if (!CommonUtil.isMobileNO(phone)) {
						tvHint.setText("手机号不正确!");	
						tvHint.setVisibility(View.VISIBLE);
					} else {
						tvHint.setVisibility(View.GONE);
					}
				} 
				checkBtnNext();
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Presses while offline do nothing.
				if (baseHasNet())
					{
						final String mPhone=etPhone.getText().toString().trim();
						checkTelExist(mPhone);
					}
					
			}
		});
	}
	//获得图片验证码
	private void initCode() {
		// The loading dialog stays up across both the image load and the captcha text request. It
		// is hidden by whichever step ends the sequence: this handler, an image failure or cancel,
		// or a missing connection.
		diaLoading.show();
		codeHandler=new Handler(new Handler.Callback() {   //得到图片验证码
			   @Override
			public boolean handleMessage(Message msg) {    
				if(this==null||isFinishing())
				{
				       return true;
				}
				diaLoading.hide();
				 switch(msg.what){
			        case -1:
					   case -2:
						   ToastMessage(msg.obj.toString());
						   break;
					   case 0:
						   // The expected captcha text, compared against user input in
						   // checkBtnNext and sent with the SMS request.
						   code=msg.obj.toString();
						   break;
				 }
				 return true;
			}
		});
		
	}
	private void checkTelExist(final String mPhone)
	{
		diaLoading.show();
		ApiClient.checkTelExist(mPhone, new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if(this==null||isFinishing())
				{
				   return true;
			    }
				diaLoading.hide();  
				switch (msg.what) {
				case -1:
				case -2:
					ToastMessage(msg.obj.toString());
					break;
				case 0:
					// On success obj is a Boolean telling whether the number is registered; only a
					// registered number goes on to the SMS request.
					if((Boolean) msg.obj)    //此手机号已注册,可以发送
					{
					    SendForgetPwdSMS(mPhone);
						
					}else         //手机号未注册,不能发送短信
					{
						ToastMessage("此手机号未注册!");
					}
					break;
				}
				return true;
			}
			
		}));
		
	}
	private void SendForgetPwdSMS(final String mPhone)
	{
		diaLoading.show();
		// Sends the same uuid and captcha text that were used for the image, together with the
		// phone.
		ApiClient.SendForgetPwdSMS(uuid, code, mPhone, new Handler(new Handler.Callback() { //发送忘记密码短信
			   
			@Override 
			public boolean handleMessage(Message msg) {
				if(this==null||isFinishing())
				{
				       return true;
				}
				diaLoading.hide();
				 switch(msg.what){
		        case -1:
				   case -2:
					   ToastMessage(msg.obj.toString());
					   break;
				   case 0:
					   // The phone is read from the field again when the reply arrives. The SMS
					   // code returned in obj is passed, with uuid and the captcha text, to the
					   // next screen.
					   String mPhone=etPhone.getText().toString();
					   String codeSMS=msg.obj.toString();
					   UIHelper.showRegCheckCode(LogForget.this,uuid,mPhone,code,codeSMS,2);
					   break;
				 }
				 return true;
			}
			
		}));
	}
	private void getImgCode() 
    {
    	Log.e("TAG", "uuid:"+uuid);
		// The captcha URL is the base address plus the uuid, so each screen shows its own captcha.
		// A failed or cancelled load only hides the dialog and leaves code null, which keeps Next
		// disabled.
		ImageLoader.getInstance().displayImage(RestClient.getBaseUrl("Common/Captcha.aspx?Id=")+uuid, icCode,
				ImageLoaderConfig.initImgGoods(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						diaLoading.hide();
						
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						if(baseHasNet())
						{
							ApiClient.GetCaptchaCode(uuid,codeHandler);
						}else
						{
							diaLoading.hide();
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						diaLoading.hide();
					}
				});
    }
	//enable next button only for a valid phone and matching captcha
	private void checkBtnNext()
	{ 
	
		String mPhone=etPhone.getText().toString();
		String mCode=etCode.getText().toString();
		// The comparison is case-sensitive and is false while code is still null, so the button
		// cannot be enabled before the captcha text has arrived.
		if(CommonUtil.isMobileNO(mPhone)&&mCode.equals(code))
		{
			btnNext.setEnabled(true);
		}else
		{
			btnNext.setEnabled(false);
		}
	}
	
	 private TextWatcher phoneWatcher = new TextWatcher() {
			// Remembers whether the icon is hidden, so the drawable is reset only when the field
			// switches between empty and non-empty.
			private boolean isNull=true; 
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
				if(TextUtils.isEmpty(s))  //没有值
				{
					if(!isNull)
					{
						etPhone.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
						 isNull=true;
					}
				}else //有值
				{
					if(isNull)
					{
						etPhone.setCompoundDrawablesWithIntrinsicBounds(null,null,clearIcon, null);
						isNull=false;
					}
				}
			}

		};
		private View.OnTouchListener phoneTouch = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isConsum=false;  
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					 // A release counts as a tap on the clear icon when it lands in the rightmost
					 // 38 pixels of the field: on a 400-pixel-wide field, any x above 362 clears
					 // it.
					 int currentX=(int) event.getX();
					 if((currentX>v.getWidth()-38)&&!TextUtils.isEmpty(etPhone.getText()))//清除内容
				     {
						etPhone.setText("");
				        int inputType=etPhone.getInputType();
						// The touch is passed on with input type TYPE_NULL, and the saved type is
						// put back afterwards, so the field ends with its original input type.
						etPhone.setInputType(InputType.TYPE_NULL); 
						etPhone.onTouchEvent(event); 
						etPhone.setInputType(inputType);
						// Only the clear tap is consumed; other touches reach the field normally.
						isConsum=true;
				      }
					 break;
				}
				 return isConsum;
			}
		};
	
}
