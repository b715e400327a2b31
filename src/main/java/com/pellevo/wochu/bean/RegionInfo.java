/*
 * Indexes a flat list of region records into a province, city and district hierarchy, built once
 * in the constructor. Records are routed by region_type and linked to their parent through
 * parent_id. They fill an ordered province list, two id-keyed child-list maps and three name-keyed
 * lookup maps. Getters return the collections themselves, and setters replace one collection
 * without rebuilding the others.
 */
package com.pellevo.wochu.bean;

import com.pellevo.wochu.base.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionInfo extends BaseEntity {

	private static final long serialVersionUID = 1015L;
	//省 list
	private List<RegionItem> provinceDatas = new ArrayList<RegionItem>();

	//表示省下面的市
	private HashMap<Integer,List<RegionItem>> provinceCitisMap = new HashMap<Integer,List<RegionItem>>();
	
	//城市下面的区
	private HashMap<Integer,List<RegionItem>> cityDistrictsMap = new HashMap<Integer,List<RegionItem>>();

	/**
	 * Name-keyed maps keep the last record seen for each name; with duplicate names only the later
	 * record is found here, while both stay in the id-keyed lists.
	 */
	private HashMap<String,RegionItem> provinceMap = new HashMap<String,RegionItem>();

	private HashMap<String,RegionItem> cityMap = new HashMap<String,RegionItem>();

	private HashMap<String,RegionItem> districtMap = new HashMap<String,RegionItem>();

	public RegionInfo() {
	}
	
	/**
	 * Input order does not matter, because a child whose parent has not appeared yet creates the
	 * parent's list on demand. For example, province {id 2}, city {id 52, parent 2} and district
	 * {id 500, parent 52} give provinceCitisMap {2=[52]} and cityDistrictsMap {52=[500]}. A null
	 * or empty list leaves everything empty. Types other than 1, 2 and 3 are ignored.
	 */
	public RegionInfo(List<RegionItem> refionList) {
		
		if(refionList!=null&&refionList.size()>0){
			for (RegionItem regionItem : refionList) {
				String name = regionItem.getRegion_name();
				int id = regionItem.getRegion_id();
				int pId = regionItem.getParent_id();
				int type = regionItem.getRegion_type();
				
				if(type==0){   //0为国家级
					continue;
				}
				
				//1为省级
				if(type==1){
					provinceMap.put(name, regionItem);
					provinceDatas.add(regionItem);
					// Every province and city seen gets a child list, even an empty one, so
					// lookups by its id return a list rather than null.
					if(this.provinceCitisMap.get(id)==null){
						List<RegionItem> tmpList = new ArrayList<RegionItem>();
						provinceCitisMap.put(id, tmpList);
					}
					
				//2为市级
				}else if(type==2){
					cityMap.put(name, regionItem);
					
					if(this.cityDistrictsMap.get(id)==null){
						List<RegionItem> tmpList = new ArrayList<RegionItem>();
						cityDistrictsMap.put(id, tmpList);
					}
					
					if(this.provinceCitisMap.get(pId)==null){
						List<RegionItem> tmpList = new ArrayList<RegionItem>();
						provinceCitisMap.put(pId,tmpList );
					}
					this.provinceCitisMap.get(pId).add(regionItem);
				
				//3为区级
				}else if(type==3){
					districtMap.put(name,regionItem);
					
					if(this.cityDistrictsMap.get(pId)==null){
						List<RegionItem> tmpList = new ArrayList<RegionItem>();
						cityDistrictsMap.put(pId,tmpList);
					}
					this.cityDistrictsMap.get(pId).add(regionItem);
				}
				
			}
		}
	}

	public List<RegionItem> getProvinceDatas() {
		return provinceDatas;
	}


	public void setProvinceDatas(List<RegionItem> provinceDatas) {
		this.provinceDatas = provinceDatas;
	}


	public HashMap<Integer, List<RegionItem>> getProvinceCitisMap() {
		return provinceCitisMap;
	}

	public void setProvinceCitisMap(
			HashMap<Integer, List<RegionItem>> provinceCitisMap) {
		this.provinceCitisMap = provinceCitisMap;
	}

	public HashMap<Integer, List<RegionItem>> getCityDistrictsMap() {
		return cityDistrictsMap;
	}

	public void setCityDistrictsMap(
			HashMap<Integer, List<RegionItem>> cityDistrictsMap) {
		this.cityDistrictsMap = cityDistrictsMap;
	}

	public HashMap<String, RegionItem> getProvinceMap() {
		return provinceMap;
	}

	public void setProvinceMap(HashMap<String, RegionItem> provinceMap) {
		this.provinceMap = provinceMap;
	}

	public HashMap<String, RegionItem> getCityMap() {
		return cityMap;
	}

	public void setCityMap(HashMap<String, RegionItem> cityMap) {
		this.cityMap = cityMap;
	}

	public HashMap<String, RegionItem> getDistrictMap() {
		return districtMap;
	}

	public void setDistrictMap(HashMap<String, RegionItem> districtMap) {
		this.districtMap = districtMap;
	}

}
