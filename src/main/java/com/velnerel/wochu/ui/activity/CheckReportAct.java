/*
 * onCreate inflates the layout, and initView binds the header and sets up the WebView. initData
 * then reads the HTML extra and either loads it or shows the empty hint in its place. onDestroy
 * detaches and destroys the WebView.
 */
package com.velnerel.wochu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.HtmlUtils;

/**
 * 检测报告：shows the goods' safe-buy content (HTML from the goods detail, extra
 * "intent_safe_buy_content") in a WebView. Without content an empty hint is shown instead.
 */
public class CheckReportAct extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_SAFE_BUY_CONTENT = "intent_safe_buy_content";

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private WebView wv_check_report;
    private TextView tv_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_report);
        // initView must run first, because initData uses wv_check_report and tv_empty, which stay
        // null until bound.
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        wv_check_report = (WebView) findViewById(R.id.wv_check_report);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        ll_back.setOnClickListener(this);
        tv_title.setText("检测报告");
        // INVISIBLE hides the header control but still reserves its space in the layout.
        tv_control.setVisibility(View.INVISIBLE);

        WebSettings settings = wv_check_report.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // A wide viewport with overview mode lets the page lay out at its own width and open
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The report is static HTML; no script or file access is needed.
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the activity starts with no extras, and that case counts as
        // having no content.
        String content = bundle != null ? bundle.getString(INTENT_SAFE_BUY_CONTENT) : null;
        // Content made only of whitespace, such as "  \n", counts as empty. The first check
        // handles null, so trim is never called on null.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            wv_check_report.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("暂无检测报告");
        } else {
            tv_empty.setVisibility(View.GONE);
            wv_check_report.setVisibility(View.VISIBLE);
            // With a null base URL, relative links or image paths in the content have nothing to
            // resolve against, while absolute URLs still load.
            wv_check_report.loadDataWithBaseURL(null, HtmlUtils.getFormatHtml(content), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only ll_back registers this listener, so the back button is the only case.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (wv_check_report != null) {
            // The WebView is taken out of the view hierarchy before destroy(). The field is then
            // nulled, so a second pass through this code skips the cleanup.
            ViewParent parent = wv_check_report.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(wv_check_report);
            }
            wv_check_report.destroy();
            wv_check_report = null;
        }
        super.onDestroy();
    }
}
