/*
 * Serializable root holding separate AndroidInfo and IosInfo entries with plain accessors; either
 * is null until its setter is called.
 */
package com.velnerel.wochu.beans.update;

import java.io.Serializable;

public class UpdateDataRootInfo implements Serializable  {

	private static final long serialVersionUID = 1L;

    private AndroidInfo android;

    private IosInfo ios;

	public AndroidInfo getAndroid() {
		return android;
	}

	public void setAndroid(AndroidInfo android) {
		this.android = android;
	}

	public IosInfo getIos() {
		return ios;
	}

	public void setIos(IosInfo ios) {
		this.ios = ios;
	}

}
