/*
 * Fetches the individual center data and tells the view whether to show a dialog, passing true
 * only when the returned score is above zero. A hasError response shows the server's error message
 * as a toast. Network errors and null data leave the view without a callback. No loading dialog is
 * used, because onBefore and onAfter only call super.
 */
package com.velnerel.wochu.ui.activity.mine.presenter;

import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.percen.GetIndicidualModel;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutDecriptionContract;

import okhttp3.Request;

public class LogoutDescriptionPresenter extends BasePresenter<LogoutDecriptionContract> {

    public LogoutDescriptionPresenter(LogoutDecriptionContract rootView) {
        super(rootView);
    }

    public void getIndividualCenter() {
        OkHttpClientManager.getAsyn(new ApiClients().getIndividualCenter(), new OkHttpClientManager.ResultCallback<BaseBean<GetIndicidualModel>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<GetIndicidualModel> response) {
                if (response.isHasError()) {
                    context.ToastCheese(response.getErrorMessage());
                } else {
                    if (response.getData() != null) {
                        // For example, a score of 0 passes false and a score of 5 passes true.
                        mRootView.onGetAccountBalanceShowDialog(response.getData().getScore() > 0);
                    }
                }
            }

        });
    }

}
