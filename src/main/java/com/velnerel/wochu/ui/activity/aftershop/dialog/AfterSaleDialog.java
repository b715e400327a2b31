/*
 * A modal two-button dialog with a title, a message and confirm and cancel buttons, reporting the
 * user's choice through OnDialogButListener. The constructors only store the texts and the
 * listener. onCreate then inflates the layout, blocks dismissal by the back key or by outside
 * touches, finds the views and fills them. Either button calls the listener first and then
 * dismisses, so the listener runs while the dialog is still showing.
 */
package com.velnerel.wochu.ui.activity.aftershop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;

public class AfterSaleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTv_dialog_title;
    private TextView mTv_dialog_content;
    private Button mBut_dialog_cancel;
    private Button mBut_dialog_confirm;

    private OnDialogButListener mOnDialogButListener;

    private String dialogTitleStr;
    private String dialogContentStr;
    private String dialogCancelStr;
    private String dialogConfirmStr;
    private SpannableStringBuilder builder;

    /**
     * Plain-text message variant. The confirm label comes before the cancel label, the reverse of
     * the order in WochuDialog's constructors.
     */
    public AfterSaleDialog(Context context, String dialogTitleStr,
                           String dialogContentStr, String dialogConfirmStr,
                           String dialogCancelStr, OnDialogButListener
                                   onDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.dialogTitleStr = dialogTitleStr;
        this.dialogContentStr = dialogContentStr;
        this.dialogCancelStr = dialogCancelStr;
        this.dialogConfirmStr = dialogConfirmStr;
        this.mOnDialogButListener = onDialogButListener;
    }

    /**
     * Styled message variant: builder supplies the message and dialogContentStr stays null. The
     * labels keep the same confirm-then-cancel order.
     */
    public AfterSaleDialog(Context context, String dialogTitleStr, SpannableStringBuilder builder,
                           String dialogConfirmStr,
                           String dialogCancelStr, OnDialogButListener
                                   onDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.dialogTitleStr = dialogTitleStr;
        this.builder = builder;
        this.dialogCancelStr = dialogCancelStr;
        this.dialogConfirmStr = dialogConfirmStr;
        this.mOnDialogButListener = onDialogButListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sale_dialog);
        // The back key and outside taps do nothing, so a user can close the dialog only through a
        // button and its listener call.
        setCancelable(false);
        bindViews();
        // initData writes into the views, so bindViews must run first.
        initData();
    }

    private void bindViews(){
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        mBut_dialog_cancel = (Button) findViewById(R.id.but_dialog_cancel);
        mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
    }

    private void initData() {
        mTv_dialog_title.setText(dialogTitleStr);
        // Each constructor sets only one of the two message sources. A null plain message leaves
        // whatever text the layout defines.
        if (dialogContentStr != null) {
            mTv_dialog_content.setText(dialogContentStr);
        }
        if (builder != null) {
            mTv_dialog_content.setText(builder);
        }
        mBut_dialog_cancel.setText(dialogCancelStr);
        mBut_dialog_confirm.setText(dialogConfirmStr);

        mBut_dialog_cancel.setOnClickListener(this);
        mBut_dialog_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The listener is required: both branches call it without a null check, and they call it
        // before dismiss.
        switch (v.getId()) {
            case R.id.but_dialog_cancel:
                mOnDialogButListener.cancel();
                dismiss();
                break;
            case R.id.but_dialog_confirm:
                mOnDialogButListener.confirm();
                dismiss();
                break;
        }
    }

    public interface OnDialogButListener {
        void confirm();
        void cancel();
    }
}
