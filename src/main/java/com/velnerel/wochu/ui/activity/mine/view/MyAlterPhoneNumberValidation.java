/*
 * Second step of changing the phone number: a code field with a clear button and a next button
 * that opens MyGetNewPwdAct. The title and message for that screen come from string resources and
 * travel as the "title" and "content" extras. The entered code is not read by this class.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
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
import com.velnerel.wochu.ui.MyGetNewPwdAct;

public class MyAlterPhoneNumberValidation extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLl_back;
	private TextView tv_title;
	private TextView tv_control;
	private ImageView iv_delete;
	private EditText et_my_input_validation;
	private Button my_validation;
	private Button next_step;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_alter_phone_number_validation);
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
		et_my_input_validation = (EditText) findViewById(R.id.et_my_input_validation);
		my_validation = (Button) findViewById(R.id.my_validation);
		next_step = (Button) findViewById(R.id.next_step);
	}

	private void setListener() {
		mLl_back.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		my_validation.setOnClickListener(this);
		next_step.setOnClickListener(this);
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
			et_my_input_validation.setText("");
			break;
		case R.id.my_validation:
			break;
		case R.id.next_step:
			Intent i = new Intent(MyAlterPhoneNumberValidation.this, MyGetNewPwdAct.class);
			// getText returns a CharSequence; the cast holds for plain string resources, while a
			// resource with styling markup returns a Spanned and the cast would throw
			// ClassCastException.
			String title = (String) getText(R.string.alter_phone_number);
			String content = (String) getText(R.string.new_phone_number_alter_succeed);
			// Both extras are Strings, so the next screen can read them with getStringExtra.
			i.putExtra("title", title);
			i.putExtra("content", content);
			startActivity(i);
			break;
		}
	}
}
