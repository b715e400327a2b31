/*
 * Displays one notice passed in the intent: its title goes into a TextView and its content is
 * rendered as HTML in a WebView. The back control finishes the activity. onCreate reads the extra
 * before initView and initData, and initData reads the notice's fields directly, so the extra must
 * be present.
 */
package com.velnerel.wochu.ui.activity.main.page;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.index.IndexNotice;

public class NoticeDetailAct extends BaseActivity implements View.OnClickListener {


    /**
     * Extra key under which callers put a serialized IndexNotice.NoticeInfo.
     */
    public static final String INTENT_NOTICE_DETAIL_ACT = "intent_notice_detail_act";
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private TextView mTv_notice_title;
    private WebView mWv_notice_content;
    private IndexNotice.NoticeInfo mNoticeInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_notice_detail_layout);
        mNoticeInfo = (IndexNotice.NoticeInfo) getIntent().getSerializableExtra(INTENT_NOTICE_DETAIL_ACT);
        initView();
        initData();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mTv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        mWv_notice_content = (WebView) findViewById(R.id.wv_notice_content);
    }


    /**
     * 加载数据
     */
    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.notice_detail));
        mTv_control.setVisibility(View.INVISIBLE);
        mTv_notice_title.setText(mNoticeInfo.title);
        initWebView();


    }

    private void initWebView() {
        mWv_notice_content.getSettings().setDisplayZoomControls(false);
        // Scripts inside the notice HTML are allowed to run.
        mWv_notice_content.getSettings().setJavaScriptEnabled(true);
        mWv_notice_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWv_notice_content.getSettings().setDefaultTextEncodingName("UTF-8");
        // The content is loaded as an inline UTF-8 HTML string. The base URL is null, so the
        // WebView treats the page as about:blank.
        mWv_notice_content.loadDataWithBaseURL(null, mNoticeInfo.content, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
