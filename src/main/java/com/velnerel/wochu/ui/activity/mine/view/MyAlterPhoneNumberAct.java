/*
 * First step of changing the phone number: a number field with a clear button, a back button that
 * closes the screen, and a next button that opens MyAlterPhoneNumberValidation. The typed number
 * is not read by this class; the next screen opens with no extras.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

public class MyAlterPhoneNumberAct extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLl_back;
	private TextView tv_title;
	private TextView tv_control;
	private ImageView iv_delete;
	private EditText et_my_phone_number;
	private Button bt_next_step;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alter_phone_number);
		init();
		setListener();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.alter_phone_number);

		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);

		mLl_back = (LinearLayout) findViewById(R.id.ll_back);

		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		et_my_phone_number = (EditText) findViewById(R.id.et_my_phone_number);
		bt_next_step = (Button) findViewById(R.id.bt_next_step);
	}

	private void setListener() {
		mLl_back.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		bt_next_step.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_delete:
			// Clears the field without leaving the screen.
			et_my_phone_number.setText("");
			break;
		case R.id.bt_next_step:
			// intentTo comes from BaseActivity; no data from this screen goes with the Intent.
			intentTo(MyAlterPhoneNumberAct.this, MyAlterPhoneNumberValidation.class);
			break;
		}
	}
}
