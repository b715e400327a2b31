/*
 * Serializable time window holding an ID, a flash-sale ID and begin and end strings, which the
 * constructor fills from a JSON object.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleTime implements Serializable {
	private int id;
	private int flashSaleId;
	private String beginTime;
	private String endTime;
	
	/**
	 * The argument must be a JSONObject, or the cast throws ClassCastException; a missing or
	 * JSON-null key is skipped and leaves 0 or null, while a value that cannot be converted makes
	 * getInt throw JSONException.
	 */
	public FlashSaleTime(Object time_obj) throws JSONException {
		JSONObject timeObj=(JSONObject)time_obj;
		if(!timeObj.isNull("id")) 
			this.id=timeObj.getInt("id");
		if(!timeObj.isNull("flash_sale_id")) 
			this.flashSaleId=timeObj.getInt("flash_sale_id");
		if(!timeObj.isNull("begin_time")) 
			this.beginTime=timeObj.getString("begin_time");
		if(!timeObj.isNull("end_time")) 
			this.endTime=timeObj.getString("end_time");
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getFlashSaleId() {
		return flashSaleId;
	}
	public void setFlashSaleId(int flashSaleId) {
		this.flashSaleId = flashSaleId;
	}
}
