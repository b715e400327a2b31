/*
 * Shows a modal dialog with a title, a message and cancel and confirm buttons. The constructor
 * only stores the texts and the listener; onCreate inflates the layout, makes the dialog ignore
 * the back key, then looks up the views and fills them. A tap on either button calls the matching
 * listener method and then dismisses the dialog.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnerel.wochu.R;

public class WochuDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView mTv_dialog_title;
	private String dialogTitleStr;
	private TextView mTv_dialog_content;
	private String dialogContentStr;
	private Button mBut_dialog_cancel;
	private String dialogCancelStr;
	private Button mBut_dialog_confirm;
	private String dialogConfirmStr;
	private OnDialogButListener mOnDialogButListener;

	/**
	 * 构造函数
	 * @param context
	 * @param title "标题"
	 * @param Content "内容显示"
	 * @param cancel "取消按钮"
	 * @param confirm "确定按钮"
	 * @param onDialogButListener "监听"
	 */
	public WochuDialog(Context context, String title, String Content,
			String cancel, String confirm,OnDialogButListener onDialogButListener) {
		// The R.style.WochuDialog theme is applied here because a Dialog's theme is fixed at
		// construction.
		super(context, R.style.WochuDialog);
		mContext = context;
		dialogTitleStr = title;
		dialogContentStr = Content;
		dialogCancelStr = cancel;
		dialogConfirmStr = confirm;
		mOnDialogButListener = onDialogButListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_layout);
		//点击返回按钮时界面不关闭
		this.setCancelable(false);
		// bindViews must run first, since initData writes to the views it looks up.
		bindViews();
		initData();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews(){
		mTv_dialog_title = (TextView)findViewById(R.id.tv_dialog_title);
		mTv_dialog_content = (TextView)findViewById(R.id.tv_dialog_content);
		mBut_dialog_cancel = (Button)findViewById(R.id.but_dialog_cancel);
		mBut_dialog_confirm = (Button)findViewById(R.id.but_dialog_confirm);
	}

	/**
	 * 设置数据
	 */
	private void initData(){
		mTv_dialog_title.setText(dialogTitleStr);
		mTv_dialog_content.setText(dialogContentStr);
		mBut_dialog_cancel.setText(dialogCancelStr);
		mBut_dialog_confirm.setText(dialogConfirmStr);
		mBut_dialog_cancel.setOnClickListener(this);
		mBut_dialog_confirm.setOnClickListener(this);
	}


	/**
	 * Dialog按钮监听
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.but_dialog_cancel://取消
				// The listener runs before dismiss and is called without a null check, so it must
				// not be null.
				mOnDialogButListener.cancel();
				this.dismiss();
				break;

			case R.id.but_dialog_confirm://确定
				mOnDialogButListener.confirm();
				this.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * 回调接口
	 */
	public interface OnDialogButListener{
		public void cancel();
		public void confirm();
	}
}
