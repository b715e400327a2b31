/*
 * Static getters and setters over the app's default SharedPreferences: the current user's uuid,
 * the immediately date, time, time id, address id and address name, and whether to show the
 * guidance. Each setter writes one key and commits at once, returning the commit result; each
 * getter reads the same key with its own default.
 */
package com.velnerel.wochu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	// 保存当前用户uuid
	public static boolean setUserUUId(Context context, String uuid) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Keys are plain strings repeated in the setter and getter; renaming one side alone makes
		// the getter fall back to its default.
		editor.putString("user_uuid", uuid);
		// commit() writes before returning, unlike apply(), so the boolean tells whether the write
		// succeeded.
		return editor.commit();
	}

	public static String getUserUUId(Context context) {
		// Empty string when no uuid has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("user_uuid", "");
	}
	
	public static boolean setimmediatelyDate(Context context,String immediatelyDate){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("immediately_date", immediatelyDate);
		return editor.commit();
	}
	
	public static String getimmediatelyDate(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("immediately_date", "");
	}
	
	public static boolean setimmediatelyTime(Context context,String immediatelyTime){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("immediately_time", immediatelyTime);
		return editor.commit();
	}
	
	public static String getimmediatelyTime(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("immediately_time", "");
	}
	
	public static boolean setimmediatelyTimeId(Context context,int immediatelyTimeId){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("immediately_time_id", immediatelyTimeId);
		return editor.commit();
	}
	
	public static int getimmediatelyTimeId(Context context){
		// 0 when never stored, indistinguishable from a stored 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("immediately_time_id", 0);
	}
	
	public static boolean setimmediatelyAddressId(Context context,int immediatelyAddressId){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("immediately_address_id", immediatelyAddressId);
		return editor.commit();
	}
	
	public static int getimmediatelyAddressId(Context context){
		// -1 when never stored, so callers can tell no stored address from a stored id of 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("immediately_address_id", -1);
	}
	
	public static boolean setimmediatelyAddressName(Context context,String immediatelyAddressName){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("immediately_address_name", immediatelyAddressName);
		return editor.commit();
	}
	
	public static String getimmediatelyAddressName(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("immediately_address_name", "");
	}
	/**
	 * 设置是否显示新手引导
	 * @param context
	 * @param isShow true 展示 false 不展示
	 * @return
	 */
	public static boolean setIsShowGuidance(Context context,boolean isShow){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("showGuidance", isShow);
		return editor.commit();
	}
	
	public static boolean getIsShowGuidance(Context context){
		// Defaults to true, so guidance shows until setIsShowGuidance stores false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showGuidance", true);
	}
}
