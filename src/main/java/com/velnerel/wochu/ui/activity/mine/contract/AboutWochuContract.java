/*
 * Callbacks through which a presenter delivers a loaded invoice and the result of a successful
 * email resend to its view.
 */
package com.velnerel.wochu.ui.activity.mine.contract;

import com.fenravik.common.BaseView;
import com.velnerel.wochu.ui.activity.cart.entity.MessageTO;
import com.velnerel.wochu.ui.activity.mine.entity.InvoiceTo;

public interface AboutWochuContract extends BaseView {

    void onGetInvoiceDetailSuccess(InvoiceTo invoiceTo);

    void onResendEmailSuccess(MessageTO messageTO);

}
