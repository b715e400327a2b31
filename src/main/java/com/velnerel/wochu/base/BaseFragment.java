package com.velnerel.wochu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.view.dialognew.WCLoadingDialog;

/**
 * Base of the app's fragments: toasts, login checks, the network check, the loading dialog and
 * plain screen starts, matching the helpers of BaseActivity.
 */
public class BaseFragment extends Fragment {

    /** Request code of the login screen; onActivityResult(LOGIN_REQUEST_CODE, ...) follows. */
    protected static final int LOGIN_REQUEST_CODE = 0;

    private WCLoadingDialog dialog;//加载框

    @Override
    public void onStop() {
        super.onStop();
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
    }

    /**
     * @return true when the device is online; otherwise toasts the no-network message and returns
     *         false
     */
    public boolean baseHasNet() {
        Activity activity = getActivity();
        if (activity == null || !NetUtils.isConnected(activity)) {
            ToastCheese("亲，当前网络不给力!");
            return false;
        }
        return true;
    }

    /**
     * 加载框事件. Like BaseActivity, the dialog is created once and reused while it exists;
     * hideLoadingDialog drops it. message is not shown (the dialog has no text). Does nothing once
     * the fragment is detached.
     */
    public void showLoadingDialog(String message) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new WCLoadingDialog(activity, R.style.WochuLoadingDialog);
            dialog.show();
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows msg as a short toast (through the host BaseActivity when there is one). Does nothing
     * once the fragment is detached.
     */
    public void ToastCheese(String msg) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).ToastCheese(msg);
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the login screen for a result (request code LOGIN_REQUEST_CODE).
     */
    public void toLogin() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyLoginAct.class);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * @return true when logged in; otherwise clears the stored login, opens the login screen and
     *         returns false
     */
    public boolean isLogin() {
        if (WochuApplication.getInstance().isLogin()) {
            return true;
        }
        WochuApplication.getInstance().cleanLoginInfo();
        toLogin();
        return false;
    }

    /**
     * Starts classz from ctx with an empty intent.
     */
    public void intentTo(Context ctx, Class<?> classz) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, classz);
        startActivity(intent);
    }
}
