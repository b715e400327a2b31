/*
 * Three cascading wheel pickers for province, city and district, built from a region list passed
 * in the intent; the choice is returned as names plus region ids. RegionInfo indexes that list:
 * provinces by name, cities by province id and districts by city id. When a wheel settles,
 * MyPickerEndListener routes it to one update method, which refills the wheels below it and keeps
 * the three current-name fields in step. finish(View) turns those names back into ids, so each
 * update must leave the fields matching what the wheels show.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.velnerel.wochu.R;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.bean.RegionInfo;
import com.pellevo.wochu.bean.RegionItem;
import com.pellevo.wochu.view.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AreaChoose2 extends BaseActivity {
	 private ScrollerNumberPicker provincePicker;
	 private ScrollerNumberPicker cityPicker;
	 private ScrollerNumberPicker districtPicker;

     private List<RegionItem> regionList;
     private RegionInfo regInfo;

     private String mCurProviceName = "";
     private String mCurCityName = "";
     private String mCurDistrictName = "";
     
     /**
      * Chooses the action by the picker id given at construction, not by the id the picker
      * reports. Only endSelect acts; selecting does nothing.
      */
     private class MyPickerEndListener implements ScrollerNumberPicker.OnSelectListener {
    	 private int mViewId;
    	 public MyPickerEndListener(int id){
    		 mViewId = id;
    	 }
    	 
    	 @Override
    	 public void endSelect(int id, String text) {
    		 System.out.println("id-->" + id + "text----->" + text);
    		 switch (mViewId) {
    		 case R.id.id_province: 
    			 updateProvinceCities(text); 
    			 break;
    		 case R.id.id_city:
    			 updateCityDistricts(text);
    			 break;
    		 case R.id.id_district:
    			 updateCurDistrict(text);
    			 break;
    		 default:
    			 break;
    		 }
    	 }
    	
    	 @Override
    	 public void selecting(int id, String text) {
    	 }
     }
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 isSystemBarOpen(false);
     }

     @Override
 	 protected void setContentView() {
 		 setContentView(R.layout.bottom_choose_area2);
 	 }

	 @Override
	 protected void initView() {
		 // The caller must supply regions that give at least one province, one city in the first
		 // province and one district in that city, because each wheel is seeded with get(0).
		 regionList = (List<RegionItem>)getIntent().getSerializableExtra("regionList"); 
		 provincePicker = (ScrollerNumberPicker) findViewById(R.id.id_province);
		 cityPicker = (ScrollerNumberPicker) findViewById(R.id.id_city);
		 districtPicker = (ScrollerNumberPicker) findViewById(R.id.id_district);
		 
		 regInfo = new RegionInfo(regionList);
		 
		 // 省份列表
		 List<String> pList = new ArrayList<String>();   
		 List<RegionItem> provinceList = regInfo.getProvinceDatas();
		 for (RegionItem pItem : provinceList) {
			 pList.add(pItem.getRegion_name());
		 }
		 provincePicker.setData(pList);
		 provincePicker.setDefault(0);	// 默认选中第一个
		 mCurProviceName = pList.get(0);
		 
		 // 第一个省份的城市列表
		 List<String> cList = new ArrayList<String>(); 
		 List<RegionItem> cityList = regInfo.getProvinceCitisMap().get(provinceList.get(0).getRegion_id());
		 for (RegionItem cItem : cityList) {
			 cList.add(cItem.getRegion_name());
		 }
		 cityPicker.setData(cList);
		 cityPicker.setDefault(0);	// 默认选中第一个
		 mCurCityName = cList.get(0);
		 
		 // 市辖区
		 List<String> dList = new ArrayList<String>();   
		 List<RegionItem> districtList = regInfo.getCityDistrictsMap().get(cityList.get(0).getRegion_id());
		 for (RegionItem dItem : districtList) {
			 dList.add(dItem.getRegion_name());
		 }
		 districtPicker.setData(dList);
		 districtPicker.setDefault(0);	// 默认选中第一个
		 mCurDistrictName = dList.get(0);

		 provincePicker.setOnSelectListener(new MyPickerEndListener(R.id.id_province));
		 cityPicker.setOnSelectListener(new MyPickerEndListener(R.id.id_city));
		 districtPicker.setOnSelectListener(new MyPickerEndListener(R.id.id_district));
	 }

	 private void updateProvinceCities(String selProvince) {
		 // Blank names and a reselected current province are ignored, so the city wheel is rebuilt
		 // only on a real change.
		 if(!TextUtils.isEmpty(selProvince)) {
			 if (!mCurProviceName.equals(selProvince)) {
	    		
				 List<RegionItem> provCityInfo = regInfo.getProvinceCitisMap().get(regInfo.getProvinceMap().get(selProvince).getRegion_id());
				 List<String> cities = new ArrayList<String>();
	    			 
				 for (RegionItem cInfo : provCityInfo) {
					 cities.add(cInfo.getRegion_name());
				 }
	     
				 // A province without cities gets a single blank entry in both lower wheels and
				 // blank city and district names, so no names from the previous province remain.
				 if(cities.size() == 0){
					 cities.add("");
					 cityPicker.setData(cities);
					 cityPicker.setDefault(0);
					 mCurProviceName = selProvince;
					 mCurDistrictName = "";
					 mCurCityName = "";
					 
					 List<String> districts = new ArrayList<String>();
					 districts.add("");
					 districtPicker.setData(districts);
					 districtPicker.setDefault(0);
					 return;
				 }
				 cityPicker.setData(cities);
				 cityPicker.setDefault(0);
				 // Cascades to the first city; the current city is cleared first so the district
				 // wheel is always rebuilt for the new province.
				 mCurProviceName = selProvince;
				 mCurCityName = "";
				 // updateCityDistricts looks up the city within mCurProviceName, so the province
				 // name has to be updated before this call.
				 updateCityDistricts(cities.get(0));  
			 }
			 mCurProviceName = selProvince;
		 }
	 }

	 private void updateCityDistricts(String selCity) {
		 if(!TextUtils.isEmpty(selCity)) {
			 if (!mCurCityName.equals(selCity)) {
				 List<String> districtNames = new ArrayList<String>();
				 // Cities are looked up by name within the current province.
				 RegionItem city = findByName(regInfo.getProvinceCitisMap().get(regInfo.getProvinceMap().get(mCurProviceName).getRegion_id()), selCity);
				 List<RegionItem> cityDList = regInfo.getCityDistrictsMap().get(city.getRegion_id());
				 for(RegionItem item : cityDList) {
					 districtNames.add(item.getRegion_name());
				 }
				 // A city without districts shows one blank entry, and that blank entry also
				 // becomes the current district name.
				 if(districtNames.size() == 0)
					 districtNames.add("");
				 districtPicker.setData(districtNames);
				 districtPicker.setDefault(0);
				 mCurDistrictName = districtNames.get(0);
			 }

			 // This is set after the comparison above, which needs the previous city name to
			 // detect a change.
			 mCurCityName = selCity;
		 }
	 }

	 private void updateCurDistrict(String selDis) {
		 // A blank selection leaves the current district name unchanged.
		 if(!TextUtils.isEmpty(selDis))
			 mCurDistrictName = selDis;
	 }

	 /**
	  * Linear scan that returns the first item whose region name equals name, or null when the
	  * list is null or nothing matches.
	  */
	 private RegionItem findByName(List<RegionItem> items, String name) {
		 if (items != null) {
			 for (RegionItem item : items) {
				 if (name.equals(item.getRegion_name()))
					 return item;
			 }
		 }
		 return null;
	 }
	 
	 /**
	  * Closes without setting a result, so the caller receives the default cancelled code.
	  */
	 public void close(View v) {
		 finish();
	 }
	 
	 /**
	  * The result carries isSave true, the three names, and provinceId, cityId and districtId,
	  * which are resolved from those names by the same lookups the pickers use. If a lookup fails,
	  * for example a blank city after picking a province without cities, the exception is caught
	  * and printed. The activity then stays open without a result.
	  */
	 public void finish(View v) {
		 Intent intent = new Intent();
		 intent.putExtra("isSave", true);
		 try {
			 intent.putExtra("province", mCurProviceName); 
			 intent.putExtra("city", mCurCityName); 
			 intent.putExtra("district", mCurDistrictName);
			 intent.putExtra("provinceId", regInfo.getProvinceMap().get(mCurProviceName).getRegion_id());
			 RegionItem city = findByName(regInfo.getProvinceCitisMap().get(regInfo.getProvinceMap().get(mCurProviceName).getRegion_id()), mCurCityName);
			 intent.putExtra("cityId", city.getRegion_id());
			 intent.putExtra("districtId", findByName(regInfo.getCityDistrictsMap().get(city.getRegion_id()), mCurDistrictName).getRegion_id());
			 setResult(RESULT_OK, intent);
			 finish();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 finish();
		 return true;
	 }
}
