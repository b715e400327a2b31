package com.velnerel.wochu.presenter;

import com.velnerel.wochu.beans.orders.OrderDet;
import com.velnerel.wochu.beans.orders.PreOrderCreateResult;
import com.velnerel.wochu.beans.orders.checkout.Presalecheckout;

/**
 * View callbacks for pre-sale checkout loading, order detail and order creation. A failed creation
 * carries a message string.
 */
public interface PreConfirmListenner {


    /**
     * 准备加载数据
     */
    void onLoading();

    /**
     * 数据加载成功
     */
    void onLoadData(Presalecheckout preorder);

    /**
     * 加载出现错误
     */
    void onLoadError(Exception e);

    /**
     * 加载结束
     */
    void onEnd();

    /**
     * 清空数据 （Null）
     */
    void clear();

    void onOrderDetResponse(OrderDet res);

    void onCreateSuccess(PreOrderCreateResult result);

    void onCreateFail(String message);
}
