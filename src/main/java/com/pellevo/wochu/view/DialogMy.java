/*
 * Confirmation dialog configured by chaining with... calls after construction and then shown. The
 * constructor inflates the layout and wires both buttons. The chained calls set texts, visibility
 * and the listener. A click on either button calls the listener when allowed and then dismisses.
 * withShowPro swaps the message panel for a progress panel that the caller drives through the
 * returned views.
 */
package com.pellevo.wochu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnerel.wochu.R;

public class DialogMy extends Dialog implements View.OnClickListener {
	private Button btnSure, btnCancel;
	private TextView tvTitle, tvDetail;
	private View mDialogView;
	private ProgressBar mProgress;
	private TextView mProgressText;//显示进度百分比
	private LinearLayout linPro, contentPanel;
	private OnDialogListener mListener;
	/**
	 * Set only by withBtnCancel. Without it the cancel button still dismisses the dialog but never
	 * calls cancel().
	 */
	private boolean setCancel;
	private static volatile DialogMy instance;

	public DialogMy(Context context) {
		super(context, R.style.dialog_untran);
		init(context);
	}

	public DialogMy(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		this.setCanceledOnTouchOutside(true);
		// Order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable, and
		// this call turns that off again. Neither Back nor an outside touch closes it, only the
		// buttons.
		this.setCancelable(false);
	}

	public static DialogMy getInstance(Context context) {
		// Builds a new dialog on each call and does not reuse the previous one.
		instance = new DialogMy(context);
		return instance;
	}

	private void init(Context context) {
		mDialogView = View.inflate(context, R.layout.dialog_my, null);
		tvTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
		tvDetail = (TextView) mDialogView.findViewById(R.id.tv_detail);
		btnSure = (Button) mDialogView.findViewById(R.id.btn_sure);
		btnCancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
		linPro = (LinearLayout) mDialogView.findViewById(R.id.lin_pro);
		mProgress = (ProgressBar) mDialogView.findViewById(R.id.update_progress);
		mProgressText = (TextView)mDialogView.findViewById(R.id.update_progress_text);
		contentPanel = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
		setContentView(mDialogView);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		setCancel = false;
	}

	public DialogMy withShowPro() {
		// Callers update the bar and percentage text through setPro and setProText, which only
		// return the views.
		linPro.setVisibility(View.VISIBLE);
		contentPanel.setVisibility(View.GONE);
		return this;
	}

	public ProgressBar setPro() {
		return mProgress;
	}
	
	public TextView setProText(){
		return mProgressText;
	}

	public DialogMy withTitle(CharSequence msg) {
		this.tvTitle.setText(msg);
		return this;
	}

	public DialogMy withDetail(CharSequence msg) {
		this.tvDetail.setText(msg);
		return this;
	}

	public DialogMy withBtnCancel(CharSequence msg) {
		this.btnCancel.setText(msg);
		setCancel = true;
		return this;
	}

	public DialogMy withBtnSure(CharSequence msg) {
		this.btnSure.setText(msg);
		return this;
	}

	public DialogMy withBtnCanelView() {
		this.btnCancel.setVisibility(View.GONE);
		return this;
	}

	public DialogMy withoutBtnSureView() {
		this.btnSure.setVisibility(View.GONE);
		return this;
	}

	public DialogMy withListener(OnDialogListener mListener) {
		this.mListener = mListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Both buttons end in dismiss, after ok() for the sure button or, once withBtnCancel was
		// called, cancel().
		if (R.id.btn_sure == v.getId()) {
			if (mListener != null) {
				mListener.ok();
			}
		} else if (R.id.btn_cancel == v.getId()) {
			if (setCancel) {
				if (mListener != null) {
					mListener.cancel();
				}
			}
		}
		dismiss();
	}

	public interface OnDialogListener {
		public void ok();

		public void cancel();
	}
}
