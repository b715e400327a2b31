/*
 * Loads an order's invoice, changes its invoice email and resends it, reporting each result to an
 * InvoiceDetailContract view. Every call is asynchronous through OkHttpClientManager. context and
 * mRootView come from BasePresenter. Both POST methods build a JSON body in the form
 * {"parameters": {...}}, show the loading dialog before sending and hide it in both onError and
 * onResponse. Responses are checked for null and hasError before their data is used.
 * getInvoiceDetail shows no dialog, and it drops failures without telling the view.
 */
package com.velnerel.wochu.ui.activity.mine.presenter;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.entity.MessageTO;
import com.velnerel.wochu.ui.activity.mine.contract.InvoiceDetailContract;
import com.velnerel.wochu.ui.activity.mine.entity.InvoiceTo;
import com.velnerel.wochu.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDetailPresenter extends BasePresenter<InvoiceDetailContract> {

    public InvoiceDetailPresenter(InvoiceDetailContract rootView) {
        super(rootView);
    }

    public void getInvoiceDetail(long orderId) {
        // On error, a null response, hasError or null data, the view gets no callback, so the
        // screen keeps its current content.
        OkHttpClientManager.getAsyn(new ApiClients().getOrderInvoiceDetail(orderId), new OkHttpClientManager.ResultCallback<BaseBean<InvoiceTo>>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<InvoiceTo> response) {
                if (response == null || response.isHasError()) {
                    return;
                }
                if (response.getData() != null) {
                    mRootView.onGetInvoiceDetailSuccess(response.getData());
                }
            }

        });
    }

    public void updateEmail(String email, long orderShippingId) {
        // The dialog is opened here rather than in onBefore, so each outcome callback below must
        // hide it itself.
        context.showLoadingDialog("");
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("orderid", orderShippingId);
            // For example, an order id of 12 is sent as {"parameters":{"email":...,"orderid":12}}.
            dataObject.put("parameters", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(new ApiClients().changeOrderInvoiceEmail(), dataObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<MessageTO>>() {

            @Override
            public void onError(Request request, Exception e) {
                context.hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean<MessageTO> response) {
                // The dialog is hidden before the checks, so the early returns below cannot leave
                // it showing.
                context.hideLoadingDialog();
                if (response == null || response.isHasError()) {
                    return;
                }
                if (response.getData() != null) {
                    // A count above zero counts as success and shows a toast; a count of zero
                    // shows nothing, unlike resendOrderInvoiceEmail, which shows the server
                    // message.
                    if (response.getData().getCount() > 0) {
                        Toast toast = ToastUtil.makeText(context, "修改成功");
                        VdsAgent.showToast(toast);
                    }
                }
            }

        });
    }

    public void resendOrderInvoiceEmail(long orderShippingId) {
        context.showLoadingDialog("");
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            jsonObject.put("orderid", orderShippingId);
            // For example, an order id of 12 gives {"parameters":{"orderid":12}}.
            dataObject.put("parameters", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(new ApiClients().resendOrderInvoiceEmail(), dataObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<BaseBean<MessageTO>>() {

            @Override
            public void onError(Request request, Exception e) {
                context.hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean<MessageTO> response) {
                context.hideLoadingDialog();
                if (response == null || response.isHasError()) {
                    return;
                }
                if (response.getData() != null) {
                    // A positive count is passed to the view as success; otherwise the server's
                    // message is shown as a toast, so the user always sees an outcome once data is
                    // present.
                    if (response.getData().getCount() > 0) {
                        mRootView.onResendEmailSuccess(response.getData());
                    } else {
                        Toast toast = ToastUtil.makeText(context, response.getData().getMessage());
                        VdsAgent.showToast(toast);
                    }
                }
            }

        });
    }
}
