/*
 * Parses one JSON object into a list of FreshGoodsGroup, an optional FlashSaleTime window, a
 * discount, a description and a current-time string. The data is nested three deep: the top-level
 * fsegoodsPooplist array holds group objects, and each group then parses its own fsegoodsPooplist
 * of goods. The list is always created, so it is empty rather than null when that key is missing.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private List<FreshGoodsGroup> listFresh;
	private FlashSaleTime freshTime;
	/**
	 * The default 0.8 stays when there is no discount key or its value is null; otherwise
	 * getDouble replaces it and throws JSONException if the value is not numeric.
	 */
	private double discount=0.8;
	private String currentTime;
	private String description;
	
	public FreshModel(Object obj) throws JSONException {
		JSONObject freshObj=(JSONObject)obj;

		listFresh=new ArrayList<FreshGoodsGroup>();
		if(!freshObj.isNull("fsegoodsPooplist")){
			JSONArray freshArray=freshObj.getJSONArray("fsegoodsPooplist");
			for(int i=0;i<freshArray.length();i++){
				FreshGoodsGroup freshItem=new FreshGoodsGroup(freshArray.get(i));
				listFresh.add(freshItem);
			}
		}
		
		// freshTime stays null when this key is missing or null, so callers should check
		// getFreshTime before using it.
		if(!freshObj.isNull("flashsalePooptime")){
			this.freshTime=new FlashSaleTime(freshObj.get("flashsalePooptime"));
		}
		
		if(!freshObj.isNull("discount"))
			this.discount=freshObj.getDouble("discount");
		
		if(!freshObj.isNull("description"))
			this.description=freshObj.getString("description");
		
		if(!freshObj.isNull("currenttime")){
			this.currentTime=freshObj.getString("currenttime");
		}
	}
	
	public List<FreshGoodsGroup> getListFresh() {
		return listFresh;
	}
	public void setListFresh(List<FreshGoodsGroup> listFresh) {
		this.listFresh = listFresh;
	}
	public FlashSaleTime getFreshTime() {
		return freshTime;
	}
	public void setFreshTime(FlashSaleTime freshTime) {
		this.freshTime = freshTime;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
