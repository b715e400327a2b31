/*
 * Base activity whose setContentView runs a fixed setup order: inflate the layout, findView,
 * initData, attach this listener to fanhui and zhuye, initAction, then show titleStr in the title
 * view. The layout must contain all three ids. Each click on those views reaches the subclass
 * through click.
 */
package com.velnerel.wochu.view.cmbc;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velnerel.wochu.R;

public abstract class FatherOfAllActivity extends Activity implements View.OnClickListener{
   /**
    * Read once, at the end of setContentView, so a subclass must set it before then or in
    * findView, initData or initAction.
    */
   protected String titleStr;
	private TextView fanhui;
	private TextView zhuye;
	private TextView title;
    @Override
    public void setContentView(int resLayoutId) {
    	super.setContentView(resLayoutId);
    	findView();
    	initData();
    	this.fanhui = (TextView) findViewById(R.id.fanhui);
    	this.zhuye = (TextView) findViewById(R.id.zhuye);
    	this.fanhui.setOnClickListener(this);
    	this.zhuye.setOnClickListener(this);
    	initAction();
         title = (TextView)findViewById(R.id.title);
        title.setText(titleStr);
    }
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	click(v);
    }
    protected abstract void initData(); 	
    protected abstract void initAction(); 
	protected abstract void findView(); 
	protected abstract void click(View v); 
}
