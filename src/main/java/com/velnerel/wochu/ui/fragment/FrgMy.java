package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.pellevo.wochu.base.BaseFragment;

/**
 * The "my" tab of Main: the logged-in user's name and phone, or, when logged out, the login and
 * register buttons; below them the orders, favorites, coupons, points and the rest. Their views
 * call Main.onMyListener (android:onClick in frg_my). Main calls checkStatusLogin whenever the
 * login state may have changed.
 */
public class FrgMy extends BaseFragment {

	private View mLinLoginYes, mLinLoginNo;
	private TextView mTxtName, mTxtPhone;
	private WochuApplication mApp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_my, container, false);
		mLinLoginYes = v.findViewById(R.id.lin_login_yes);
		mLinLoginNo = v.findViewById(R.id.lin_login_no);
		mTxtName = (TextView) v.findViewById(R.id.tv_my_name);
		mTxtPhone = (TextView) v.findViewById(R.id.tv_my_phone);
		return v;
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
		if (mLinLoginYes == null) {
			return;
		}
		boolean login = app.isLogin();
		mLinLoginYes.setVisibility(login ? View.VISIBLE : View.GONE);
		mLinLoginNo.setVisibility(login ? View.GONE : View.VISIBLE);
		if (login) {
			mTxtName.setText(app.getLoginInfo().getName());
			mTxtPhone.setText(app.getLoginInfo().getPhone());
		}
	}
}
