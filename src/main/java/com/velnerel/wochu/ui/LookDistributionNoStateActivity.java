package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import com.pellevo.wochu.tools.ImageLoaderConfig;

/**
 * Shows one image loaded from the URL passed in the Intent extra "url", under a fixed title text.
 * onCreate turns on the transparent status bar and left-edge swipe-back, sets the layout and
 * registers the activity with AppManager. It then reads the URL, binds the views and starts the
 * image load. The only click handled is the back button, which finishes the screen.
 */
public class LookDistributionNoStateActivity extends SwipeBackActivity implements
		View.OnClickListener{
	public static final String LOOK_DISTRIBUTION_NO_STATE_URL = "url";
	private ImageView backImg;
	private ImageView showImg;
	private TextView mTextView;
	private String url;
	
	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);//Set up a transparent status bar.
		
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		setContentView(R.layout.activity_delivery_state);
		AppManager.getAppManager().addActivity(this);
		url = getIntent().getStringExtra(LOOK_DISTRIBUTION_NO_STATE_URL);
		// initView must run before initData, because initData writes into mTextView and showImg,
		// which are only bound in initView.
		initView();
		initData();
	}

	private void initData() {
		mTextView.setText(getResources().getString(R.string.delivery_state_text));
		// ImageLoader fetches and shows the image using the display options from
		// ImageLoaderConfig.initImgSale.
		ImageLoader.getInstance().displayImage(url, showImg, ImageLoaderConfig.initImgSale());
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.back_but);
		showImg = (ImageView) findViewById(R.id.delivery_state_img);
		backImg.setOnClickListener(this);
		mTextView = (TextView) findViewById(R.id.title_bar_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_but:

			finish();
			break;

		}
	}
}
