/*
 * Full-window loading dialog using the dialog_loading layout. The window is stretched to full size
 * before the content is set, and a touch outside the content cancels it.
 */
package com.pellevo.wochu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.velnerel.wochu.R;

/**
 * 加载等待Dialog
 */
public class DialogLoading extends Dialog {
    private View mDialogView;

    public DialogLoading(Context context) {
        super(context, R.style.dialog_tran);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        mDialogView = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(mDialogView);
        setCanceledOnTouchOutside(true);
    }
}
