/*
 * Sends cart requests through OkHttpClientManager: syncing this device's cart, fetching the gifts
 * for an amount, and adding a gift by product ID. Each call builds its URL from a new ApiClients
 * and returns at once, and the results arrive on the given callback. Only syncCart handles its own
 * reply, and it broadcasts EventBus events before calling its callback.
 */
package com.velnerel.wochu.model.cart;

import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.model.entity.RedemptionVo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class CartModel {

    public interface SyncCartSuccessCallback {
        void onSuccess();
    }

    /**
     * 同步购物车
     */
    public void syncCart(final SyncCartSuccessCallback callback) {
        // The cart is identified by Utils.getDeviceId(). The response body and errors are not read
        // here.
        OkHttpClientManager.getAsyn(new ApiClients().syncCart(Utils.getDeviceId()), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Five tagged events, each carrying 1, are posted before callback.onSuccess, so
                // their subscribers are notified first.
                EventBus.getDefault().post(1, "getCartCnt");
                EventBus.getDefault().post(1, "login_success");
                EventBus.getDefault().post(1, "login_success_new_group");
                EventBus.getDefault().post(1, "exit_account_success");
                EventBus.getDefault().post(1, "login_webview_success");
                // There is no null check, so callers must pass a callback.
                callback.onSuccess();
            }
        });
    }

    /**
     * 获取购物车中赠品列表
     */
    public void getRedemptionList(String amount, OkHttpClientManager.ResultCallback<BaseBean<RedemptionVo>> callback) {
        OkHttpClientManager.getAsyn(new ApiClients().getRedemptionList(amount), callback);
    }

    /**
     * 购物车添加赠品
     *
     * @param productId 商品ID
     */
    public void addRedemption(String productId, OkHttpClientManager.ResultCallback<BaseBean<CountVo>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        // productId is the only request parameter. The reply's count comes back inside CountVo.
        OkHttpClientManager.postAsyn(new ApiClients().addRedemption(), params, callback);
    }

}
