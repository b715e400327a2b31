/*
 * Callbacks a presenter uses to report the result of picking a redemption gift and to deliver the
 * gift list with its top and bottom images.
 */
package com.velnerel.wochu.ui.activity.cart.contract;

import com.fenravik.common.BaseView;
import com.velnerel.wochu.model.entity.RedemptionBean;

import java.util.List;

/**
 * 满减确认订单 的接口
 */

public interface IRedmption extends  BaseView {
    void onAddSuccess(boolean isSuccess);

    void onGetRedemptionListSuccess(List<RedemptionBean> lists, String topImg, String downImg);

    void onGetViewSuccess(String topImg, String downImg);
}
