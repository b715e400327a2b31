/*
 * Full-screen, non-cancellable dialog that shows a picture after registration. onCreate sizes the
 * window to the display, picks the image URL from the RegisterPictureBean by the screen's
 * height-to-width ratio, and has GlideUtil load it into one ImageView. Tapping the image calls the
 * listener set through addClickListener.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.login.RegisterPictureBean;
import com.velnerel.wochu.utils.MathUtil;
import com.velnerel.wochu.utils.img.GlideUtil;

/**
 * 注册成功图片弹窗
 */
public class RegisterSuccessDialog extends Dialog{

    private Context mContext;
    private ImageView iv;

    private RegisterPictureBean mRegisterPictureBean;
    private OnDialogButListener mOnDialogButListener;
    /**
     * Set in onCreate from the ratio MathUtil.divide(height, width, 2); decides which URL initData
     * loads.
     */
    private boolean is189 = false;

    public RegisterSuccessDialog(Context context, RegisterPictureBean bean) {
        super(context, R.style.common_dialog_bg_new);
        this.mContext = context;
        mRegisterPictureBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_success);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The context must be an Activity, or this cast throws ClassCastException.
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        attributes.height = defaultDisplay.getHeight();
        attributes.width = defaultDisplay.getWidth();
        // Example: 2160x1080 gives 2.0, above 1.86, so getAndroid189 is used; 1920x1080 gives
        // about 1.78, so getAndroid169 is used.
        if(MathUtil.divide(defaultDisplay.getHeight(),defaultDisplay.getWidth(),2)>1.86){
            is189 = true;
        }else {
            is189 = false;
        }

        window.setAttributes(attributes);
        window.setGravity(Gravity.FILL);
        // The back key does not close it, and nothing in this class dismisses it, so the listener
        // has to.
        setCancelable(false);
        // bindViews must run first because initData loads into iv.
        bindViews();
        initData();

    }

    private void bindViews() {
        iv = (ImageView) findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDialogButListener != null)
                    mOnDialogButListener.onClick();
            }
        });

    }

    private void initData() {
        String iconUrl = "";
        if(is189){
            iconUrl = mRegisterPictureBean.getAndroid189();
        }else {
            iconUrl = mRegisterPictureBean.getAndroid169();
        }

        GlideUtil.setImgFromNetGiftOrImage(mContext, iconUrl, iv);

    }

    public void addClickListener(OnDialogButListener OnDialogButListener) {
        mOnDialogButListener = OnDialogButListener;
    }

    public interface OnDialogButListener{
        void onClick();
    }
}
