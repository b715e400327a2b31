/*
 * View-side callbacks through which OrderDetailPresenter returns the order detail, the raw cancel
 * or confirm reply, and the logistics statuses.
 */
package com.velnerel.wochu.presenter;

import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.logistics.LogisticStatus;
import com.velnerel.wochu.beans.orders.OrderDet;

import java.util.List;

public interface OrderDetailCallback {


    void onGetOrderDetail(BaseBean<OrderDet> orderdet);

    void onCancelOrder(String message);

    void onLogistGet(List<LogisticStatus> list);

}
