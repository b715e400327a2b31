/*
 * Plain data holder for one region, with four fields, getters and setters, and no logic. Nothing
 * here checks the parent_id link or the region_type range; callers filter or chain regions
 * themselves.
 */
package com.pellevo.wochu.bean;

import com.pellevo.wochu.base.BaseEntity;

/**
 * 区域（UserAppUser/GetRegions 的一项）：region_type 0 国家，1 省，2 市，3 区
 */
public class RegionItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int region_id;
	private int parent_id;
	private String region_name;
	/**
	 * Compared as an int code; the class comment lists what values 0 to 3 mean.
	 */
	private int region_type;

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public int getRegion_type() {
		return region_type;
	}

	public void setRegion_type(int region_type) {
		this.region_type = region_type;
	}
}
