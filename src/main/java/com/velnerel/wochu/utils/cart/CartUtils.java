package com.velnerel.wochu.utils.cart;

import android.app.Activity;
import android.text.TextUtils;

import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;

/**
 * Cart helpers shared by the screens that add goods.
 */
public class CartUtils {

    /**
     * Shown when adding to the cart fails for a reason other than stock (codes 001 to 003 are
     * toasted by the callers): typically the goods cannot be delivered in the chosen delivery
     * time. The server's message is shown in a one-button dialog.
     *
     * @param errorCode the server's errorCode, used when there is no message
     */
    public static void showAddTimeDialog(Activity activity, String errorCode, String errorMessage) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String content = !TextUtils.isEmpty(errorMessage) ? errorMessage
                : "加入购物车失败" + (TextUtils.isEmpty(errorCode) ? "" : "(" + errorCode + ")");
        WochuDialogSingleBut dialog = new WochuDialogSingleBut(activity, "提示", content, "知道了",
                new WochuDialogSingleBut.OnDialogButListener() {
                    @Override
                    public void confirm() {
                    }
                });
        dialog.show();
    }
}
