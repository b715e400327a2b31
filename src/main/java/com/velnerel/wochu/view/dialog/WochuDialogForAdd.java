/*
 * Two-button confirmation dialog. The constructor stores a title, a message and two button labels;
 * onCreate binds the views and fills them; each button calls the matching OnDialogButListener
 * method and then dismisses. setCancelable(false) keeps the back key and outside taps from closing
 * it, so the two buttons are its built-in way to close.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnerel.wochu.R;

public class WochuDialogForAdd extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView mTv_content;
    private TextView mTv_hint;
    private Button mBut_dialog_cancel;
    private Button mBut_dialog_confirm;

    private String dialogTitleStr;
    private String dialogContentStr;
    private String dialogCancelStr;
    private String dialogConfirmStr;

    /**
     * Used without a null check in onClick, so the constructor must receive a non-null listener.
     */
    private OnDialogButListener mOnDialogButListener;

    public WochuDialogForAdd(Context context, String dialogTitleStr, String dialogContentStr, String dialogCancelStr, String dialogConfirmStr, OnDialogButListener onDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.dialogTitleStr = dialogTitleStr;
        this.dialogContentStr = dialogContentStr;
        this.dialogCancelStr = dialogCancelStr;
        this.dialogConfirmStr = dialogConfirmStr;
        this.mOnDialogButListener = onDialogButListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_for_add_layout);
        setCancelable(false);
        bindViews();
        initData();
    }

    private void bindViews() {
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mTv_hint = (TextView) findViewById(R.id.tv_hint);
        mBut_dialog_cancel = (Button) findViewById(R.id.but_dialog_cancel);
        mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
    }

    private void initData() {
        // The title string goes into tv_content and the content string into tv_hint.
        mTv_content.setText(dialogTitleStr);
        mTv_hint.setText(dialogContentStr);
        mBut_dialog_cancel.setText(dialogCancelStr);
        mBut_dialog_confirm.setText(dialogConfirmStr);
        mBut_dialog_cancel.setOnClickListener(this);
        mBut_dialog_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_dialog_cancel:
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                mOnDialogButListener.cancel();
                dismiss();
                break;
            case R.id.but_dialog_confirm:
                // Same order as cancel: the listener is called first, then the dialog closes.
                mOnDialogButListener.confirm();
                dismiss();
                break;
        }

    }

    /**
     * 设定回调监听接口
     */
    public interface OnDialogButListener {
        public void cancel();

        public void confirm();
    }
}
