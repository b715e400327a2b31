/*
 * Shows the dialog_wc_loading layout in a dialog whose theme is chosen by the caller; it has no
 * views or callbacks of its own.
 */
package com.velnerel.wochu.view.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.velnerel.wochu.R;

public class WCLoadingDialog extends Dialog {
    public WCLoadingDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated in onCreate, so it happens on first show rather than at
        // construction.
        setContentView(R.layout.dialog_wc_loading);
    }
}
