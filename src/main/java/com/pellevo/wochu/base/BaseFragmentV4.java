/*
 * Extends the base fragment with a fixed view setup. onCreateView reads the screen width, gets the
 * root view from the subclass's setContentView, creates an image loader, and then calls initView,
 * initData and initListener in that order. Subclasses can therefore rely on the root view existing
 * in initView and on views being set up before data and listeners.
 */
package com.pellevo.wochu.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnerel.wochu.util.img.ImageLoader;

@SuppressLint("InflateParams")
public abstract class BaseFragmentV4 extends BaseFragment{
	public Activity fatherActivity;
	/**当前View**/
	public View currentView;
	/**异步下载图片工具**/
	public ImageLoader imageLoader;
	/**手机屏幕尺寸信息**/
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	public int phoneWidth;
	@Override
	    public void onAttach(Activity activity) {
	    	super.onAttach(activity);
	    	// Stored after super.onAttach, so it is available by the time onCreateView runs.
	    	fatherActivity = this.getActivity();
		}
	    // 实现这个函数，用来返回每个Fragment中相同的视图。
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			// Reads the current display metrics on each view creation, so phoneWidth follows the
			// screen as it is when the view is built.
			fatherActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
			phoneWidth = displayMetrics.widthPixels;  
			currentView = setContentView(inflater, container, savedInstanceState);
			imageLoader = new ImageLoader(fatherActivity.getApplicationContext());
			initView(currentView);
			initData();
			initListener();
			return currentView;
		}
		/** 初始化视图（1） **/
		public abstract void initView(View currentView);

		/** 初始化数据（2） **/
		public abstract void initData();

		/** 初始化监听（3） **/
		public abstract void initListener();

		/** 设置视图 **/
		public abstract View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
