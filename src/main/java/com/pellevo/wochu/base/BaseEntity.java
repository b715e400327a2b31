/*
 * Base for beans that can be converted to and from JSON with Gson, serializing public and private
 * fields by reflection.
 */
package com.pellevo.wochu.base;

import com.google.gson.Gson;

import java.io.Serializable;

/** 所有bean的基类 **/
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public BaseEntity() {
	}
	/**
	 * Builds and returns a new object of the runtime class; the fields of this instance are left
	 * unchanged.
	 */
	public BaseEntity fromJsonStr(String jsonStr){
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, this.getClass());
	}
	
	public String toJsonStr(){
		Gson gson = new Gson();
		String jsonStr = gson.toJson(this);
		return jsonStr;
	}
}
