/*
 * Non-cancelable notice using the dialog_common layout. Because setCancelable(false) blocks the
 * back key and outside touches, tapping the tv view, which dismisses the dialog, is the only way
 * to close it.
 */
package com.velnerel.wochu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.velnerel.wochu.R;

public class LoginTipsDialog extends Dialog {

	public LoginTipsDialog(@NonNull Context context) {
		super(context, R.style.common_dialog_bg_new);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		setCancelable(false);
		initView();
	}

	private void initView() {
		findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
