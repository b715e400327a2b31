/*
 * Serializable holder for a single URL string with plain accessors.
 */
package com.velnerel.wochu.beans.pay;

import java.io.Serializable;

public class CmbcPayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
