/*
 * Pairs an int date value with the list of shippingTimeList slots for it; the date defaults to 0
 * and the list to null until the setters run.
 */
package com.velnerel.wochu.beans.address;

import java.util.List;

public class shippingdatalist {
	
	private int shippingdate;
	
	private List<shippingTimeList> shippingTimeLists;

	public int getShippingdate() {
		return shippingdate;
	}

	public void setShippingdate(int shippingdate) {
		this.shippingdate = shippingdate;
	}

	public List<shippingTimeList> getShippingTimeLists() {
		return shippingTimeLists;
	}

	public void setShippingTimeLists(List<shippingTimeList> shippingTimeLists) {
		this.shippingTimeLists = shippingTimeLists;
	}
	
	
	

}
