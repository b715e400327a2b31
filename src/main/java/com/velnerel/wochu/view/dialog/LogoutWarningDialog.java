/*
 * Dialog shown before logging out, with two actions: going on to log out or placing a call. Both
 * buttons forward to one ClickListener given through addListener. Nothing in this class dismisses
 * it, so the listener decides what happens after a tap.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnerel.wochu.R;

/**
 * 注销前警告dialog
 */
public class LogoutWarningDialog extends Dialog{

    /**
     * Null until addListener is called; taps before that do nothing.
     */
    ClickListener listener;

    private Context mContext;

    public LogoutWarningDialog(@NonNull Context context) {
        super(context, R.style.WochuDialog);
       mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_logout_warning);
        findViewById(R.id.tv_to_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener != null){
                   listener.onClickToLogout();
               }
            }
        });

        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null){
                    listener.onClickCall();
                }
            }
        });

        Window window = getWindow();
        // Replaces the themed window background with an empty bitmap drawable.
        window.setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(false);
        // The back key still closes it, but taps outside do not.
        setCancelable(true);

        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is 80 percent of the display width, e.g. 1080 px gives 864.0, which intValue turns
        // into 864.
        Double width = window.getWindowManager().getDefaultDisplay().getWidth()*0.8;

        lp.width = width.intValue();
        window.setAttributes(lp);

    }


    public void addListener(ClickListener listener ){
        this.listener = listener;
    }


    public interface ClickListener{
        void onClickToLogout();
        void onClickCall();
    }
}
