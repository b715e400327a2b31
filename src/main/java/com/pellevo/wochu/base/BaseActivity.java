/*
 * Base for activities: each one is registered with AppManager on create and removed on destroy,
 * gets an image loader and a loading dialog, and supports swipe-back. Subclasses supply
 * setContentView and then initView, called in that order from onCreate. Back-key handling can be
 * routed to a registered view and can be blocked through setAllowDestroy.
 */
package com.pellevo.wochu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.R;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import com.velnerel.wochu.utils.NetUtils;
import com.pellevo.wochu.view.DialogLoading;

public abstract class BaseActivity extends SwipeBackActivity {
	
	/**
	 * Static, so it holds whichever subclass instance ran onCreate last.
	 */
	protected static Context context;
	public ImageLoader imageLoader;	
	protected DialogLoading diaLoading;
	protected boolean allowFullScreen = true;
	private boolean allowDestroy = true;
	private View view;
	
	/** 滑动返回布局 **/
	private SwipeBackLayout mSwipeBackLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allowFullScreen = true;
		context = this;
		
		AppManager.getAppManager().addActivity(this);
		
		// The loader and dialog are made before the subclass hooks run, so setContentView and
		// initView can use them.
		this.imageLoader = new ImageLoader(getApplicationContext());
		diaLoading = new DialogLoading(this);
		setContentView();
		initView();
		
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(diaLoading != null) diaLoading.dismiss();		
		// Removes this activity from the AppManager registry it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
	/*
	 * 配置当前Activity信息(子类必须实现)
	 */
	protected abstract void initView();

	protected abstract void setContentView();

	public boolean isAllowFullScreen() {
		return allowFullScreen;
	}
	
	/**
	 * Returns false and shows the no-network toast when NetUtils reports no connection; otherwise
	 * it returns true.
	 */
	protected boolean baseHasNet() {
		if (!NetUtils.isConnected(this)) {
			this.ToastMessage(getString(R.string.net_no));
			return false;
		}
		return true;
	}

	public void setAllowFullScreen(boolean allowFullScreen) {
		this.allowFullScreen = allowFullScreen;
	}
	public void setAllowDestroy(boolean allowDestroy){
		this.allowDestroy = allowDestroy;
	}
	/**
	 * The view set here gets every back-key press; with allowDestroy false, the press stops at
	 * that view.
	 */
	public void setAllowDestroy(boolean allowDestroy,View view){
		this.allowDestroy = allowDestroy;
		this.view = view;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && view != null) {
        	view.onKeyDown(keyCode, event);
        	// Returning false here skips super.onKeyDown, so the platform's default back handling
        	// is not reached.
        	if(!allowDestroy){
        		return false;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void ToastMessage(String msg){
		ToastUtil.makeText(this, msg).show();
	}
	
	public void onBack(View v){
		finish();
	}
	public void onToChat(View v){
	}
}
