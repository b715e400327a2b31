/*
 * Callbacks the login presenter uses to drive its screen: dialogs, the SMS-code countdown, the
 * switch to quick login and starting activities.
 */
package com.velnerel.wochu.ui.activity.login;

import android.content.Intent;

import com.fenravik.common.BaseView;
import com.velnerel.wochu.beans.login.RegisterPictureBean;

public interface ILogin extends BaseView{

    void showKefuDialog(String msg);

    void timeCheckcode();

    void showResetPwDialog(String msg);

    void toQuickLoginFragment(String mPhone);

    void showRegisterSuccessDialog(RegisterPictureBean registerPictures);

    void startActivity(Intent intent);
}
