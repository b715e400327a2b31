package com.velnerel.wochu.beans.cart;

import java.io.Serializable;

/**
 * What the cart hands to the add-address screen: tag 1 means the cart came for a new address and
 * wants the shipping time chosen after saving; errorMsg is the message shown above the time picker.
 */
public class CartTransInfos implements Serializable {

	private int tag;

	private String errorMsg;

	public CartTransInfos(int tag, String errorMsg) {
		this.tag = tag;
		this.errorMsg = errorMsg;
	}

	public int getTag() {
		return tag;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

}
