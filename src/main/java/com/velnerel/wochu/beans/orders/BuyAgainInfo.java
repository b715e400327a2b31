package com.velnerel.wochu.beans.orders;

/**
 * Reply of "buy again" (the order's goods are put back into the cart). Callers only look at
 * the error flag of the wrapping BaseBean, so nothing of the payload is read.
 */
public class BuyAgainInfo {
}
