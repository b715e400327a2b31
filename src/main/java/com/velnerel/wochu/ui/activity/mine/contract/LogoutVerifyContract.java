/*
 * Callbacks for a successful send step and a successful verify step.
 */
package com.velnerel.wochu.ui.activity.mine.contract;

import com.fenravik.common.BaseView;

public interface LogoutVerifyContract extends BaseView {

    void onSendSuccess();

    void onVerifySuccess();

}
