/*
 * Parses one JSON object into two Goods lists from the flashsalegoodslist and
 * advanceflashsalegoodslist arrays, a list of FlashSaleTime windows and a current-time string.
 * Each goods element is passed to new Goods(3, element), and each time element to the
 * FlashSaleTime constructor. The getters return the lists built here, and the setters can replace
 * them later.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashSales implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<Goods> listSale;
	
	private List<Goods> listAdvance;
	
	private List<FlashSaleTime> listTimes;
	
	private String currentTime;
	
	/**
	 * The lists are created before any parsing, so a missing or null key leaves an empty list
	 * rather than null; if any element fails to parse, the exception leaves the constructor and no
	 * object is produced.
	 */
	public FlashSales(Object obj) throws JSONException {
		JSONObject saleObj=(JSONObject)obj;
		
		listSale=new ArrayList<Goods>();
		listAdvance=new ArrayList<Goods>();
		listTimes=new ArrayList<FlashSaleTime>();
		
		if(!saleObj.isNull("flashsalegoodslist")){
			JSONArray saleArray=saleObj.getJSONArray("flashsalegoodslist");
			for(int i=0;i<saleArray.length();i++){
				Goods goods=new Goods(3,saleArray.get(i));
				listSale.add(goods);
			}
		}
		if(!saleObj.isNull("advanceflashsalegoodslist")){
			JSONArray advaneceArray=saleObj.getJSONArray("advanceflashsalegoodslist");
			for(int i=0;i<advaneceArray.length();i++){
				Goods goods=new Goods(3,advaneceArray.get(i));
				listAdvance.add(goods);
			}
		}
		if(!saleObj.isNull("flashsaletime")){
			JSONArray timeArray=saleObj.getJSONArray("flashsaletime");
			for(int i=0;i<timeArray.length();i++){
				FlashSaleTime time=new FlashSaleTime(timeArray.get(i));
				listTimes.add(time);
			}
		}
		
		// Stays null when the key is missing or null; otherwise it keeps the raw string.
		if(!saleObj.isNull("currenttime")){
			this.currentTime=saleObj.getString("currenttime");
		}
	}

	public List<Goods> getListSale() {
		return listSale;
	}

	public void setListSale(List<Goods> listSale) {
		this.listSale = listSale;
	}

	public List<Goods> getListAdvance() {
		return listAdvance;
	}

	public void setListAdvance(List<Goods> listAdvance) {
		this.listAdvance = listAdvance;
	}

	public List<FlashSaleTime> getListTimes() {
		return listTimes;
	}

	public void setListTimes(List<FlashSaleTime> listTimes) {
		this.listTimes = listTimes;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
}
