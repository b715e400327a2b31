/*
 * Shows an about page: setContentView inflates the set_about_us layout, initView sets the title
 * from a string resource, and onCreate enables swiping back from the left edge.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;

public class SetAboutUs extends BaseActivity {
	private TextView tvTitle;
	
	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT); 
	}
	
	protected void setContentView() {
		setContentView(R.layout.set_about_us);

	}

	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.about_us));
	}
}
