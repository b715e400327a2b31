/*
 * Turns an order's numeric payment method, payment, order and shipping codes into one Chinese
 * status label, choosing by order status first and checking payment or shipping codes only for
 * some order statuses.
 */
package com.pellevo.wochu.tools;

public class OrderUti {
    /**
     * 3 货到付款
     */
    public  static  String transOrderStatus(int paymentId,int payStatus,int orderStatus,int shippingStatus)
    {
        // Returned unchanged for any order status without a case, such as 9.
        String ret = "未知";
        switch (orderStatus) {
            case 0:
                // With payment method 1, pay status 0 gives awaiting payment, but pay status 1
                // keeps the unknown label.
                ret = (payStatus ==0 && paymentId!=3) ? "待付款" : (payStatus ==2 || paymentId ==3) ? "待发货" : ret;
                break;
            case 1:
            case 5:
            case 6:
                // Shipping codes 0 and 3 mean awaiting shipment, 2 means complete, 1 and 4 to 6
                // mean shipped; any other code stays unknown.
                switch (shippingStatus) {
                    case 0:
                        ret="待发货";
                        break;
                    case 1:
                        ret="已发货";
                        break;
                    case 2:
                        ret="交易完成";
                        break;
                    case 3:
                        ret="待发货";
                        break;
                    case 4:
                        ret="已发货";
                        break;
                    case 5:
                        ret="已发货";
                        break;
                    case 6:
                        ret="已发货";
                        break;
                }
                break;
            case 2:
                ret="已取消";
                break;
            case 3:
                ret="无效订单";
                break;
            case 4:
                ret="退款中";
                break;
            case 7:
                ret="退货已确认";
                break;
            case 8:
                ret="退款完成";
                break;
        }
        return ret;
    }

}
