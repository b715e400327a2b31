/*
 * Shows the account-security menu with a back header and two rows. Changing the login password
 * opens MyAlterPwdAct with a title string passed as the "title" extra, and changing the phone
 * number opens MyAlterPhoneNumberAct. Every click goes through the one onClick, which dispatches
 * on view id.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

public class MytAccountSecureAct extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLl_back;
	private TextView tv_title;
	private TextView tv_control;
	private RelativeLayout my_login_pwd_alter;
	private RelativeLayout my_phone_number_alter;
	private TextView my_phone_nuber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_accoun_secure);
		initView();
		setListener();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	public void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.account_data_tv);
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		my_login_pwd_alter = (RelativeLayout) findViewById(R.id.my_login_pwd_alter);
		my_phone_number_alter = (RelativeLayout) findViewById(R.id.my_phone_number_alter);
		my_phone_nuber = (TextView) findViewById(R.id.my_phone_nuber);
	}
	/**
	 * Only these three views get the listener; the my_phone_nuber text is looked up but not made
	 * clickable.
	 */
	public void setListener(){
		mLl_back.setOnClickListener(this);
		my_login_pwd_alter.setOnClickListener(this);
		my_phone_number_alter.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.my_login_pwd_alter:
				// The title is read from resources here and sent as an extra, so MyAlterPwdAct
				// shows the label chosen by this caller; MyLoginAct passes its own title to
				// MyFindPwdAct the same way.
				String title = getString(R.string.my_alter_login_pwd);
				intent = new Intent(this, MyAlterPwdAct.class);
				intent.putExtra("title", title);
				startActivity(intent);
				break;
			case R.id.my_phone_number_alter:
				intentTo(this, MyAlterPhoneNumberAct.class);
				break;
			case R.id.ll_back:        // 头部公共接口；
				finish();
				break;
			default:
				break;
		}
	}

}
