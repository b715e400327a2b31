/*
 * A group of Goods with a type ID and name, built empty, from JSON or from given values, with list
 * helpers to add, remove and fetch goods by position.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshGoodsGroup implements Serializable{
	private static final long serialVersionUID = 111L;
	private int typeId;
	private String typeName;
	private List<Goods> goodsList= new ArrayList<Goods>();

	public FreshGoodsGroup(){	}
	/**
	 * Reads the ID and name from the nested fsegoodsPooptype object and builds each goods item
	 * from fsegoodsPooplist as new Goods(3, element); missing or null keys leave 0, null or the
	 * empty list.
	 */
	public FreshGoodsGroup(Object fresh_obj)throws JSONException {
		JSONObject groupObj=(JSONObject)fresh_obj;
		if(!groupObj.isNull("fsegoodsPooptype")){
			JSONObject typeObj=groupObj.getJSONObject("fsegoodsPooptype");
			if(!typeObj.isNull("group_id")) 
				this.typeId=typeObj.getInt("group_id");
			if(!typeObj.isNull("group_name")) 
				this.typeName=typeObj.getString("group_name");
		}
		
		if(!groupObj.isNull("fsegoodsPooplist")){
			JSONArray goodsArray=groupObj.getJSONArray("fsegoodsPooplist");
			for(int i=0;i<goodsArray.length();i++){
				goodsList.add(new Goods(3,goodsArray.get(i)));
			}
		}

	}
	/**
	 * Keeps the caller's list reference, so add and remove also change that caller's list; a null
	 * list makes those helpers throw NullPointerException.
	 */
	public FreshGoodsGroup(String typeName,int typeId,List<Goods> goodsList){
		this.typeName=typeName;
		this.typeId=typeId;
		this.goodsList=goodsList;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void add(Goods m) {
		goodsList.add(m);
	}

	/**
	 * Follows List.remove(Object), removing the first equal element or doing nothing; the int
	 * overload removes by position and throws IndexOutOfBoundsException for a bad index.
	 */
	public void remove(Goods m) {
		goodsList.remove(m);
	}
	public void remove(int index) {
		goodsList.remove(index);
	}
	public int getChildSize() {
		return goodsList.size();
	}

	public Goods getChild(int index) {
		return goodsList.get(index);
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
