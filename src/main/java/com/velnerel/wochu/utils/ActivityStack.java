/*
 * Keeps a static, bounded list of activities. Once the list holds listLength entries, adding
 * another finishes and drops the oldest, so setLength must set a positive capacity before
 * addToStack is called.
 */
package com.velnerel.wochu.utils;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {
	private static LinkedList<Activity> stackList=new LinkedList<Activity>();
	private static int listLength=0;
	//设定堆栈存储长度
	public static void setLength(int length){
		listLength=length;
	}
	//增加元素到堆栈中
	public static void addToStack(final Activity activity){
		// With length 3 and three entries held, a fourth call finishes and removes the first, then
		// appends the new one.
		if (stackList.size()<listLength) {
			stackList.add(activity);
		}else{
			//如果activity集合大于我们设置的长度
			stackList.get(0).finish();
			stackList.remove(0);
			stackList.add(activity);
			
		}
	}
	//从堆栈中删除元素
	public static void deleteToStack(final Activity activity){
		try {
			stackList.remove(activity);
			
		} catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
		}
	}
	
}
