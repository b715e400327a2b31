/*
 * Static helpers: regex checks for mobile numbers, postal codes, e-mail addresses and URLs; view
 * measuring; conversions between Unix seconds and formatted dates, every one fixed to GMT+8;
 * reading a file's size; parsing a serialized shipping configuration; soft-keyboard control; and a
 * version lookup with a fallback. The date helpers set the time zone on the SimpleDateFormat the
 * caller passes in, so that format keeps GMT+8 afterwards.
 */
package com.velnerel.wochu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    private static final String SEP1 = "#";
    private static final String SEP2 = "|";
    private static final String SEP3 = "=";
    
    /**
	 * @Title: isMobileNO
	 * @Description:验证手机
	 * @param mobiles 要验证的手机号
	 * @return 是否是手机号。true 是  false 否
	 */
	public static boolean isMobileNO(String mobiles){
		
		// Whole-string match of 11 characters: a 1, one character from the bracket class, then
		// nine digits.
		Pattern p = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]{9}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();
		}

	/**
	 * @Title: isZipNO
	 * @Description:验证邮政编码
	 * @param zipString 要验证的邮政编码
	 * @return 是否是邮政编码。true 是  false 否
	 */
	public static boolean isZipNO(String zipString){ 
	    // Six digits with a nonzero first digit: 100080 passes, 012345 fails.
	    String str = "^[1-9][0-9]{5}$";
	     
	    Pattern regex = Pattern.compile(str); 
	    Matcher matcher = regex.matcher(zipString); 
	    return matcher.matches(); 
    }

	/**
	 * @Title: isEmail
	 * @Description:验证电子邮件
	 * @param strEmail   要验证的邮箱
	 * @return 是否是电子邮件。true 是  false 否
	 */
	public static boolean isEmail(String strEmail) {  
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";   
		 // Null or empty input returns false before any matching.
		 if (strEmail == null || strEmail.equals("")){
			     return false;
		 } 
		 else{
			     return Pattern.compile(strPattern).matcher(strEmail).matches();
		  }
	}  
	
	/**
	 * @Title: isUrl
	 * @Description:验证网址 Url
	 * @param strUrl  验证的网址
	 * @return 是否验证通过  true 是  false 否
	 */
	public static boolean isUrl(String strUrl){
		 String regex = "(https?://(w{3}\\.)?)?\\w+\\.\\w+(\\.[a-zA-Z]+)*(:\\d{1,5})?(/\\w*)*(\\??(.+=.*)?(&.+=.*)?)?";//设置正则表达式 
		 return Pattern.matches(regex, strUrl);//进行验证,并返回相应结果(true或false) 

	}
	
	/**
	 * @Title: getViewMeasuredHeight
	 * @Description:获取view实际高度
	 * @return int
	 */
	public static int getViewMeasuredHeight(View view) {   
		// Measures first, so the result is the content's own size rather than a laid-out size.
		calcViewMeasure(view);   
        return view.getMeasuredHeight();   
    } 	
	
	
	/**
	 * @Title: getViewMeasuredWidth
	 * @Description:获取view实际宽度
	 * @return int
	 */
	public static int getViewMeasuredWidth(View view) {
		calcViewMeasure(view);   
		return view.getMeasuredWidth();   
	}
	
	
	/**
	 * @Title: calcViewMeasure
	 * @Description:测量参数赋值
	 * @return void
	 */
    public static void calcViewMeasure(View view) {   
        // MeasureSpec stores its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size an AT_MOST height can carry. That leaves the view almost free in both
        // directions.
        int width = View.MeasureSpec.makeMeasureSpec(0,    
         View.MeasureSpec.UNSPECIFIED);   
        int height = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,    
         View.MeasureSpec.AT_MOST);   
        view.measure(width, height);   
    }
	
	/**
	 * 返回 距今天明天n天的时间 （n>0表示n天以后 n<0表示n天以前）
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(int day){
		// The Calendar moves the current instant by day days, and the date is then printed in
		// GMT+8. So getTime(1) gives tomorrow's date in GMT+8 as yyyy-MM-dd.
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		
		Calendar calendar = Calendar.getInstance();   
		calendar.add(Calendar.DAY_OF_YEAR, day);   
       
        Date date = calendar.getTime(); 
        
        return dateFormat.format(date);
	}
	
	
	/**
	 * 时间转换成字符串
	 * 
	 * @param unixTime
	 *            时间
	 * @return 时间字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime(String unixTime, SimpleDateFormat format) {
		// Seconds are turned into milliseconds before formatting, so "0" prints as 1970-01-01
		// 08:00 with a matching pattern. Text that is not a number makes Long.valueOf throw.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		long timeStamp = 0l;
		timeStamp = Long.valueOf(unixTime) * 1000;
		return format.format(new Date(timeStamp));
	}
	

	/**
	 * 字符串转换成时间戳
	 * 
	 * @param dateTime
	 *            时间
	 * @param format 
	 * 			  时间格式
	 * @return 时间的秒数
	 */
	public static long getUnixTimeStamp(String dateTime, SimpleDateFormat format) {
		// Returns whole seconds; if parsing fails the stack trace is printed and 0 is returned.
		long timeStamp = 0l;
		try {
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			Date date = format.parse(dateTime);
			timeStamp = date.getTime() / 1000;
		
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}
	
	/**
	 * 
	 * @Title: unixTimeToStr
	 * @Description:时间戳转字符串
	 * @return String
	 */
	public static String unixTimeToStr(long timeStamp, SimpleDateFormat format) {
		// timeStamp is in seconds and is multiplied by 1000 for Date.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	    return format.format(new Date(timeStamp*1000));	
	}

  /**
   * 获取当前时间戳
   *
   * @return String
   */
  public static String getTime() {
    // Current time in whole seconds, as text; getCurrentTime gives the same value as a long.
    return (System.currentTimeMillis()/1000 + "");
  }

    public static long getCurrentTime(){
        return (System.currentTimeMillis()/1000);
    }


	/**
	 *
	 * @Title: getStrTime1
	 * @Description: 时间戳返回时间
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime1(String unixTime, SimpleDateFormat format) {
		// Unlike getStrTime, any failure is caught and null is returned.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String strTime = null;
		long timeStamp = 0l;
		try {
			timeStamp = Long.valueOf(unixTime) * 1000;
			strTime = format.format(new Date(timeStamp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTime;
	}

	/**
	 * Unix seconds as the time of day, HH:mm (GMT+8), e.g. a flash-sale session's begin or end.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime1(String unixTime) {
		// A new format is made on each call because the overload sets its time zone.
		return getStrTime1(unixTime, new SimpleDateFormat("HH:mm"));
	}
	
	/**
	 * 
	 * @Title: getImgLength
	 * @Description:判断图片大小
	 * @return float 返回类型
	 */
	public static float getImgLength(Context context,String imgUrl){
		File f=new File(imgUrl);  
        // Reads the number back out of the display text. The last two characters must be the unit,
        // with one separator before it. So "1.5 MB" gives 1.5 times 1024, which is 1536 KB. "512
        // B" ends in " B" and gives 0, as does any other unit.
        String formatFileSize = Formatter.formatFileSize(context, f.length());  
        String unit=formatFileSize.substring(formatFileSize.length()-2, formatFileSize.length());
        if(unit.equalsIgnoreCase("KB")){
        	return Float.parseFloat(formatFileSize.substring(0, formatFileSize.length()-3));
        }else if (unit.equals("MB")) {
			return (Float.parseFloat(formatFileSize.substring(0, formatFileSize.length()-3))*1024);
		}else {
			return 0.0f;
		}
	}

    /**
     * 解析序列化的数据
     */
    public static List<HashMap<String, String>> getShippingConfigure(String configvalue) {
    	//a:3:{i:0;a:2:{s:4:"name";s:6:"快递";s:5:"value";s:2:"10";}i:1;a:2:{s:4:"name";s:6:"平邮";s:5:"value";s:2:"10";}i:2;a:2:{s:4:"name";s:6:"ems";s:5:"value";s:2:"20";}}
    	String serialize = configvalue;
		//a的位置（运费方式的数量）
		int first = serialize.indexOf(":") + 1;
		//a的结束位置
		int firstEnd = serialize.indexOf("{") - 1;
		//最后一个}的定位
		int end = serialize.lastIndexOf("}");

		// first and firstEnd bracket the element count after a:. In the sample, numStr is 3, and
		// middleStr starts at the outer brace but excludes the final one.
		String numStr = serialize.substring(first, firstEnd);
		int num = Integer.parseInt(numStr);
		//中间有数字的字符串
		String middleStr = serialize.substring(firstEnd + 1, end);

		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		for(int i = 0; i < num; i++){
			// Each entry is found by its i:N;a:2: marker and runs to the next marker, or to the
			// end for the last entry. So every entry must be a two-element array.
			String target = "i:"+i+";a:2:";
			String targetNext =  "i:"+(i+1)+";a:2:";

			int indexStart = middleStr.indexOf(target);
			int indexStartNext = 0;
			//i:0;a:2:{s:4:"name";s:12:"包邮方式三";s:5:"value";s:1:"1";}i:1;a:2:{}

			//拆分name/value字符串
			String nameValueStr = "";

			HashMap<String, String> nameValueList = new HashMap<String, String>();

			if(i == (num-1)){
				nameValueStr = middleStr.substring(indexStart + target.length());
			}else{
				indexStartNext = middleStr.indexOf(targetNext);
				nameValueStr = middleStr.substring(indexStart + target.length(), indexStartNext);
			}
			// Drops the entry's own braces, leaving the s:len:"text"; pieces.
			String temp3 = nameValueStr.substring(1, nameValueStr.length()-1);

			
			//拆分出name/value数组 
			//s:4:"name";s:6:"快递";s:5:"value";s:2:"10";

			String[] nameValue = temp3.split("s:*:");
			String name = null;
			String value = null;
			for(int k = 1; k < nameValue.length; k++){
				// Skips the colon and opening quote and drops the closing quote and semicolon.
				// Piece 2 becomes name and piece 4 becomes value, so the first sample entry gives
				// 快递 and 10.
				String temp2 = nameValue[k].substring(nameValue[k].indexOf(":")+2, nameValue[k].length()-2);

				if(k==2){
					name = temp2;
				}
				if(k==4){
					value = temp2;
				}
			}
			nameValueList.put("name", name);
			nameValueList.put("value", value);
			list.add(nameValueList);
		}

		return list;
	}  
    
    
    /**
	 * 弹出键盘
	 * @param mContext 当前Content
	 * @param edittext 当前需要获得焦点的控件
	 */
	public static void showSoftInput(Context mContext,final EditText edittext){
		// The view is made focusable and focused first, because the input method attaches to the
		// focused view.
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		InputMethodManager inputManager =  
		           (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		inputManager.showSoftInput(edittext, 0);  
	}
	
	/**
	 * 隐藏键盘
	 * @param mContext 当前Content
	 */
	public static void hideSoftInput(Activity mContext){
		 // peekDecorView returns null before the window's decor exists; then nothing is hidden.
		 View view = mContext.getWindow().peekDecorView(); 
		 if (view != null) {  
	         InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
	         inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
		 }  
	}

	/**
	 * @return the app's versionName, or def when the package cannot be read
	 */
	public static String getVersion(Context context, String def) {
		String version = Utils.getVersion(context);
		// An empty version string from Utils.getVersion is replaced by def.
		return version.isEmpty() ? def : version;
	}
}
