/*
 * Serializable event that carries one order number string, which can be replaced through its
 * setter and appears in toString.
 */
package com.velnerel.wochu.eventbus;

import java.io.Serializable;

/**
 * 携带订单号的事件
 */
public class AfterSaleOrderSnEvent implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String eventOrderSn;//订单号
	
	public AfterSaleOrderSnEvent(String eventOrderSn) {  
        super();  
        this.eventOrderSn = eventOrderSn;  
    }  

	public String getEventOrderSn() {
		return eventOrderSn;
	}

	public void setEventOrderSn(String eventOrderSn) {
		this.eventOrderSn = eventOrderSn;
	}

	@Override
	public String toString() {
		return "AfterSaleOrderSnEvent [eventOrderSn=" + eventOrderSn + "]";
	}
	

}
