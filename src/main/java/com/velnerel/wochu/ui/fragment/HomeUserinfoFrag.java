/*
 * Shows the logged-in user's login name, nickname, phone and email from WochuApplication's login
 * info, and opens screens to edit the password, address or basic data. updateData runs in initData
 * and again on each onResume, so changes made in the opened screens appear on return. The host
 * activity must implement RefreshUserinfoListener, because onResume casts to it.
 */
package com.velnerel.wochu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.ui.MyDataEdit;
import com.velnerel.wochu.ui.MyDataEditPwd;
import com.pellevo.wochu.base.BaseFragmentV4;

public class HomeUserinfoFrag extends BaseFragmentV4 implements OnClickListener {

	private TextView tvTitle;
	private TextView tvLoginName;
	private TextView tvNickName;
	private TextView tvPhoneNum;
	private TextView tvEmail;
	private Button dataChangeBtn;// 修改基本资料
	private Button recieveBtn;// 修改收货地址
	private Button userPwdBtn;// 登录密码
	private Button btnQuit;

	@Override
	public void onResume() {// 界面后退是重新刷新一下数据
		super.onResume();
		// The fields are refreshed first, and then the host is told to refresh, on every resume.
		updateData();
		((RefreshUserinfoListener) getActivity()).RefreshUserinfo();
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_userinfo, container, false);
	}

	@Override
	public void initView(View currentView) {

		tvTitle = (TextView) currentView.findViewById(R.id.userinfo_tv_title);
		tvTitle.setText(getString(R.string.personal_data));
		tvLoginName = (TextView) currentView
				.findViewById(R.id.userinfo_tv_account_info);
		tvNickName = (TextView) currentView
				.findViewById(R.id.userinfo_tv_nickname);
		tvPhoneNum = (TextView) currentView
				.findViewById(R.id.userinfo_tv_account_phone);
		tvEmail = (TextView) currentView
				.findViewById(R.id.userinfo_tv_account_email);

		userPwdBtn = (Button) currentView
				.findViewById(R.id.userinfo_account_pwd_btn);
		recieveBtn = (Button) currentView
				.findViewById(R.id.userinfo_recieve_address_btn);
		btnQuit = (Button) currentView.findViewById(R.id.userinfo_btn_logout);
		dataChangeBtn = (Button) currentView
				.findViewById(R.id.userinfo_btn_data_change);

		// The quit button only gets its text in this class.
		btnQuit.setText(getString(R.string.quit));
	}

	@Override
	public void initData() {// 刷新数据
		updateData();
	}

	@Override
	public void initListener() {
		userPwdBtn.setOnClickListener(this);
		recieveBtn.setOnClickListener(this);
		dataChangeBtn.setOnClickListener(this);
	}

	public void updateData() {
		// getLoginInfo() must not return null here. A login name of abc displays as "[abc]".
		tvLoginName.setText("["
				+ WochuApplication.getInstance().getLoginInfo().getLoginName()
				+ "]");
		tvNickName
				.setText(WochuApplication.getInstance().getLoginInfo().getName());
		tvPhoneNum.setText(WochuApplication.getInstance().getLoginInfo()
				.getPhone());
		tvEmail.setText(WochuApplication.getInstance().getLoginInfo().getEmail());
	}

	@Override
	public void onClick(View v) {
		// Two buttons start activities directly, and the address button goes through UIHelper.
		switch (v.getId()) {
		case R.id.userinfo_account_pwd_btn:// 修改密码
			Intent intentPwd = new Intent(fatherActivity,
					MyDataEditPwd.class);
			startActivity(intentPwd);
			break;
		case R.id.userinfo_recieve_address_btn:// 修改收货地址
			UIHelper.showAddrMgr(fatherActivity);
			break;
		case R.id.userinfo_btn_data_change:// 修改基本资料
			Intent intent = new Intent(fatherActivity, MyDataEdit.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Implemented by the host activity and called on every onResume of this fragment.
	 */
	public interface RefreshUserinfoListener {
		public void RefreshUserinfo();
	}
}
