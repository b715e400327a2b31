/*
 * Shows an invite-friends web page and opens a share dialog from it. onCreate reads the share
 * details passed under INTENT_INVITE_FRIEND_ACT and a source number. initData then starts an
 * asynchronous request for the share link and loads the details' URL in a WebView with JavaScript
 * on. The fetched link is stored in shareUrl, which the network callback writes and the WebView
 * client reads. When a finished page URL contains '#', the title, description, icon and link go to
 * showShareDialog and an event is posted.
 */
package com.velnerel.wochu.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.beans.main.GetShareUrlInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.ProgressWebView;

import org.simple.eventbus.EventBus;

public class InviteFriendAct extends BaseActivity implements View.OnClickListener {

    // 传递分享信息的intent参数名
    public static final String INTENT_INVITE_FRIEND_ACT = "intent_invite_friend_act";

    //
    // 声明领域对象
    //
    private GetShareIndexInfo mGetShareIndexInfo;

    //
    // 声明控件对象
    //
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private ProgressWebView mWeb_view;

    //
    // 声明成员变量
    //
    private int source;
    /**
     * Stays null until a share-link response with non-null data arrives, and also stays null when
     * there is no network or the request fails.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_friend_layout);

        // 获取分享参数
        mGetShareIndexInfo = (GetShareIndexInfo) getIntent().getSerializableExtra(INTENT_INVITE_FRIEND_ACT);
        // Defaults to 2 when the launching Intent has no source extra, and is passed along with
        // every share-link request.
        source = getIntent().getIntExtra("source", 2);

        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mWeb_view = (ProgressWebView) findViewById(R.id.web_view);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);

        mTv_title.setText(getResources().getString(R.string.invite_friend_text));
        mTv_control.setVisibility(View.INVISIBLE);

        //获取分享链接
        getShareUrl(1);
        //加载web
        initWebView();
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript is enabled so the page's scripts can run, and the SuppressLint annotation
        // silences the lint warning about it.
        mWeb_view.getSettings().setJavaScriptEnabled(true);
        mWeb_view.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWeb_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Only finished URLs that contain '#' lead to sharing. Because shareUrl is filled
                // by a separate asynchronous request, a page that gets here before that response
                // arrives takes the failure-toast branch.
                if (url.contains("#")) {
                    // Title and description must both be non-null and non-empty and shareUrl must
                    // be non-null, otherwise a failure toast is shown instead of the dialog.
                    if (mGetShareIndexInfo.getTitle() != null && !mGetShareIndexInfo.getTitle().equals("")
                            && mGetShareIndexInfo.getDescription() != null && !mGetShareIndexInfo.getDescription().equals("")
                            && mGetShareIndexInfo != null && !mGetShareIndexInfo.equals("")
                            && shareUrl != null) {
                        showShareDialog(shareUrl, mGetShareIndexInfo.getTitle(),
                                mGetShareIndexInfo.getDescription(), mGetShareIndexInfo.getIcon());
                        // After the dialog call, posts the value 1 with the tag share_type on the
                        // default EventBus instance.
                        EventBus.getDefault().post(1, "share_type");
                    } else {
                        ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The WebView's own description of the load error is shown unchanged.
                ToastCheese(description);
            }

        });
        // Loading starts right after the share-link request is sent, without waiting for its
        // response.
        mWeb_view.loadUrl(mGetShareIndexInfo.getUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 获取分享链接信息
     *
     * @param type 分享类型
     */
    private void getShareUrl(int type) {
        // Without a network this method does nothing, and shareUrl stays null.
        if (baseHasNet()) {
            ApiClients mApiClients = new ApiClients();
            // type and source are both passed to the URL builder. initData passes type 1.
            OkHttpClientManager.getAsyn(mApiClients.getShareUrl(type, source), new OkHttpClientManager.ResultCallback<BaseBean<GetShareUrlInfo>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A failed request shows the exception's own text.
                    ToastCheese(e.toString());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<GetShareUrlInfo> mGetShareUrlInfoBaseBean) {
                    GetShareUrlInfo mGetShareUrlInfo = mGetShareUrlInfoBaseBean.getData();
                    // A response with null data leaves shareUrl unchanged.
                    if (mGetShareUrlInfo != null) {
                        shareUrl = mGetShareUrlInfo.getUrl();
                    }
                }
            });
        }
    }

}
