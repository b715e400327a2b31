/*
 * Shows an activity web page in BaseWebActivity's WebView and turns marker strings in its URLs
 * into native screens and actions. onCreate registers with EventBus and decodes the URL and title
 * extras, then initView wires up the header and hands the URL to initWebView. handleUrl runs the
 * base handling first, then checks the markers in a fixed order and dispatches to sharing,
 * closing, cart, goods, package, recharge, login, keyword list, order, home, share or ccb
 * handling. When a "login_webview_success" event arrives, the page reloads with the fresh token.
 */
package com.velnerel.wochu.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseWebActivity;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.ccb.CcbBean;
import com.velnerel.wochu.ccb.MainActivity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;
import com.velnerel.wochu.utils.EncodeUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AdAct extends BaseWebActivity implements OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_control;
    /**
     * The title bar (rl_title); the handlers below leave it as laid out.
     */
    private View mHeadView;

    private String intentUrl;
    private String intentTitle;
    private String shareUrl;
    /**
     * Keys for the intent extras; the URL extra must be URL-encoded, while the title is used as
     * given.
     */
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_TITLE = "webview_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view_layout);
        // Registration lets reloadGroupAct receive the login event posted after a login started
        // from this page.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        try {
            // The title is read inside the same try block, so a decoding failure also leaves the
            // title null and the header falls back to the app name.
            intentUrl = URLDecoder.decode(intent.getStringExtra(WEBVIEW_URL), "UTF-8");
            intentTitle = intent.getStringExtra(WEBVIEW_TITLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        initView();
    }

    /**
     * 去登录
     */
    private void intentToLogin() {
        isLogin(true);
    }

    private void initView() {
        // mWebView and mHeadViewTitle are fields inherited from BaseWebActivity and must be set
        // before initWebView runs.
        mWebView = (WebView) findViewById(R.id.web_view);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mHeadView = findViewById(R.id.rl_title);
        mLl_back.setOnClickListener(this);
        mHeadViewTitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(intentTitle)) {
            mHeadViewTitle.setText(intentTitle);
        } else {
            mHeadViewTitle.setText(getString(R.string.app_name));
        }
        mTv_control = (TextView) findViewById(R.id.tv_control);
        // INVISIBLE rather than GONE, so the control keeps its space in the header layout.
        mTv_control.setVisibility(View.INVISIBLE);
        initWebView(mWebView, intentUrl);
    }

    private void initTitle(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("activityTitle=")) {
                int index = url.indexOf("activityTitle=");
                if (index > 0) {
                    String titleTemp = url.substring(index + 14);
                    if (titleTemp.equals("")) {
                        mHeadView.setVisibility(View.GONE);
                    } else {
                        mHeadView.setVisibility(View.VISIBLE);
                        mHeadViewTitle.setText(titleTemp);
                    }
                }
            } else {
                mHeadView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The id runs from "goodsId=" to the next '&' or to the end of the URL; for example,
     * "#addToCart&goodsId=abc&x=1" gives "abc", which is added with quantity 1. With no "goodsId="
     * or an empty value, nothing is added.
     */
    public void addCart(String url) {
        int beginIndex = url.indexOf("goodsId=");
        if (beginIndex < 0) {
            return;
        }
        int endIndex = url.indexOf("&", beginIndex);
        String goodsId = url.substring(beginIndex + 8, endIndex < 0 ? url.length() : endIndex);
        if (goodsId == null || "".equals(goodsId)) {
            return;
        }
        CartBO.getInstance().addCart(this, goodsId, 1);
    }

    @Override
    protected void handleUrl(String url) {
        super.handleUrl(url);
        if (url.isEmpty()) return;
        // Only the first matching marker acts, so a URL carrying both "#addToCart" and "#accart"
        // only adds to the cart.
        if (url.contains("#acshare")) {
            doWeixinShareTask(url);

        } else if (url.contains("#acback")) {
            finish();

        } else if (url.contains("#addToCart")) {
            addCart(url);

        } else if (url.contains("#accart")) {
            toCart();

        } else if (url.contains("#goodsDetail")) {
            toDet(url);

        } else if (url.contains("#packageList")) {
            toPackageList();

        } else if (url.contains("#packageDetail")) {
            toPackageDetail(url);

        } else if (url.contains("#preSellGoods")) {
            toPreSellGoods(url);

        } else if (url.contains("#goRecharge")) {
            toRechargePage(url);//充值页面

        } else if (url.contains("needToLogin")) {
            intentToLogin();  //跳转至登录页面

        } else if (url.contains("#goodsList")) {//进入活动页面
            intentGoodsList(url);
        } else if (url.contains("#secondCategory")) {//二级品类页面不做处理
        } else if (url.contains("#order")) {
            new PayResultHandle(this).intentToOrderDetailRec();
        } else if (url.contains("#home")) {
            Intent intent = new Intent(AdAct.this, MainAct.class);
            // MainAct receives position 1 through the "currentPos" extra.
            intent.putExtra("currentPos", 1);
            startActivity(intent);
        } else if (url.contains("#share")) {
            getShareUrl(1);
        } else if (url.contains("#ccb")) {
            getCcbUlr();
        }
    }

    /**
     * 进入活动页面
     *
     * @param url
     */
    private void intentGoodsList(String url) {
        // Skips the 10 characters of "&keywords=" and keeps everything to the end:
        // "#goodsList&keywords=fruit" gives "fruit" before decoding, and any later parameters stay
        // in the keyword. A missing marker shows data_error, and an empty keyword shows
        // data_empty.
        if (url.contains("&keywords")) {
            String keywordtemp = url.substring(url.indexOf("&keywords") + 10);
            keywordtemp = EncodeUtils.toUtf8(keywordtemp);
            if (!TextUtils.isEmpty(keywordtemp)) {
                Intent intent = new Intent(AdAct.this, ActivitiesAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", new ActivitiesInfo(keywordtemp));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastCheese(getString(R.string.data_empty));
            }
        } else {
            ToastCheese(getString(R.string.data_error));
        }
    }

    //充值页面
    private void toRechargePage(String url) {
        // The URL is ignored; the recharge screen opens only when isLogin() holds.
        if (isLogin()) {
            Intent intentRecharge = new Intent(AdAct.this, WochuRechargeAct.class);
            startActivity(intentRecharge);
        }
    }

    //预售商品页面暂无跳转
    private void toPreSellGoods(String url) {
    }

    private void toPackageDetail(String url) {
        // Takes everything after the 11-character "&packageId=" to the end of the URL, with 0 as
        // the fallback; "#packageDetail&packageId=42" gives 42, and a result of 0 opens nothing.
        int packageId = StringUtils.toInt(url.substring(url.indexOf("&packageId=") + 11, url.length()), 0);
        if (packageId == 0) return;
        Intent intent = new Intent(this, OptionalPackageDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("packageId", packageId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toPackageList() {
        Intent intent = new Intent(this, OptionalPackageAct.class);
        startActivity(intent);
    }

    void toCart() {
        intentTo(this, MyCartActivity.class);
    }

    /**
     * Same id extraction as addCart, but an empty id is not rejected; the id is passed on as
     * "goodsGuid".
     */
    void toDet(String url) {
        int beginIndex = url.indexOf("goodsId=");
        if (beginIndex < 0) return;
        int endIndex = url.indexOf("&", beginIndex);
        String goodId = url.substring(beginIndex + 8, endIndex < 0 ? url.length() : endIndex);
        if (goodId == null) return;
        Intent intent = new Intent(AdAct.this, GoodsDetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsGuid", goodId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 使用到微信的 接口分享出去
     *
     * @param url 含分享参数的链接
     */
    private void doWeixinShareTask(String url) {
        String shareLink;
        String title;
        String desc;
        String imgUrl;

        shareLink = "";
        title = "";
        desc = "";
        imgUrl = "";
        // Each '&' piece is tested for "url=", "icon=", "title=" and "desc=" in that order, and
        // the key's length is cut from the front. So a piece must begin with its key, and a piece
        // such as "imgurl=x" is taken as the link.
        String[] urlSp = url.split("&");
        for (String args : urlSp) {
            if (args.contains("url=")) {
                args = args.substring("url=".length());
                shareLink = EncodeUtils.toUtf8(args);
            } else if (args.contains("icon=")) {
                args = args.substring("icon=".length());
                imgUrl = EncodeUtils.toUtf8(args);
            } else if (args.contains("title=")) {
                args = args.substring("title=".length());
                title = EncodeUtils.toUtf8(args);
            } else if (args.contains("desc=")) {
                args = args.substring("desc=".length());
                desc = EncodeUtils.toUtf8(args);
            }
        }
        // Without a network only a toast is shown; otherwise the link and the icon are both
        // required, while the title and description may stay empty.
        if (baseHasNet()) {
            if (!TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(imgUrl)) {
                showShareDialog(shareLink, title, desc, imgUrl);
            } else {
                ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
            }
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                goBackOrFinish();
                break;
        }
    }

    private String tempUrl;

    @Subscriber(tag = "login_webview_success")
    private void reloadGroupAct(int i) {
        if (i == 1 && mWebView != null) {
            if (TextUtils.isEmpty(tempUrl)) {
                //添加token
                initToken(initUrl);
                //再次webview.loadUrl方法
                VdsAgent.loadUrl(mWebView, initUrl);
            } else {
                //添加token
                initToken(tempUrl);
                //再次webview.loadUrl方法
                VdsAgent.loadUrl(mWebView, tempUrl);
            }
        }
    }

    /**
     * 获取建行地址
     */
    private void getCcbUlr() {
        // Nothing is requested unless isLogin() holds.
        if (isLogin()) {
            showLoadingDialog("");
            // Each call sends the user's guid together with a fresh random UUID.
            OkHttpClientManager.getAsyn(new ApiClients().
                            getCcbUrl(Util.getMyApplication(this).getLoginInfo().getGuid(), UUID.randomUUID().toString()),
                    new OkHttpClientManager.ResultCallback<BaseBeanNew<CcbBean>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // The loading dialog is hidden on both the error path and the response
                            // path.
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBeanNew<CcbBean> baseBean) {
                            hideLoadingDialog();
                            // Only status code "200" opens MainActivity with the returned URL and
                            // closes this page; any other status does nothing.
                            if ("200".equals(baseBean.getStatusCode())) {
                                Intent intent = new Intent(AdAct.this, MainActivity.class);
                                intent.putExtra("ccb", baseBean.getData().getUrl());
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }
}
