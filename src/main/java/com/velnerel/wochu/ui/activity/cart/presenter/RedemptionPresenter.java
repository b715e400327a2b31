/*
 * Presenter for the redemption order screen: loads the gift list for an id and adds or removes a
 * chosen gift on the server. Each request shows a loading dialog on the shared context and hides
 * it when the call ends. Results go to the IRedmption view through onGetRedemptionListSuccess or
 * onAddSuccess, and server error messages are shown as toasts.
 */
package com.velnerel.wochu.ui.activity.cart.presenter;

import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.model.cart.CartModel;
import com.velnerel.wochu.model.cart.CountVo;
import com.velnerel.wochu.model.entity.RedemptionVo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.contract.IRedmption;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 满减确认订单的presenter类
 *
 */

public class RedemptionPresenter extends BasePresenter<IRedmption> {


    /**
     * One model is shared by all calls of this presenter and sends the list and add requests.
     */
    CartModel mModel = new CartModel();

    public RedemptionPresenter(IRedmption mRootView) {
        super(mRootView);
    }


    /**
     * 获取满减赠品列表
     */
    public void getRedemptionList(String id) {
        // The dialog is hidden on both error and response, so it never stays open after the call
        // ends.
        context.showLoadingDialog("");
        mModel.getRedemptionList(id, new OkHttpClientManager.ResultCallback<BaseBean<RedemptionVo>>() {
            @Override
            public void onError(Request request, Exception e) {
                context.hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean<RedemptionVo> response) {
                context.hideLoadingDialog();
                // A response without data is treated as failure and only its error message is
                // shown; a network error gives no toast and no view callback.
                if (response.getData() != null) {
                    mRootView.onGetRedemptionListSuccess(response.getData().getRedemptionPromotionList(),response.getData().getTopimg(),response.getData().getFootimg());
                } else {
                    context.ToastCheese(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * 勾选满减赠品
     */
    public void addRedemption(String productGuid) {
        // Only the dialog is handled here; the response is not read and the view gets no callback.
        context.showLoadingDialog("");
        mModel.addRedemption(productGuid, new OkHttpClientManager.ResultCallback<BaseBean<CountVo>>() {
            @Override
            public void onError(Request request, Exception e) {
                context.hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean<CountVo> response) {
                context.hideLoadingDialog();
            }
        });
    }

    /**
     * 勾选或取消满减赠品
     * @param promotionGuid
     * @param productGuid
     * @param needCreation true 勾选, false 取消
     */
    public void addRedemptionV1(String promotionGuid, String productGuid, final boolean needCreation) {
        // Without a connection no request is sent, no dialog appears and the view is not called.
        if (NetUtils.isConnected(context)) {
            JSONObject jsonObject = new JSONObject();
            JSONUtil.put(jsonObject, "redemptionProductId", productGuid);
            JSONUtil.put(jsonObject, "redemptionId", promotionGuid);
            ApiClients apiClients = new ApiClients();
            // The same JSON body goes to the create endpoint when needCreation is true and to the
            // remove endpoint otherwise.
            OkHttpClientManager.postAsyn(needCreation ? apiClients.createRedemption() : apiClients.removeRedemption(),
                    jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<CountVo>>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The dialog opens in onBefore and closes in onAfter, so it covers the
                            // whole request whether it fails or succeeds.
                            context.showLoadingDialog("");
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                            mRootView.onAddSuccess(false);
                        }

                        @Override
                        public void onResponse(BaseBean<CountVo> response) {
                            if(response.getData()!=null){
                                // Success only when the returned count is exactly the string "1";
                                // for example "2", "0" or null all report false.
                                boolean result = "1".equals(response.getData().count);
                                mRootView.onAddSuccess(result);
                            }else{
                                // Missing data reports failure to the view and also shows the
                                // server's error text.
                                mRootView.onAddSuccess(false);
                                context.ToastCheese(response.getErrorMessage());
                            }

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            context.hideLoadingDialog();
                        }
                    });

        }
    }


}
