package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.base.application.WochuApplication;
import com.pellevo.wochu.base.BaseFragment;

/**
 * The "my" tab of Main: the logged-in user's name and phone, or, when logged out, a line that
 * opens the login screen. Main calls checkStatusLogin whenever the login state may have changed.
 */
public class FrgMy extends BaseFragment {

	private TextView mTxtAccount;
	private WochuApplication mApp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTxtAccount = new TextView(getActivity());
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		mTxtAccount.setPadding(pad, pad, pad, pad);
		mTxtAccount.setGravity(Gravity.CENTER_HORIZONTAL);
		mTxtAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTxtAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!WochuApplication.getInstance().isLogin()) {
					UIHelper.showLogin(getActivity());
				}
			}
		});
		return mTxtAccount;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		checkStatusLogin(mApp != null ? mApp : WochuApplication.getInstance());
	}

	/**
	 * Shows the login state of app; before the view exists it is kept and shown once it does.
	 */
	public void checkStatusLogin(WochuApplication app) {
		mApp = app;
		if (mTxtAccount == null) {
			return;
		}
		if (app.isLogin()) {
			mTxtAccount.setText(app.getLoginInfo().getName() + "\n" + app.getLoginInfo().getPhone());
		} else {
			mTxtAccount.setText("登录/注册");
		}
	}
}
