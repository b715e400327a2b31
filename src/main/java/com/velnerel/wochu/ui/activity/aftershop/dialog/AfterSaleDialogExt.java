/*
 * A modal dialog that asks for two text inputs, a user name and an account, optionally prefilled,
 * and passes both to OnDialogButListener. onCreate inflates the layout, makes the dialog
 * non-cancelable, binds the views, fills in the inputs, then sets the title and the button labels.
 * A click reads both inputs and hands them to the listener. Cancel always dismisses, while confirm
 * dismisses only when both inputs hold non-blank text.
 */
package com.velnerel.wochu.ui.activity.aftershop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;

public class AfterSaleDialogExt extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTv_dialog_title;
    private TextView mTv_dialog_content;
    private Button mBut_dialog_cancel;
    private Button mBut_dialog_confirm;
    private EditText mUserName;
    private EditText mAccount;

    private OnDialogButListener mOnDialogButListener;

    private String dialogTitleStr;
    private String dialogContentStr;
    private String dialogCancelStr;
    private String dialogConfirmStr;
    private String userName;
    private String account;

    /**
     * The cancel label comes before the confirm label, as in WochuDialog. userName and account may
     * be null to leave their inputs empty.
     */
    public AfterSaleDialogExt(Context context, String dialogTitleStr,
                           String dialogContentStr, String dialogCancelStr,
                           String dialogConfirmStr, String userName,
                              String account, OnDialogButListener
                                   onDialogButListener) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.dialogTitleStr = dialogTitleStr;
        this.dialogContentStr = dialogContentStr;
        this.dialogCancelStr = dialogCancelStr;
        this.dialogConfirmStr = dialogConfirmStr;
        this.mOnDialogButListener = onDialogButListener;
        this.userName = userName;
        this.account = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sale_dialog_ext);
        // The back key and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        bindViews();
        initData();
    }

    private void bindViews(){
        mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        mBut_dialog_cancel = (Button) findViewById(R.id.but_dialog_cancel);
        mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
        mUserName = (EditText) findViewById(R.id.user_name);
        mAccount = (EditText) findViewById(R.id.user_account);
        // The inputs are prefilled as soon as the views are found, so onClick later reads either
        // the prefilled text or whatever the user changed it to.
        if (userName != null) {
            mUserName.setText(userName);
        }
        if (account != null) {
            mAccount.setText(account);
        }
    }

    private void initData() {
        mTv_dialog_title.setText(dialogTitleStr);
        mBut_dialog_cancel.setText(dialogCancelStr);
        mBut_dialog_confirm.setText(dialogConfirmStr);

        mBut_dialog_cancel.setOnClickListener(this);
        mBut_dialog_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both inputs are read before the switch, so cancel also reports whatever was typed.
        String name = mUserName.getEditableText().toString();
        String account = mAccount.getEditableText().toString();
        switch (v.getId()) {
            case R.id.but_dialog_cancel:
                mOnDialogButListener.cancel(name, account);
                dismiss();
                break;
            case R.id.but_dialog_confirm:
                // The listener runs on every confirm click, even when an input is blank, so
                // telling the user what is missing is the listener's job. Example: name "abc" and
                // account "  " gives confirm("abc", "  "), then trim leaves the account empty and
                // the dialog stays open.
                mOnDialogButListener.confirm(mUserName.getEditableText().toString(),
                        mAccount.getEditableText().toString());
                // stays open until both fields are filled in
                if (!name.trim().equals("") && !account.trim().equals("")) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Both callbacks receive the raw input text, not trimmed.
     */
    public interface OnDialogButListener {
        void confirm(String userName, String account);
        void cancel(String userName, String account);
    }
}
