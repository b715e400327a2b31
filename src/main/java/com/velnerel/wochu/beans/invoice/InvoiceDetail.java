package com.velnerel.wochu.beans.invoice;

/**
 * An invoice title the user used before: the company name, its tax number and the invoice id.
 */
public class InvoiceDetail {

    private int invoiceId;
    private String titleName;
    private String taxIdentificationNum;

    public int getInvoiceId() {
        return invoiceId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTaxIdentificationNum() {
        return taxIdentificationNum;
    }
}
