/*
 * Last registration step, where the user picks a nickname and password for the phone number taken
 * from the intent extra. The activity is itself the TextWatcher for both fields, so every edit
 * re-runs checkBtnNext. Next sends ApiClient.Create with the phone, both entries and the uuid and
 * icode held on MyRegister. The reply handler opens the main screen when the server answers 1.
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
import com.velnerel.wochu.utils.StringUtils;

public class RegCreate extends BaseActivity implements TextWatcher{
	
	private TextView tvTitle;
	private EditText etNicky,etPwd;
	private Button btnNext;
	/**
	 * Phone number read from the "phone" extra and sent with the create request.
	 */
	private String phone;
	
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
		setContentView(R.layout.reg_create);
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etNicky = (EditText) findViewById(R.id.et_nicky);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		btnNext = (Button) findViewById(R.id.btn_green);
		tvTitle.setText(getString(R.string.register_member));
		btnNext.setText(getString(R.string.next));
		// Stays disabled until checkBtnNext sees both fields valid.
		btnNext.setEnabled(false);
		setListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		etNicky.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
		
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without network the click does nothing.
				if (baseHasNet())
				{
					String pwdString = etPwd.getText().toString();
					String nickyString = etNicky.getText().toString();
					// The password goes first, then the nickname, matching CreateUser's parameter
					// order.
					CreateUser(pwdString, nickyString);
				}
			}
		});
		
	}
	
		@Override
		public void afterTextChanged(Editable s) {
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	
		/**
		 * Both fields share this watcher, so the check reads both fields each time instead of
		 * using s.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			checkBtnNext();
		}

	/**
	 * 创建用户
	 */
	private void CreateUser(String pwdString, String nickyString) {
		diaLoading.show();
		// uuid and icode are read from static fields on MyRegister at the moment of the call.
		ApiClient.Create(phone, pwdString, nickyString, "", MyRegister.uuid, MyRegister.icode, new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Returning early once the activity is finishing keeps the dialog and toasts from
				// being touched while the screen closes.
				if (this == null || RegCreate.this.isFinishing()) {
					return true;
				}
				diaLoading.hide();
				switch (msg.what) {
				default:break;
				case 0:
					// The reply text is parsed as an int, falling back to 0; only 1 counts as
					// success, so "1" opens the main screen while "0", "2" or non-numeric text
					// shows the failure toast.
					int code = StringUtils.toInt(msg.obj.toString(), 0);
					if (1 == code)
					{
						ToastMessage(getString(R.string.user_create_success));
						
						UIHelper.showMain(RegCreate.this, 0);
					}else
					{
						ToastMessage(getString(R.string.user_create_fail));
					}
					break;
				case -1:
				case -2:
					ToastMessage(msg.obj.toString());
					break;
				}
				return true;
			}
		}));
	}
	
	/**
	 * Next is enabled only with a non-empty nickname and a password of at least six characters;
	 * for example nickname "ab" with password "12345" keeps it disabled, and a sixth password
	 * character enables it.
	 */
	private void checkBtnNext()
	{
		String mNicky = etNicky.getText().toString();
		String mPwd = etPwd.getText().toString();
		if (StringUtils.isEmpty(mNicky) || StringUtils.isEmpty(mPwd) || mPwd.length()<6)
		{
			btnNext.setEnabled(false);
		}else
		{
			btnNext.setEnabled(true);
		}
	}
}
