/*
 * Screen where the user types the SMS verification code for either registration (type 1) or
 * password reset (type 2). The uuid, phone, code and expected codeSMS arrive as intent extras.
 * Next is enabled only while exactly six characters are typed, and a match with codeSMS opens the
 * create-account or reset-password screen. The resend button restarts a one-second countdown on
 * the shared Timer and sends a new SMS request; the reply goes to _handler and replaces codeSMS.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

public class RegCheckCode extends BaseActivity {
	
	private TextView tvTitle, tvPhone,tvHint;
	private Button btnCode,btnNext;
	private EditText etCode;
	
	/**
	 * uuid, code and phone are forwarded to the SMS request; codeSMS holds the code the typed text
	 * is compared against and is overwritten when a resend succeeds.
	 */
	private String uuid,phone,code,codeSMS;
	/**
	 * 1 selects the registration flow and 2 the password-reset flow; with any other value,
	 * including the default 0, resend only restarts the countdown and a matching code opens no
	 * screen.
	 */
	private int type;
	
	private Handler _handler;
	
	
	/**
	 * Seconds left on the resend countdown, read and decremented by the TimerTask and reset by
	 * timeCheckcode before each run.
	 */
	private int time = 60;
	/**
	 * One Timer serves the activity's whole life and runs every countdown task; onDestroy cancels
	 * it.
	 */
	private Timer timer = new Timer();
	/**
	 * Holds the latest countdown task so that the task can cancel itself when the count reaches
	 * zero.
	 */
	private TimerTask task;
	
	/* 滑动返回相关*/
	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.reg_check_code);
		uuid = getIntent().getStringExtra("uuid");
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		codeSMS = getIntent().getStringExtra("codeSMS");
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		btnCode = (Button) findViewById(R.id.btn_get_code);
		btnNext = (Button) findViewById(R.id.btn_green);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		tvPhone.setText(getString(R.string.code_phone,phone));
		tvTitle.setText(getString(R.string.input_code));
		btnNext.setText(getString(R.string.next));
		
		// Next stays disabled until the watcher sees exactly six characters.
		btnNext.setEnabled(false);
		
		setListener();
		initData();
		// The countdown starts straight away, so resend is locked from the moment the screen
		// opens.
		timeCheckcode();
		ToastMessage(getString(R.string.code_sended));
	}

	@Override
	public void onDestroy() {
		// Cancelling the Timer discards scheduled ticks, so none update the button after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		etCode.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit hides the mismatch hint that Next shows.
				tvHint.setVisibility(View.GONE);
				// Only a length of exactly 6 enables Next; 5 or 7 characters leave it disabled.
				if (s.length() == 6)
				{
					btnNext.setEnabled(true);
				} else
				{
					btnNext.setEnabled(false);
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

		
		btnCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no network the click does nothing, not even restart the countdown.
				if (baseHasNet())
				{
					// The countdown restarts before the request is sent, so the button stays
					// locked even if the request fails.
					timeCheckcode();
					if (1 == type)
					{
						if (baseHasNet())
						{
							// The loading dialog is hidden again in _handler when the reply
							// arrives.
							diaLoading.show();
							ApiClient.SendSMS(uuid, code, phone, _handler);
						}
					} else if (2 == type)
					{
						if (baseHasNet())
						{
							diaLoading.show();
							ApiClient.SendForgetPwdSMS(uuid, code, phone, _handler);
						}
					}
				}
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String etCodeString = etCode.getText().toString();
				// A mismatch shows tvHint, which the next edit hides again.
				if (codeSMS.equals(etCodeString))
				{
					if (1 == type)
					{
						UIHelper.showRegCreate(RegCheckCode.this, phone);
					} else if (2 == type)
					{
						UIHelper.showResetPwd(RegCheckCode.this, phone);
					}
				} else
				{
					tvHint.setVisibility(View.VISIBLE);

				}
			}
		});
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// A what of 0 carries the new code in obj, which replaces codeSMS; -1 and -2 carry a
		// message shown as a toast; any other value only hides the loading dialog.
		_handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Returning early once the activity is finishing keeps the dialog and toasts from
				// being touched while the screen closes.
				if (this == null || RegCheckCode.this.isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				case 0:
					codeSMS= msg.obj.toString();
					ToastMessage(getString(R.string.code_sended));
					break;
					default:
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

	/**
	 * Disables the resend button and schedules a task every 1000 ms, first run at once; each tick
	 * is posted to the UI thread because views may only change there. Example: time starts at 59,
	 * so the label counts 59 down to 1, and on the sixtieth tick time is 0, the button is
	 * re-enabled with its plain label and the task cancels itself.
	 */
	private void timeCheckcode() {
		btnCode.setEnabled(false);
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (time <= 0) {
							btnCode.setEnabled(true);
							btnCode.setText(getString(R.string.code_get));
							task.cancel();
						} else {
							btnCode.setText(getString(R.string.code_get_sec,time));
						}
						-- time;
					}
				});
			}
		};
		// Reset before scheduling so each restart begins at 59 rather than wherever the last count
		// stopped.
		time = 59;
		timer.schedule(task, 0, 1000);
		
	}

}
