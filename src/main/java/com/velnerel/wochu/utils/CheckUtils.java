/*
 * Two input checks: validation compiles the regex and requires it to match the whole text,
 * returning false for null text. isPassword accepts lengths 6 through 24.
 */
package com.velnerel.wochu.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用正则工具类
 */
public class CheckUtils {
	/**
	 * @Title: validation
	 * @Description:验证输入合法性
	 * @return boolean
	 */
	public static boolean  validation (String regex, String text) {
		 if (text == null) {
				return false;
		}
		 Pattern p = Pattern.compile(regex);

		 Matcher m = p.matcher(text);

		 return m.matches();
		}
    public static boolean isPassword(String password){
		if(password.length()>5&&password.length()<25){
			return true;
		}else{
			return false;
		}
    }

}
