/*
 * Shows the delivery description page: a fixed title text and an image whose URL comes from the
 * app configuration, loaded through Universal Image Loader. The title bar back button and a swipe
 * from the left edge both close it.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import com.velnerel.wochu.utils.FileUtils;
import com.pellevo.wochu.tools.ImageLoaderConfig;

/**
 * 配送说明页面
 */
public class DeliveryStateActivity extends SwipeBackActivity implements View.OnClickListener{
    private SwipeBackLayout mSwipeBackLayout;
    private ImageView backImg,showImg;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        setContentView(R.layout.activity_delivery_state);
        // initView must run before initData, which writes into the views that initView looks up.
        initView();
        initData();
    }
    
    private void initData() {
		mTextView.setText(getResources().getString(R.string.delivery_state_text));
		String url = FileUtils.getAppConfig().getDistributionDesUrl();
		ImageLoader.getInstance().displayImage(url, showImg, ImageLoaderConfig.initImgSale());
	}

	private void initView(){
		backImg = (ImageView)findViewById(R.id.back_but);
		showImg = (ImageView)findViewById(R.id.delivery_state_img);
		backImg.setOnClickListener(this);
		
		mTextView = (TextView)findViewById(R.id.title_bar_content);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back_but:
			finish();
			break;
		}
	}


}
