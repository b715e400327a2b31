/*
 * A modal confirm-and-cancel dialog whose title can be plain text or a styled
 * SpannableStringBuilder; AftShopShowAct uses it to confirm a customer-service call. The
 * constructors store the texts and the listener. onCreate inflates view_dialog_new, turns off
 * back-key and outside-tap dismissal, finds the views and fills them. Each button calls its
 * OnDialogButListener method and then dismisses the dialog.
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

public class WochuDialog extends Dialog implements View.OnClickListener {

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
     * The cancel label comes before the confirm label, and AftShopShowAct passes its labels in
     * this order.
     */
    public WochuDialog(Context context, String dialogTitleStr,
                       String dialogContentStr, String dialogCancelStr,
                       String dialogConfirmStr, OnDialogButListener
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
     * Styled-title variant: builder goes into the title, not the message, and dialogTitleStr stays
     * null.
     */
    public WochuDialog(Context context, SpannableStringBuilder builder,
                           String dialogContentStr, String dialogCancelStr,
                           String dialogConfirmStr, OnDialogButListener
                                   onDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.builder = builder;
        this.dialogContentStr = dialogContentStr;
        this.dialogCancelStr = dialogCancelStr;
        this.dialogConfirmStr = dialogConfirmStr;
        this.mOnDialogButListener = onDialogButListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_new);
        // With the dialog not cancelable, the buttons are the only way for the user to close it.
        setCancelable(false);
        bindViews();
        initData();
    }

    private void bindViews(){
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        mBut_dialog_cancel = (Button) findViewById(R.id.but_dialog_cancel);
        mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
    }

    private void initData() {
        // builder wins when present. Otherwise the plain title is used, which is null if the
        // styled constructor was given a null builder.
        if (builder != null) {
            mTv_dialog_title.setText(builder);
        } else {
            mTv_dialog_title.setText(dialogTitleStr);
        }
        // The message is set with no check, so a null dialogContentStr leaves the message view
        // empty.
        mTv_dialog_content.setText(dialogContentStr);
        mBut_dialog_cancel.setText(dialogCancelStr);
        mBut_dialog_confirm.setText(dialogConfirmStr);

        mBut_dialog_cancel.setOnClickListener(this);
        mBut_dialog_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The listener runs before dismiss and must be non-null, since neither branch checks it.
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
