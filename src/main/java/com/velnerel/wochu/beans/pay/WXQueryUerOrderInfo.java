/*
 * Wraps one order serial string; toString renders it as WXQueryUerOrderInfo [newOrderSn=value].
 */
package com.velnerel.wochu.beans.pay;

public class WXQueryUerOrderInfo {

	private String newOrderSn;

	public String getNewOrderSn() {
		return newOrderSn;
	}

	public void setNewOrderSn(String newOrderSn) {
		this.newOrderSn = newOrderSn;
	}

	@Override
	public String toString() {
		return "WXQueryUerOrderInfo [newOrderSn=" + newOrderSn + "]";
	}

}
