/*
 * Drives a two-step SMS check: sendCode asks the server to send a code to a mobile number, and
 * verifyCode submits that number together with a code string. Both build a small JSON body and
 * post it asynchronously, but only when the context reports a network. Each shows a loading dialog
 * in onBefore and hides it in onAfter. On a reply without an error flag it calls the matching
 * success method on mRootView; otherwise it toasts the server's error message. The presenter keeps
 * no state of its own between the two calls, and the view hears back only through
 * LogoutVerifyContract callbacks.
 */
package com.velnerel.wochu.ui.activity.mine.presenter;

import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutVerifyContract;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutVerifyPresenter extends BasePresenter<LogoutVerifyContract> {
    public LogoutVerifyPresenter(LogoutVerifyContract view) {
        super(view);
    }


    /**
     * The body is {"userMobile": mobile}; the string payload of the reply is never read, so only
     * the hasError flag decides whether the view is told of success.
     */
    public void sendCode(String mobile) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userMobile",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a network the method returns silently: no request is sent, no dialog appears and
        // no callback reaches the view.
        if (context.baseHasNet()){
            OkHttpClientManager.postAsyn(new ApiClients().sendCode(), jo.toString(), MediaType.parse("application/json"),new OkHttpClientManager.ResultCallback<BaseBean<String>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    if (!response.isHasError()){
                        mRootView.onSendSuccess();
                    }else {
                        context.ToastCheese(response.getErrorMessage());
                    }
                }

                @Override
                public void onError(Request request, Exception exception) {

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }
            });
        }
    }


    /**
     * Same flow as sendCode, but the body carries both userMobile and smsCode, and success is
     * reported through onVerifySuccess instead.
     */
    public void verifyCode(String mobile,String code) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userMobile",mobile);
            jo.put("smsCode",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (context.baseHasNet()){
            OkHttpClientManager.postAsyn(new ApiClients().verifyCode(), jo.toString(), MediaType.parse("application/json"),new OkHttpClientManager.ResultCallback<BaseBean<String>>() {


                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    if (!response.isHasError()){
                        mRootView.onVerifySuccess();
                    }else {
                        context.ToastCheese(response.getErrorMessage());
                    }
                }

                @Override
                public void onError(Request request, Exception exception) {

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
