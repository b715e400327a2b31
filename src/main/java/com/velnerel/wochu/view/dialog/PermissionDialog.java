/*
 * Dialog that tells the user which permission is needed by filling a string resource with
 * permissionDesc. It shows either the ll_permission row or a single tv_allow button, chosen by
 * canCancel. Callers give the allow listener through addClickListener and switch the mode through
 * setDialogCanCancel. Both methods reach views that only exist after onCreate has set the content
 * view, so they must be called after show() or create().
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * 权限提示dialog
 */
public class PermissionDialog extends Dialog{

    private Context mContext;

    /**
     * Starts true and is only changed by setDialogCanCancel; onCreate applies whatever value it
     * holds then.
     */
    private boolean canCancel = true;

    private LinearLayout llPermission;

    private TextView mTvPermission;
    private TextView tvAllow;

    private String permissionDesc;

    public PermissionDialog(@NonNull Context context, String permissionDesc) {
        super(context, R.style.WochuDialog);
        this.permissionDesc = permissionDesc;
        this.mContext = context;
    }



    /**
     * The same listener goes to tv_allow and tv_to_allow, so the caller tells them apart by view
     * id if it needs to.
     */
    public void addClickListener(View.OnClickListener onClickListener){
        findViewById(R.id.tv_allow).setOnClickListener(onClickListener);
        findViewById(R.id.tv_to_allow).setOnClickListener(onClickListener);

    }

    /**
     * llPermission and tvAllow are null until onCreate, so call this only on a created dialog.
     * true shows ll_permission and hides tv_allow; false does the reverse.
     */
    public void setDialogCanCancel(boolean canCancel){
       this.canCancel = canCancel;
        if(canCancel){
            llPermission.setVisibility(View.VISIBLE);
            tvAllow.setVisibility(View.GONE);
        }else {
            llPermission.setVisibility(View.GONE);
            tvAllow.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_permission);

        mTvPermission = (TextView) findViewById(R.id.tv_permission_desc);
        tvAllow = (TextView) findViewById(R.id.tv_allow);
        llPermission = (LinearLayout) findViewById(R.id.ll_permission);

        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(false);
        // Neither the back key nor outside taps close it; the built-in way out is tv_cancel, which
        // calls dismiss.
        setCancelable(false);

        WindowManager.LayoutParams lp = window.getAttributes();

        Double width = window.getWindowManager().getDefaultDisplay().getWidth()*0.8;

        lp.width = width.intValue();
        window.setAttributes(lp);

        String permissionContent = "";
        // A null or empty description is formatted as an empty string, so the placeholder is never
        // filled with null.
        if(!TextUtils.isEmpty(permissionDesc)) {
            permissionContent = mContext.getResources().getString(R.string.str_permission, permissionDesc);
        }else {
            permissionContent = mContext.getResources().getString(R.string.str_permission, "");
        }

        mTvPermission.setText(permissionContent);

        // Applies the current canCancel; with the default true, ll_permission shows and tv_allow
        // is hidden.
        if(canCancel){
            llPermission.setVisibility(View.VISIBLE);
            tvAllow.setVisibility(View.GONE);
        }else {
            llPermission.setVisibility(View.GONE);
            tvAllow.setVisibility(View.VISIBLE);
        }

       findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
           }
       });


    }
}
