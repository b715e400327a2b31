package com.pellevo.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.pellevo.slidingmenu.lib.SlidingMenu;

/**
 * Contract for activities that host a SlidingMenu. The setBehindContentView overloads set the view
 * placed behind the content. The show and toggle methods open or close the primary or secondary
 * menu.
 */
public interface SlidingActivityBase {

    /**
     * 设置内容界面布局文件资源
     * 
     * @param layoutResID
     */
    public void setBehindContentView(int layoutResID);

    /**
     * 设置内容界面视图
     * 
     * @param view
     */
    public void setBehindContentView(View view);

    /**
     * 设置内容界面视图控件参数
     * 
     * @param view
     * @param params
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams params);

    /**
     * Gets the SlidingMenu associated with this activity.
     * 
     * @return the SlidingMenu associated with this activity.
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    public void toggle();

    /**
     * Close the menu.
     */
    public void showContent();

    /**
     * Open the menu.
     */
    public void showMenu();

    /**
     * Open the secondary menu.
     */
    public void showSecondaryMenu();

    /**
     * Control whether the ActionBar slides along with the Activity.
     * 
     * @param b
     *            true if you want the ActionBar to slide, false if not.
     */
    public void setSlidingActionBarEnabled(boolean b);

}
