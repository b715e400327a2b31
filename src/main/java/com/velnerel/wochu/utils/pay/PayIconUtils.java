/*
 * Maps a payment-method id to the drawable resource id of its icon.
 */
package com.velnerel.wochu.utils.pay;

import com.velnerel.wochu.R;

public class PayIconUtils {
    /**
     * 根据支付方式id获取支付图标
     *
     * @param payId 支付方式id
     * @return 图标资源id
     */
    public static int getPayIconById(int payId) {
        int resource = R.drawable.un_pay_icon;
        // Several ids share an icon: 1, 2, 3 and 8 give the cod icon, and 4 and 18 give the union
        // icon. Any id not listed, such as 0, 5 or a negative value, falls to default and gets the
        // alipay icon, not the un_pay_icon set above.
        switch (payId) {
            case 1:
            case 2:
            case 3:
            case 8:
                resource = R.drawable.cod_pay_icon;
                break;
            case 20:
                resource = R.drawable.abc_pay_icon;
                break;
            case 21:
                resource = R.drawable.best_pay_icon;
                break;
            case 22:
                resource = R.drawable.bocom_pay_icon;
                break;
            case 10:
                resource = R.drawable.baogang_pay_icon;
                break;
            case 4:
            case 18:   //UNION_PAY
                resource = R.drawable.un_pay_icon;
                break;
            case 6:     //weixin
                resource = R.drawable.weixin_pay_icon;
                break;
            case 7:     //ccb
                resource = R.drawable.ccb_pay_icon;
                break;
            case 11:    //cmbchina
                resource = R.drawable.cmbchina_pay_icon;
                break;
            case 15:    //cmbc
                resource = R.drawable.cmbc_pay_icon;
                break;
            case 23:
                resource = R.drawable.icon_spdb;
                break;
            default:
                resource = R.drawable.alipay_pay_icon;
                break;
        }
        return resource;
    }
}
