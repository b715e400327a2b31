/*
 * View callbacks for TimAddPresenter results: delivery time and address data, the same-day update
 * result, and the delivery area as map points.
 */
package com.velnerel.wochu.ui.activity.addressmanager.contract;

import com.baidu.mapapi.model.LatLng;
import com.fenravik.common.BaseView;
import com.velnerel.wochu.beans.address.DeleteAddressInfo;
import com.velnerel.wochu.beans.address.delivery.DeliveryAddTimeInfo;

import java.util.List;

public interface ITimAdd extends BaseView {
    void onGetTimeAndAddressSuccess(DeliveryAddTimeInfo info);

    void onUpdateSameDayInfoSuccess(DeleteAddressInfo info);

    void onGetAreaSuccess(List<LatLng> pts);
}
