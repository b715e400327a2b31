/*
 * Shows an invite page in a WebView and lets that page open a native share dialog. onCreate reads
 * a serialized GetShareIndexInfo and an int "source" from the launching intent, binds the title
 * bar, starts an asynchronous request for the share link, and then configures and loads the
 * WebView. The page address, share title, description and icon come from the intent object, while
 * the shared link comes from the network reply and is kept in shareUrl. When a finished page URL
 * contains "#", the WebViewClient combines both to open the share dialog, so sharing works only
 * after the request has returned.
 */
package com.velnerel.wochu.ui.activity.main.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.beans.main.GetShareUrlInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Utils;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Activity - 邀请好友
 */
public class InviteFriendAct extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the GetShareIndexInfo object that onCreate
     * reads.
     */
    public static final String INTENT_INVITE_FRIEND_ACT = "intent_invite_friend_act";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private WebView mWeb_view;

    /**
     * Link taken from the server reply; it stays null until onResponse sets it, and also if the
     * reply carries no data.
     */
    private String shareUrl;
    private GetShareIndexInfo mGetShareIndexInfo;
    /**
     * Taken from the "source" intent extra, defaulting to 2 when the extra is absent, and sent
     * along with the share link request.
     */
    private int source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_friend_layout);
        // Read before initData runs, because both the WebView load and the share check in
        // onPageFinished use this object.
        mGetShareIndexInfo = (GetShareIndexInfo) getIntent().getSerializableExtra(INTENT_INVITE_FRIEND_ACT);
        source = getIntent().getIntExtra("source", 2);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mWeb_view = (WebView) findViewById(R.id.web_view);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.invite_friend_text));
        mTv_control.setVisibility(View.INVISIBLE);
        // The request is started before the WebView loads, with share type 1; its reply arrives
        // asynchronously, so a page can finish loading while shareUrl is still null.
        getShareUrl(1);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript and DOM storage are switched on for the loaded page; the lint warning about
        // enabling JavaScript is suppressed on this method.
        mWeb_view.getSettings().setJavaScriptEnabled(true);
        mWeb_view.getSettings().setDomStorageEnabled(true);

        mWeb_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWeb_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a finished URL containing "#" triggers sharing; every other page load is
                // ignored here.
                if (url.contains("#")) {
                    if (mGetShareIndexInfo.getTitle() != null
                            && !mGetShareIndexInfo.getTitle().equals("")
                            && mGetShareIndexInfo.getDescription() != null
                            && !mGetShareIndexInfo.getDescription().equals("")
                            && mGetShareIndexInfo != null
                            && !mGetShareIndexInfo.equals("")
                            && shareUrl != null) {
                        // Opens the share dialog with the server link plus the title, description
                        // and icon from the intent object, then posts 1 under the "share_type" tag
                        // on the default EventBus for any subscriber.
                        showShareDialog(shareUrl,
                                mGetShareIndexInfo.getTitle(),
                                mGetShareIndexInfo.getDescription(),
                                mGetShareIndexInfo.getIcon());
                        EventBus.getDefault().post(1, "share_type");
                    } else {
                        // Reached when the title or description is empty or when the share link
                        // has not arrived yet.
                        ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors are shown as a toast carrying the WebView's own error description.
                ToastCheese(description);
            }
        });
        // Without the intent object nothing is loaded and the WebView stays blank.
        if (mGetShareIndexInfo != null) {
            // Puts Utils.getUserAgent() in front of the WebView's default user agent, so requests
            // carry both strings.
            mWeb_view.getSettings().setUserAgentString(Utils.getUserAgent() + mWeb_view.getSettings().getUserAgentString());
            mWeb_view.loadUrl(mGetShareIndexInfo.getUrl());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 获取分享Url
     */
    private void getShareUrl(int shareType) {
        // With no network no request is made, shareUrl stays null, and any share attempt falls
        // through to the failure toast.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getShareUrl(shareType, source), new OkHttpClientManager.ResultCallback<BaseBean<GetShareUrlInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog opened here is closed in onAfter.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Request failures are shown to the user as the exception's text.
                    ToastCheese(e.toString());
                }

                @Override
                public void onResponse(BaseBean<GetShareUrlInfo> response) {
                    final GetShareUrlInfo getShareUrlInfo = response.getData();
                    // A reply without data leaves shareUrl unchanged.
                    if (getShareUrlInfo != null) {
                        shareUrl = getShareUrlInfo.getUrl();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }
}
