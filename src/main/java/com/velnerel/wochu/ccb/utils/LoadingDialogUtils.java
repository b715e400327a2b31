package com.velnerel.wochu.ccb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.dialognew.WCLoadingDialog;

/**
 * One loading dialog for the CCB page, shown while a request runs and dismissed from the
 * request's callbacks. Both calls may come from any thread; the work is done on the main thread.
 */
public class LoadingDialogUtils {

    private static LoadingDialogUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    private LoadingDialogUtils() {
    }

    public static synchronized LoadingDialogUtils getInstance() {
        if (instance == null) {
            instance = new LoadingDialogUtils();
        }
        return instance;
    }

    /**
     * 显示加载框。Context must be an Activity (a dialog needs a window); any other context, or a
     * finishing activity, shows nothing. A dialog still open for another screen is closed first.
     */
    public void showLoading(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.getOwnerActivity() == context) {
                        return;
                    }
                    dismissNow();
                }
                dialog = new WCLoadingDialog(context, R.style.WochuLoadingDialog);
                dialog.setOwnerActivity((Activity) context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * 关闭加载框（未显示时什么也不做）
     */
    public void dismissLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void dismissNow() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
                // The window of a destroyed activity is already gone.
            }
            dialog = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
