/*
 * Loads delivery time and address data, sends same-day info updates and fetches the delivery area.
 * Each is one asynchronous OkHttpClientManager GET whose request comes from a new ApiClients.
 * Results go to the attached ITimAdd view through mRootView, and context from BasePresenter
 * supplies the network check, loading dialog and toasts. The first two calls send nothing when
 * offline and show a loading dialog from onBefore, hiding it in onAfter. getArea skips the network
 * check and the dialog, and turns the returned coordinates into LatLng points before handing them
 * on.
 */
package com.velnerel.wochu.ui.activity.addressmanager.presenter;

import com.baidu.mapapi.model.LatLng;
import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddTimeInfo;
import com.velnerel.wochu.beans.newadd.LatBean;
import com.velnerel.wochu.model.cart.CartModel;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.contract.ITimAdd;
import com.velnerel.wochu.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TimAddPresenter extends BasePresenter<ITimAdd> {

    CartModel mModel = new CartModel();

    public TimAddPresenter(ITimAdd presenter) {
        super(presenter);
    }


    public void getDisTimAndAdd() {
        ApiClients mApiClients = new ApiClients();
        // When offline no request is made and the view receives no callback.
        if (context.baseHasNet()) {

            OkHttpClientManager.getAsyn(mApiClients.getSameDayAdressShippingDateList(Utils.getDeviceId(context), Utils.getVersion()), new OkHttpClientManager.ResultCallback<BaseBean<DeliveryAddTimeInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // Failures only show the exception text as a toast; the view's success
                    // callback is not called.
                    context.ToastCheese(e.toString());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<DeliveryAddTimeInfo> deliveryAddTimeInfoBaseBean) {
                    // Passes the envelope's data field through as is, without a null check.
                    mRootView.onGetTimeAndAddressSuccess(deliveryAddTimeInfoBaseBean.getData());
                }
            });
        }
    }


    /**
     * The map is handed unchanged to ApiClients.updateSameDayInfo to build the request.
     */
    public void updateSameDayInfo(Map<String, Object> params) {

        ApiClients mApiClients = new ApiClients();
        if (context.baseHasNet()) {

            OkHttpClientManager.getAsyn(mApiClients.updateSameDayInfo(params), new OkHttpClientManager.ResultCallback<BaseBean<DeleteAddressInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    context.showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // As in getDisTimAndAdd, an error becomes a toast and the view is not
                    // notified.
                    context.ToastCheese(e.toString());
                }

                @Override
                public void onResponse(BaseBean<DeleteAddressInfo> deleteAddressInfoBaseBean) {
                    mRootView.onUpdateSameDayInfoSuccess(deleteAddressInfoBaseBean.getData());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    context.hideLoadingDialog();
                }
            });
        }

    }

    public void getArea() {

        // Declared final so the anonymous callback can fill it; each call builds a fresh list, so
        // points from earlier calls are not mixed in.
        final List<LatLng> pts = new ArrayList<>();

        OkHttpClientManager.getAsyn(new ApiClients().getAreaInfo(), new OkHttpClientManager.ResultCallback<BaseBean<List<LatBean>>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<List<LatBean>> listBaseBean) {

                // A null data field stops here and the view is not notified.
                if (listBaseBean.getData() == null) {
                    return;
                }

                for (int i = 0; i < listBaseBean.getData().size(); i++) {

                    // Each LatBean becomes one LatLng in the same order. For example, lat 31.2 and
                    // lng 121.5 give LatLng(31.2, 121.5).
                    LatLng latLng = new LatLng(listBaseBean.getData().get(i).getLat(), listBaseBean.getData().get(i).getLng());

                    pts.add(latLng);
                }

                // An empty data list still reaches the view, as an empty list.
                mRootView.onGetAreaSuccess(pts);

            }
        });
    }
}
