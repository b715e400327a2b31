/*
 * Shows the settings menu. Each row opens a screen through the shared onClick, and the version row
 * asks the server for update info while a loading dialog is shown. Logging out clears the stored
 * login in WochuApplication and posts "exit_account_success" on EventBus only when isLogin then
 * reports false; either way it returns to MainAct at position 1. The service row asks for
 * confirmation in a WochuDialog before opening the phone dialer, and the header shows "V" followed
 * by the installed version name.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.update.UpdateDataRootInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addman.AddListAct;
import com.velnerel.wochu.view.dialog.WochuDialog;

import org.simple.eventbus.EventBus;

public class MySetActivity extends BaseActivity implements View.OnClickListener {

	private ImageView return_iv;
	private TextView be_current_tv;
	private TextView personal_dta_tv,address_management_tv,account_data_tv;
	private TextView service_tel_tv,about_wochu_tv;
	private RelativeLayout current_version_rl;

	private TextView tv_title;
	private TextView tv_control;
	private LinearLayout mLl_back;
	private Button exit_logout;
	private TextView version_number_tv;

	private String imgUrl;
	private String alias;
	private String birthday;
	private String gender;
	private String address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set);
		initView() ;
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
		tv_title.setText(R.string.set_tv);
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		exit_logout = (Button) findViewById(R.id.exit_logout);
		personal_dta_tv = (TextView) findViewById(R.id.personal_dta_tv);
		address_management_tv = (TextView) findViewById(R.id.address_management_tv);
		account_data_tv = (TextView) findViewById(R.id.account_data_tv);
		be_current_tv = (TextView) findViewById(R.id.be_current_tv);
		service_tel_tv = (TextView) findViewById(R.id.service_tel_tv);
		about_wochu_tv = (TextView) findViewById(R.id.about_wochu_tv);
		current_version_rl = (RelativeLayout) findViewById(R.id.current_version_rl);
		version_number_tv = (TextView) findViewById(R.id.version_number_tv);
		// When the package lookup fails, getVersion returns a fallback string resource, so the
		// label shows "V" plus that text.
		version_number_tv.setText("V"+getVersion());
	}
	/**
	 * All nine views share onClick; initView must run first so that none of them is null.
	 */
	public void setListener(){
		exit_logout.setOnClickListener(this);
	 	be_current_tv.setOnClickListener(this);
		personal_dta_tv.setOnClickListener(this);
	 	address_management_tv.setOnClickListener(this);
	 	account_data_tv.setOnClickListener(this);
		mLl_back.setOnClickListener(this);
		service_tel_tv.setOnClickListener(this);
		about_wochu_tv.setOnClickListener(this);
		current_version_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.personal_dta_tv:
				intentTo(this,MyPersonalDataAct.class);
				break;
			case R.id.address_management_tv:
				intentTo(this,AddListAct.class);
				break;
			case R.id.account_data_tv:
				intentTo(this,MytAccountSecureAct.class);
				break;
			case R.id.be_current_tv:
				intentTo(this,MyBeCurrentActivity.class);
				break;
			case R.id.service_tel_tv:
				callCustomer();
				break;
			case R.id.about_wochu_tv:
				intentTo(this,MyAboutWochuAct.class);
				break;
			case R.id.current_version_rl:
				getUpdateInfo();
				break;
			case R.id.exit_logout:
				// isLogin is checked right after cleanLoginInfo to confirm the clear took effect.
				// The exit event is sent only in that case, but toIndex runs either way.
				WochuApplication.getInstance().cleanLoginInfo();
				if (!WochuApplication.getInstance().isLogin()){
					ToastCheese("退出登录");
					EventBus.getDefault().post(1, "exit_account_success");
				}else{
					ToastCheese("退出失败");
				}
				toIndex();
				break;
			case R.id.ll_back:        // 头部公共接口；
				finish();
				break;
			default:
				break;
		}
	}

	// 检查版本更新的接口；
	private void getUpdateInfo() {
		// Without network nothing is requested and no dialog appears.
		if(baseHasNet()) {
			ApiClients apiClients = new ApiClients();
			OkHttpClientManager.getAsyn(apiClients.getVersion(), new OkHttpClientManager.ResultCallback<BaseBean<UpdateDataRootInfo>>(){

				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					// The dialog opens in onBefore and is hidden in onAfter.
					showLoadingDialog("……");
				}

				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onAfter() {
					super.onAfter();
					hideLoadingDialog();
				}

				@Override
				public void onResponse(BaseBean<UpdateDataRootInfo> response) {
				}
			});
		}

	}

	/**
	 * Starts MainAct with currentPos 1; this settings screen is not finished, so it stays in the
	 * back stack.
	 */
	void toIndex() {
		Intent i = new Intent();
		i.setClass(getBaseContext(), MainAct.class);
		i.putExtra("currentPos", 1);
		startActivity(i);
	}

	/** 获取软件版本名 */
	public String getVersion() {
		// Reads the versionName of this app's own package; any exception, such as a failed lookup,
		// returns the can_not_find_version_name string instead.
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo;
			String versionName = "";
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// The argument type resolves this call to the private getString(String) below, not to
			// Context.getString(int), so the name is returned unchanged.
			versionName = getString(packageInfo.versionName);
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_find_version_name);
		}
	}

	/**
	 * Overload of the inherited getString(int) that returns its argument as it is.
	 */
	private String getString(String versionName) {
		return versionName;
	}
 	// 跳转到个人资料页面；
 	private void goToNext(String imgUrl,
			String alias, String birthday, String gender,
			String addressName, String getaddress) {
		Intent intent = new Intent(MySetActivity.this, MyPersonalDataAct.class);
		Bundle bundle = new Bundle();
		intent.putExtra("imgUrl", imgUrl);
 		bundle.putString("alias", alias);
 		bundle.putString("birthday",birthday);
 		bundle.putString("gender",gender);
 		bundle.putString("addressName",addressName);
 		bundle.putString("getaddress",getaddress);
 		intent.putExtras(bundle);
 		startActivity(intent);
	}

	private void callCustomer(){
		// The buttons are cancel and then dial; only confirm does anything.
		WochuDialog dialog = new WochuDialog(this, "提示", "是否拨打客服电话?", "取消", "拨打", new WochuDialog.OnDialogButListener() {
			@Override
			public void confirm() {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + "4000000000"));
				//开启系统拨号器
				startActivity(intent);
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}
}
