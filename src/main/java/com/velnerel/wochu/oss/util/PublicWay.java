/*
 * Shared static state: a number initialised to 3 and a global activity list.
 */
package com.velnerel.wochu.oss.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 3;

	public static List<Activity> activityList = new ArrayList<Activity>();
}
