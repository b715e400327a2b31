package com.velnerel.wochu.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtil {
	
	/**
	 * These hold the same values as Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
	 */
	public static int LENGTH_LONG = 1;
	public static int LENGTH_SHORT = 0;
	private static Toast toast = null;
	
	/** 简单封装吐司 */
	public static void simpleToast(Context context, String content) {
		Toast.makeText(context, content, LENGTH_SHORT).show();
	}
	/**
	 * 吐司
	 * @param context
	 * @param text	显示文字
	 * @param duration	显示时长
	 */
	public static void textToast(Context context, CharSequence text, int duration) {
		toast = Toast.makeText(context, text, duration);
		// 位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 吐司
	 * @param context
	 * @param imageId 显示的图片
	 * @param text	显示的文字
	 * @param duration	显示时长
	 */
	public static void imageToast(Context context, int imageId, CharSequence text, int duration) {
		toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The default toast view is wrapped in a new horizontal LinearLayout, so the image sits
		// left of the text.
		View toastView = toast.getView();
		ImageView img = new ImageView(context);
		img.setImageResource(imageId);
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.addView(img);
		toastLayout.addView(toastView);
		toast.setView(toastLayout);
		toast.show();
	}
	
	
	private static Toast currentToast = null;
	private static View toastView = null;
	/**
	 * Reuses one toast, so quick repeated calls replace its text instead of queueing new toasts.
	 * The application context of the first context passed is kept. The caller must call show().
	 */
	public static Toast makeText(Context context, CharSequence text) {
		if (currentToast == null) {
			currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
			toastView = currentToast.getView();
		}
		if (toastView != null) {
			currentToast.setView(toastView);
		}
		// Text toasts (target SDK 30 and later) have no view, and still take the new text.
		currentToast.setText(text);
		// A duration of 0 is Toast.LENGTH_SHORT.
		currentToast.setDuration(0);

		return currentToast;
	}
}
