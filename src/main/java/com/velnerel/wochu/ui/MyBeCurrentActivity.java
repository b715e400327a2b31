/*
 * Settings screen with a back button and a button that clears cached images. The clear button
 * opens a WochuDialog asking for confirmation. Only the dialog's confirm callback calls
 * WochuApplication's cleanPhotoCache and shows a toast, and cancel leaves the cache as it is.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.view.dialog.WochuDialog;

/**
 * @功能描述: 实时性更新
 */
public class MyBeCurrentActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_title;
	private TextView tv_control;
	private LinearLayout mLl_back;
	private Button clear_photo_bt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_by_current);
		// initView binds the views before setListener attaches this activity as their click
		// listener.
		initView();
		setListener();
	}

	private void setListener() {
		mLl_back.setOnClickListener(this);
		clear_photo_bt.setOnClickListener(this);
	}

	/**
	 * These lifecycle overrides only forward to the base class.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化数据
	 */
	public void initView() 
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.be_current_all_tv);
		tv_control = (TextView) findViewById(R.id.tv_control);
		tv_control.setVisibility(View.GONE);
		mLl_back = (LinearLayout) findViewById(R.id.ll_back);
		clear_photo_bt=(Button) findViewById(R.id.clear_photo_bt);
	}



	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.ll_back:// 返回
			finish();
			break;
			case R.id.clear_photo_bt://图片缓存清除
				final WochuDialog dialog=new WochuDialog(MyBeCurrentActivity.this,"提示","清除图片缓存可能会降低流畅度，请三思！",
						"取消","清除",new WochuDialog.OnDialogButListener()
						{
							@Override
							public void confirm() {
								WochuApplication.getInstance().cleanPhotoCache();
								ToastCheese("已清除图片缓存！");
							}
							@Override
							public void cancel() {
							}
						});
				// Pressing the button does not touch the cache; clearing happens only after the
				// user picks the dialog's confirm button.
				dialog.show();
				break;
			default:
				break;
		}
	}

}
