/*
 * A dialog that the back key and outside taps cannot cancel, showing a title, a message and one
 * confirm button. The three texts and a confirm callback are passed to the constructor and stored
 * until onCreate. onCreate inflates the layout, looks up the views and then writes the texts into
 * them. A tap on confirm runs the callback and then dismisses the dialog.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;

public class WochuDialogSingleBut extends Dialog implements View.OnClickListener {

    private TextView mTv_dialog_title;
    private TextView mTv_dialog_content;
    private Button mBut_dialog_confirm;


    private Context mContext;
    private String dialogTitleStr;
    private String dialogContentStr;
    private String dialogConfirmStr;

    private OnDialogButListener mOnDialogButListener;

    public WochuDialogSingleBut(Context context, String dialogTitleStr, String dialogContentStr, String dialogConfirmStr, OnDialogButListener mOnDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;

        this.dialogTitleStr = dialogTitleStr;
        this.dialogContentStr = dialogContentStr;
        this.dialogConfirmStr = dialogConfirmStr;

        this.mOnDialogButListener = mOnDialogButListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_single_but_layout);
        // With cancel turned off, the confirm button is the only way this class closes the dialog.
        setCancelable(false);

        // The views must be looked up first, because initData writes into these fields and would
        // hit null fields if it ran earlier.
        bindViews();

        initData();
    }

    private void bindViews() {
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
    }

    private void initData() {
        mTv_dialog_title.setText(dialogTitleStr);
        mTv_dialog_content.setText(dialogContentStr);
        mBut_dialog_confirm.setText(dialogConfirmStr);

        // The dialog is its own click listener, and onClick tells the button apart by its id.
        mBut_dialog_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO SDK before it is handled here.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.but_dialog_confirm:
                // The listener is called without a null check, so the constructor needs a non-null
                // one; it runs before the dismiss.
                mOnDialogButListener.confirm();
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDialogButListener {
        void confirm();
    }
}
