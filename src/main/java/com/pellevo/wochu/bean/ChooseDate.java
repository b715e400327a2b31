/*
 * Serializable holder for a current-date string, a tip text and two integer limits, with plain
 * getters and setters and no checks.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class ChooseDate implements Serializable{

	private String CurrentDate;//当前日期
	private String Tip;//提示
	/**
	 * Both ints start at 0, and the setters store any value as given, negatives included.
	 */
	private int MaxDate;//最多可以预定的天
	private int MinDate;
	public String getCurrentDate() {
		return CurrentDate;
	}
	public void setCurrentDate(String currentDate) {
		CurrentDate = currentDate;
	}
	public String getTip() {
		return Tip;
	}
	public void setTip(String tip) {
		Tip = tip;
	}
	public int getMaxDate() {
		return MaxDate;
	}
	public void setMaxDate(int maxDate) {
		MaxDate = maxDate;
	}
	public int getMinDate() {
		return MinDate;
	}
	public void setMinDate(int minDate) {
		MinDate = minDate;
	}
	
}
