/*
 * Takes the reason list and optional free text, keeps only the reasons whose isChoice is set, and
 * posts them to the server with the logged-in account. At least one ticked reason or a non-empty
 * text is required; otherwise it shows a prompt and sends nothing. The loading dialog is shown in
 * onBefore and hidden in onAfter. If hasError is false the view is told the upload succeeded, and
 * otherwise the server's error message is shown as a toast.
 */
package com.velnerel.wochu.ui.activity.mine.presenter;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.login.LogoutReasonBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutChoiceContract;
import com.velnerel.wochu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutChoicePresenter extends BasePresenter<LogoutChoiceContract> {

    public LogoutChoicePresenter(LogoutChoiceContract rootView) {
        super(rootView);
    }

    public void choiceLogoutReason(List<LogoutReasonBean> datas, String otherReason) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, with three reasons and only the second ticked, choiceList holds one
            // bean and the posted array has one element.
            List<LogoutReasonBean> choiceList = new ArrayList<>();
            for (LogoutReasonBean reason : datas) {
                if (reason.isChoice()) {
                    choiceList.add(reason);
                }
            }
            // Either condition on its own is enough, so a text with no ticked reason passes and is
            // posted with an empty reason array.
            if (choiceList.isEmpty() && StringUtils.isEmpty(otherReason)) {
                context.ToastCheese("请选择注销原因");
                return;
            }
            // The account comes from the login info held by the application, so this expects a
            // user to be logged in.
            jsonObject.put("userMobile", WochuApplication.getInstance().getLoginInfo().getAccount());
            JSONArray jsonArray = new JSONArray();
            for (LogoutReasonBean logoutReason : choiceList) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("reasonType", logoutReason.getReasonType());
                jsonObject2.put("describe", logoutReason.getDescribe());
                jsonArray.put(jsonObject2);
            }
            jsonObject.put("reason", jsonArray);
            // The remark key is added only when the text is non-empty, so an empty text leaves it
            // out of the body entirely.
            if (!StringUtils.isEmpty(otherReason)) {
                jsonObject.put("remark", otherReason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no network the method ends silently, without a request or a message.
        if (context.baseHasNet()) {
            OkHttpClientManager.postAsyn(new ApiClients().choiceLogoutReason(), jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<String>>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<String> response) {
                    // hasError false calls the view's success callback; true shows the server's
                    // error text.
                    if (!response.isHasError()) {
                        mRootView.onUploadChoiceReasonSuccess();
                    } else {
                        context.ToastCheese(response.getErrorMessage());
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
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
