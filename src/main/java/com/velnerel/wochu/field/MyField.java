/*
 * Collects string constants used as parameter key names: device and client details, after-sales
 * submission fields and push registration values.
 */
package com.velnerel.wochu.field;

public class MyField {
	 
	//热门分类图片
	public static final String  IMAGEURL= "ImageUrl";
	
	public static final String  RESOLUTION= "resolution"; //客户端分辨率
	public static final String  DEVICE_NUMBER= "device_number"; //设备厂家编号
	public static final String  MOBILE_NUMBER= "mobile_number"; //手机号
	
	public static final String  SYSTEM_TYPE= "system_type"; //客户端操作系统类型
	public static final String  SYSTEM_VERSION= "system_version"; //客户端操作系统版本
	public static final String  SOFT_VERSION= "soft_version"; //客户端软件版本
	
	public static final String  BRAND= "brand";//手机品牌
	public static final String  MODEL= "model"; //手机型号
	
	
	//售后服务需要提交的字段
	public static final String  REC_ID= "rec_id";
	/**
	 * Together with REC_ID and IMAGEURL, these values match the field names order_sn, rec_id,
	 * description and ImageUrl in AfterSalesInfo.
	 */
	public static final String  DESCRIPTION= "description";
	public static final String  ORDER_SN= "order_sn";
	
	
	//极光推送
	public static final String  REGISTRATIONID= "registrationid";
	
	public static final String  PUSH_TOKEN= "push_token";
}
