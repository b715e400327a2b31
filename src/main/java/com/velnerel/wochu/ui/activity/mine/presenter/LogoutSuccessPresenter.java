/*
 * Presenter for a LogoutSuccessContract view; it defines only the constructor, which hands the
 * view to BasePresenter.
 */
package com.velnerel.wochu.ui.activity.mine.presenter;

import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutSuccessContract;

public class LogoutSuccessPresenter extends BasePresenter<LogoutSuccessContract> {

    public LogoutSuccessPresenter(LogoutSuccessContract rootView) {
        super(rootView);
    }

}
