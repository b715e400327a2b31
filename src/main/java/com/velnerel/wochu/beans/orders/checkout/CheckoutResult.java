/*
 * Gathers a checkout summary into public fields: the chosen address, goods and gift lists,
 * shipping time, payment, the amounts (discount, shipping fee, voucher, present, free-shipping
 * voucher, final payment amount), promotions, vouchers, grouped usable coupons, a coupon code, a
 * hash code and key, and points. It has no behaviour of its own.
 */
package com.velnerel.wochu.beans.orders.checkout;

import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;

import java.io.Serializable;
import java.util.List;

public class CheckoutResult implements Serializable {

    public ListAddressItemInfo address;
    public List<Product> GoodDetails;
    public GetLoadHomeSameDayInfo shippingTime;
    public double Amount;
    public PayMent payment;
    public double DiscountAmount;
    public double ShippingFee;
    public double VoucherAmount;
    public double PresentAmount;
    public Product PresentGift;
    public List<Product> Gift;
    public double FreeShippingVoucherAmount;
    /**
     * Shared and exclusion promotions are kept in separate lists, but both lists use the same
     * PromotionResult shape.
     */
    public List<PromotionResult> SharePromotionResult;
    public List<PromotionResult> ExclusionPromotionResult;
    public List<Voucher> Vouchers;
    public double PaymentAmount;
    public CouponWrap UsableMaterial;
    public String CouponCode;
    public List<Product> MaterialVoucherGift;
    public String HashCode;
    public String Key;
    public long scoreUsed;
    public long score;

}
