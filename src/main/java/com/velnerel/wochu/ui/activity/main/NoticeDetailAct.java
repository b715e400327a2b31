/*
 * Shows one notice passed in through the Intent: its title in a text view and its HTML content in
 * a WebView, under a fixed "notice detail" header. onCreate reads the serialized NoticeInfo before
 * initView finds the views and initData fills them, so the extra has to be present when the
 * activity starts. The header's control button is hidden, and the back row finishes the activity.
 */
package com.velnerel.wochu.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.index.IndexNotice;

public class NoticeDetailAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private IndexNotice.NoticeInfo mNoticeInfo;
    private TextView mTv_notice_title;
    private WebView mWv_notice_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_detail_layout);
        mNoticeInfo = (IndexNotice.NoticeInfo) getIntent().getSerializableExtra(INTENT_NOTICE_DETAIL_ACT);
        initView();
        initData();
    }


    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);

        mTv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        mWv_notice_content = (WebView) findViewById(R.id.wv_notice_content);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.notice_detail));
        // INVISIBLE keeps the space the button takes in the header while hiding it.
        mTv_control.setVisibility(View.INVISIBLE);

        mTv_notice_title.setText(mNoticeInfo.title);
        initWebView();
    }

    private void initWebView() {
        mWv_notice_content.getSettings().setDisplayZoomControls(false);
        // JavaScript is enabled, so scripts inside the notice HTML run.
        mWv_notice_content.getSettings().setJavaScriptEnabled(true);
        // NARROW_COLUMNS wraps text to the screen width to reduce horizontal scrolling.
        mWv_notice_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWv_notice_content.getSettings().setDefaultTextEncodingName("UTF-8");
        // The content is loaded as an HTML string with no base URL, so relative URLs in it have no
        // page to resolve against.
        mWv_notice_content.loadDataWithBaseURL(null, mNoticeInfo.content, "text/html", "UTF-8", null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Intent key under which callers put the serialized NoticeInfo.
     */
    public static final String INTENT_NOTICE_DETAIL_ACT = "intent_notice_detail_act";

}
