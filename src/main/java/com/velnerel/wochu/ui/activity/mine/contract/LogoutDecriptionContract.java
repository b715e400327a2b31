/*
 * Callback telling the view whether a dialog should be shown.
 */
package com.velnerel.wochu.ui.activity.mine.contract;

import com.fenravik.common.BaseView;

public interface LogoutDecriptionContract extends BaseView {
    void onGetAccountBalanceShowDialog(boolean showDialog);
}
