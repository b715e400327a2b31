/*
 * Static checks: network connectivity, an image's size in kilobytes parsed from formatted size
 * text, a regex phone number test and a password length test.
 */
package com.velnerel.wochu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {
	public static boolean isNetworkOn(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports connected.
		if (activeInfo != null && activeInfo.isConnected()) {
			return true;
		} else
			return false;
	}
	
	/**
	 * 获取图片的大小
	 * 
	 * @param imgPath
	 * @return float 返回单位为K
	 */
	public static float getImgLength(Context context, String imgPath) {
		File file = new File(imgPath);
		String sizeString = Formatter.formatFileSize(context, file.length());
		// Formatted text like "1.50 MB" ends in a two-letter unit; cutting three chars drops the
		// space and unit, so "1.50" times 1024 gives 1536. Any other unit returns 0.
		String unit = sizeString.substring(sizeString.length() - 2, sizeString.length());
		if (unit.equalsIgnoreCase("KB")) {
			return Float.parseFloat(sizeString.substring(0, sizeString.length() - 3));
		} else if (unit.equals("MB")) {
			return Float.parseFloat(sizeString.substring(0, sizeString.length() - 3)) * 1024;
		} else {
			return 0;
		}
	}
	
	public static boolean validation(String pattern,String str){
        if (str == null)
            return false;
        // matches() requires the whole string to fit, not just a part of it.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }
	
	//验证手机号码
	   public static boolean isMobileNum(String phoneNum) {
	        if (phoneNum == null)
	            return false;
	        String str="^[1][3,4,5,7,8][0-9]{9}$";  // 验证手机号
	        // Every "+86" is removed first, so "+8613812345678" is checked as "13812345678", an
	        // 11-digit number starting with 1.
	        return validation(str, phoneNum.replace("+86", ""));
	    }
	   
	//密码验证，6-24位字符
	public static boolean isPassword(String pwd){
		// Accepts lengths 6 through 24 inclusive.
		if(pwd.length()>5 && pwd.length()<25){
			return true;
		}else{
			return false;
		}
	}
}
