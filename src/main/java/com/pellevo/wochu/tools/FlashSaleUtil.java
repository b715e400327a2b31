/*
 * Works out where the current time falls relative to one or two flash-sale slots, fills the AM and
 * PM labels with each slot's time range and selected state, and returns a status code. It also
 * stores the seconds left to the next boundary in a shared static field. Callers run getTypeSale
 * first and then read that countdown with getTempTime or overwrite it with setTempTime, and
 * getFormatTime turns it into HH:MM:SS. The other methods format seconds and millisecond dates,
 * test whether a time is in the morning and check a JSON field for emptiness.
 */
package com.pellevo.wochu.tools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.FlashSaleTime;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleUtil
{
	
	private static long tempTime = 0L;
	
	public static int getTypeSale(Context context, String curTime, List<FlashSaleTime> listTimes, TextView tvAM, TextView tvPM, int timeId)
	{
		// The countdown is reset so that codes 5 and -1, which set no countdown, leave zero
		// behind.
		tempTime = 0;
		if(listTimes.size() == 2){
			FlashSaleTime timeAM = listTimes.get(0);
			FlashSaleTime timePM = listTimes.get(1);
			tvAM.setVisibility(View.VISIBLE);
			tvPM.setVisibility(View.VISIBLE);
			// Slot times are compared as strings, which matches numeric order only when both have
			// the same number of digits. The swap makes the slot that starts earlier the AM one.
			if(timeAM.getBeginTime().compareTo(timePM.getBeginTime()) > 0){
				timeAM = listTimes.get(1);
				timePM = listTimes.get(0);
			}
			
			tvAM.setText(context.getString(R.string.sale_am, CommonUtil.getStrTime1(timeAM.getBeginTime()) + "-" + CommonUtil.getStrTime1(timeAM.getEndTime())));
			tvAM.setSelected(timeAM.getId() == timeId);
			tvPM.setText(context.getString(R.string.sale_pm, CommonUtil.getStrTime1(timePM.getBeginTime()) + "-" + CommonUtil.getStrTime1(timePM.getEndTime())));
			tvPM.setSelected(timePM.getId() == timeId);
			
			// Codes are 1 before the AM slot, 2 during it, 31 or 32 between the slots, 4 during
			// the PM slot and 5 after it. For example, curTime "1000" with AM begin "1600" returns
			// 1 with a countdown of 600.
			if(curTime.compareTo(timeAM.getBeginTime()) < 0){
				tempTime = getLong(timeAM.getBeginTime()) - getLong(curTime);
				return 1;
			} else if(curTime.compareTo(timeAM.getBeginTime()) >= 0){
				if(curTime.compareTo(timeAM.getEndTime()) <= 0){
					tempTime = getLong(timeAM.getEndTime()) - getLong(curTime);
					return 2;
				}else if(curTime.compareTo(timePM.getBeginTime()) < 0){
					tempTime = getLong(timePM.getBeginTime()) - getLong(curTime);
					// The code is 31 when timeId matched the AM slot, otherwise 32.
					return tvAM.isSelected() ? 31 : 32;
				}else if(curTime.compareTo(timePM.getBeginTime()) >= 0){
					if(curTime.compareTo(timePM.getEndTime()) <= 0){
						tempTime = getLong(timePM.getEndTime()) - getLong(curTime);
						return 4;
					}else {
						return 5;
					}
				}
			}
		}else if(listTimes.size() == 1){
			FlashSaleTime timeAMorPM = listTimes.get(0);
			// Begin times are taken as seconds, so they are multiplied by 1000 to get
			// milliseconds. A lone slot that starts in the morning uses codes 1, 2 and 5, and any
			// other lone slot uses 32, 4 and 5.
			if(isTimeAM(getLong(timeAMorPM.getBeginTime()) * 1000)){
				tvAM.setVisibility(View.VISIBLE);
				tvPM.setVisibility(View.GONE);
				tvAM.setText(context.getString(R.string.sale_am, CommonUtil.getStrTime1(timeAMorPM.getBeginTime()) + "-" + CommonUtil.getStrTime1(timeAMorPM.getEndTime())));
				tvAM.setSelected(timeAMorPM.getId() == timeId);
				if(curTime.compareTo(timeAMorPM.getBeginTime()) < 0){
					tempTime = getLong(timeAMorPM.getBeginTime()) - getLong(curTime);
					return 1;
				}else if(curTime.compareTo(timeAMorPM.getEndTime()) <= 0){
					tempTime = getLong(timeAMorPM.getEndTime()) - getLong(curTime);
					return 2;
				}else {
					return 5;
				}
			}else {
				tvAM.setVisibility(View.GONE);
				tvPM.setVisibility(View.VISIBLE);
				tvPM.setText(context.getString(R.string.sale_pm, CommonUtil.getStrTime1(timeAMorPM.getBeginTime()) + "-" + CommonUtil.getStrTime1(timeAMorPM.getEndTime())));
				tvPM.setSelected(timeAMorPM.getId() == timeId);
				if(curTime.compareTo(timeAMorPM.getBeginTime()) < 0){
					tempTime = getLong(timeAMorPM.getBeginTime()) - getLong(curTime);
					return 32;
				}else if(curTime.compareTo(timeAMorPM.getEndTime()) <= 0){
					tempTime = getLong(timeAMorPM.getEndTime()) - getLong(curTime);
					return 4;
				}else {
					return 5;
				}
			}
		}
		// This is reached only when the list holds neither one nor two slots.
		return -1;
	}
	
	public static long getTempTime() {
		return tempTime;
	}

	public static void setTempTime(long tempTime) {
		FlashSaleUtil.tempTime = tempTime;
	}
	
	public static long getLong(String time){
		long l = 0;
		try{
			// Null or non-numeric input leaves the result at 0.
			l = Long.parseLong(time);
		}catch(Exception e){
			
		}
		return l;
	}
	
	public static String getFormatTime(long time){
		// The input is in seconds, so 3725 gives "01:02:05". Hours are not folded into days, and
		// only the last two digits are kept, so 100 hours shows as "00".
		long second = time % 60;
		long minute = (time % 3600) / 60;
		long hour = time / 3600;
		String strSecond = ("00" + second).substring(("00" + second).length() - 2); // 秒
		String strMinute = ("00" + minute).substring(("00" + minute).length() - 2); // 分
		String strHour = ("00" + hour).substring(("00" + hour).length() - 2); // 时
		return strHour + ":" + strMinute + ":" + strSecond;
	}
	
	
	/**
	 * 将秒数格式化为天、小时、分、秒
	 * @param between 秒数
	 * @return
	 */
	public static String getFormatMinusTime(int between)
	{
		// For example, 90061 seconds gives 1天1小时1分1秒.
		int day = between / (24 * 3600);
		int hour = between % (24 * 3600) / 3600;
		int minute = between % 3600 / 60;
		int second = between % 60;
		String strTime = day+"天"+hour+"小时"+minute+"分"+second+"秒";
		return strTime;
	}
	
	/**
	 * 将时间(ms)格式化为日期
	 * @param time
	 * @return
	 */
	public static String getDateToString(long time)
	{
		Date d = new Date(time);
		// The date is formatted in the device's default time zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		return sf.format(d);
	}
	
	public static boolean isTimeAM(long time){
		Date d = new Date(time);
		System.out.println("time hour is:" + d.getHours());
		// The hour is read in the default time zone, and an hour of 12, from noon to 12:59, still
		// counts as morning.
		return d.getHours() <= 12;
	}
	
	/**
	 * 判断json返回结果是否为空
	 * @param json
	 * @param objName
	 * @return
	 * @throws JSONException
	 */
	public static boolean isEmptyJson(JSONObject json, String objName) throws JSONException
	{
		// The checks short-circuit from left to right. A value that passes all the string checks
		// must be a JSON array, otherwise getJSONArray throws JSONException to the caller.
		return (json.isNull(objName) || json.getString(objName) == null || "".equals(json.getString(objName)) || "null".equals(json.getString(objName))|| (json.getJSONArray(objName).length() == 0));
	}
}
