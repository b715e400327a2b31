/*
 * Non-cancelable dialog that shows a tip text with cancel and OK buttons. Cancel dismisses the
 * dialog, while the caller supplies the OK action and the text. tvOk and tvDesc are found only in
 * onCreate, so setOnClickListenter and setTips need the dialog shown first.
 */
package com.velnerel.wochu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.velnerel.wochu.R;

public class CustomerServiceDialog extends Dialog {
	private  TextView tvOk;
	private  TextView tvDesc;

	public CustomerServiceDialog(@NonNull Context context) {
		super(context, R.style.common_dialog_bg_new);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_customer_services);
		// The back key and outside touches cannot close it; only cancel, or whatever the caller's
		// OK handler does, can.
		setCancelable(false);
		initView();
	}

	private void initView() {
		TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		tvDesc = (TextView) findViewById(R.id.tv_desc);

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnClickListenter(View.OnClickListener listenter){
		tvOk.setOnClickListener(listenter);
	}

	public void setTips(String tips) {
		tvDesc.setText(tips);
	}
}
