/*
 * A dialog with the default theme that inflates dialog_wc_simple, with a title, a message and a
 * confirm button. The confirm button runs an optional callback and then dismisses the dialog.
 * ButterKnife bindings are made in onCreate, released in onStop and made again in onStart.
 */
package com.velnerel.wochu.view.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velnerel.wochu.R;

public class WCSimpleDialog extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.but_dialog_confirm)
    Button butDialogConfirm;
    private OnDialogButListener mOnDialogButListener;
    private Unbinder mUnbinder;

    public WCSimpleDialog(@NonNull Context context) {
        // Uses the default dialog theme, not the WochuDialog style used by the other dialogs.
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wc_simple);
        // Binding must follow setContentView, because the views are found in the window's decor
        // view.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding here and setting the Unbinder to null lets onStart rebind when the same dialog
        // is shown again.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    public interface OnDialogButListener {
        void confirm();
    }

    @OnClick(R.id.but_dialog_confirm)
    public void onViewClicked() {
        // The callback is optional, and the dialog closes after it either way.
        if (mOnDialogButListener != null) {
            mOnDialogButListener.confirm();
        }
        dismiss();
    }
}
