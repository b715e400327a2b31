/*
 * Hosts a web page for group activities and turns navigation to special URLs into native actions.
 * The starting URL comes URL-encoded in the INTENT_URL extra. It is decoded, loaded into the web
 * view and scanned for an activityTitle parameter that decides whether the header shows.
 * handleUrl, an override of the base web activity hook, looks only at the text after the last '#'.
 * It dispatches on keywords to address, order, cart, login, unpaid-order and share screens, or
 * closes the page. Two event bus subscribers reload the page after a cart change or a login, using
 * the inherited tempUrl and initUrl fields.
 */
package com.velnerel.wochu.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseWebActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.share.ShareInfo;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetailsAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GroupAct extends BaseWebActivity implements View.OnClickListener {

    /**
     * Extra holding the URL-encoded page address; onCreate decodes it once as UTF-8.
     */
    public static final String INTENT_URL = "INTENT_URL";
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";
    public static final String INTENT_TOKEN = "intent_token";
    /**
     * Request code passed when the needToLogin branch opens the login screen for a result.
     */
    public static final int REQUEST_GROUPACT = 8194;
    private TextView mTv_control;
    private LinearLayout mLl_back;
    private RelativeLayout headView;
    private String orderId;
    private String url;
    private String intentUrl;

    private String webViewUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_layout);

        intentUrl = getIntent().getStringExtra(INTENT_URL);

        // Decoding happens before initView, because initView hands intentUrl to initWebView and
        // initTitle searches the decoded text for activityTitle=.
        try {
            intentUrl = URLDecoder.decode(intentUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
        // Registers the two @Subscriber methods below; without it the cart and login events never
        // reload the page.
        EventBus.getDefault().register(this);
        // initView must run before initTitle and initData, since both use the header, back button
        // and web view that it looks up.
        initView();
        initTitle(intentUrl);
        initData();
    }

    /**
     * Shows the header with the text from after activityTitle= (14 characters) to the end of the
     * URL, so "...&activityTitle=Sale" gives "Sale", and any later parameters stay in the title. A
     * match at index 0 counts as missing, and a missing or empty title hides the header. A null
     * URL leaves the header as it is.
     */
    void initTitle(String url) {
        if (url != null) {
            int index = url.indexOf("activityTitle=");
            if (index > 0) {
                String urlString = url.substring(index + 14);
                if (urlString.equals("")) {
                    mHeadView.setVisibility(View.GONE);
                } else {
                    mHeadView.setVisibility(View.VISIBLE);
                    mHeadViewTitle.setText(urlString);
                }

            } else {
                mHeadView.setVisibility(View.GONE);
            }
        }

    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        // mHeadViewTitle, mWebView and mHeadView are not declared in this class, so they come from
        // the base web activity.
        mHeadViewTitle = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mWebView = (WebView) findViewById(R.id.web_view);
        initWebView(mWebView, intentUrl);

        // mHeadView is assigned only here, so initTitle must be called after initView.
        mHeadView = (RelativeLayout) findViewById(R.id.rl_title);
    }

    /**
     * 刷新团类表的事件
     */
    @Subscriber(tag = "update_add_list_to_group")
    private void update(int code) {
        // Only code 2 reloads tempUrl; any other code is ignored.
        switch (code) {
            case 2:
                String userAgent = mWebView.getSettings().getUserAgentString();
                // The app's user agent prefix is added once; the startsWith check stops it being
                // prepended again on every event.
                if (userAgent == null || !userAgent.startsWith(Utils.getUserAgent())) {
                    mWebView.getSettings().setUserAgentString(Utils.getUserAgent() + userAgent);
                }
                VdsAgent.loadUrl(mWebView, tempUrl);
                LogUtils.i("Success！" + tempUrl);
                break;
        }
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_control.setVisibility(View.INVISIBLE);
        //防止长按复制
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view's default long-press
                // handling does not run.
                return true;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                // Back goes through the inherited goBackOrFinish rather than calling finish
                // directly.
                goBackOrFinish();
                break;
        }

    }

    //获得订单号
    private static String getOrderId(String url) {
        // Returns everything after the last '=', so "orderid=123" gives "123"; with no '=' the
        // index is -1 and the whole string is returned.
        int length = url.lastIndexOf("=");
        char[] chars = url.toCharArray();
        return String.copyValueOf(chars, length + 1, chars.length - length - 1);
    }

    private static String getKeyContentUrl(String url) {
        // Keeps only the part after the last '#', so "page#action=goShopCart" gives
        // "action=goShopCart"; without '#' it returns "", which handleUrl treats as nothing to do.
        if (url.contains("#")) {
            return url.substring(url.lastIndexOf("#") + 1, url.length());
        }
        return "";
    }

    @Override
    protected void handleUrl(String subUrl) {
        // The base class handles the URL first; the native dispatch below runs in addition to it.
        super.handleUrl(subUrl);

        subUrl = getKeyContentUrl(subUrl);
        if (subUrl.isEmpty()) {
            return;
        }
        LogUtils.i(subUrl);

        // These are case-sensitive substring tests taken in this order, and the first match wins,
        // so a fragment containing both orderid and shareurl opens order details.
        if (subUrl.contains("action=newaddress")) {// 新建地址
            intentTo(this, NewAddressAct.class);

        } else if (subUrl.contains("orderid")) {// 去订单详情
            // The id must be numeric, because Long.valueOf parses it into the long extra "orderId"
            // that the details screen receives.
            String orderID = getOrderId(subUrl);
            Intent orderDetails = new Intent(this, OrderDetailsAct.class);
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", Long.valueOf(orderID));
            orderDetails.putExtras(bundle);
            startActivity(orderDetails);
            // Finishing removes this page, so going back from order details does not return to it.
            finish();

        } else if (subUrl.contains("shareurl")) {// 分享
            doWeixinShareTask(subUrl);

        } else if (subUrl.contains("action=goShopCart")) {// 去购物车
            toCart();

        } else if (subUrl.contains("gohome")) {// 关闭活动页
            finish();

        } else if (subUrl.contains("addToCart")) {// 添加购物车
            addCart(subUrl);
        } else if (subUrl.contains("needToLogin")) {//去登录
            // Stored login info is cleared before the login screen opens; a later
            // login_success_new_group event with code 1 reloads the page through reloadGroupAct.
            WochuApplication.getInstance().cleanLoginInfo();
            Intent logout = new Intent();
            logout.setClass(this, MyLoginAct.class);
            startActivityForResult(logout, REQUEST_GROUPACT);


        } else if (subUrl.contains("action=gonotpayorder")) {//去未支付订单列表
            goToNotPayList();


        } else if (subUrl.contains("acback")) {
            finish();
        }
    }

    /**
     * 去未支付订单列表
     */
    private void goToNotPayList() {
        Intent listOrder = new Intent(this, OrderAllListAct.class);
        // Opens the order list in a new task with category extra 1, then closes this page.
        listOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listOrder.putExtra("ORDER_CATEGORY", 1);
        startActivity(listOrder);
        finish();
    }


    /**
     * Reads the goodsId between "goodsId=" (8 characters) and the next "&" or the end. For
     * "addToCart&goodsId=88&t=1" this gives "88".
     * Adds quantity 1. Nothing happens without "goodsId=" or with an empty id.
     */
    public void addCart(String subUrl) {
        String goodsId = null;
        int index = subUrl.indexOf("goodsId=");
        if (index < 0) {
            return;
        }
        // The '&' search starts after "goodsId=", so separators that come before the id are
        // ignored.
        int lastIndex = subUrl.indexOf("&", index + 8);
        goodsId = lastIndex < 0 ? subUrl.substring(index + 8) : subUrl.substring(index + 8, lastIndex);

        if (goodsId == null || "".equals(goodsId)) {
            return;
        }
        CartBO.getInstance().addCart(this, goodsId, 1);

    }

    /**
     * 跳转购物车
     */
    void toCart() {
        intentTo(this, MyCartActivity.class);
    }


    /**
     * 分享到微信
     */
    private void doWeixinShareTask(String subUrl) {
        // 9 is the length of "shareurl="; the rest of the fragment is taken as a URL-encoded JSON
        // payload, so "shareurl=%7B%7D" decodes to "{}".
        int index = subUrl.indexOf("shareurl=") + 9;
        String string = subUrl.substring(index);
        //解码分享参数并转为json
        try {
            // The single-argument URLDecoder.decode uses the platform default charset, unlike the
            // UTF-8 decoding in onCreate.
            String str = URLDecoder.decode(string);
            JSONObject jsonObject = new JSONObject(str);
            // Without a network the parsed JSON is dropped and nothing is shown.
            if (baseHasNet()) {
                ApiClients client = new ApiClients();
                LogUtils.i(client.getGroupShareUrl(jsonObject));
                // ApiClients turns the JSON object into a request URL that is fetched
                // asynchronously; the loading dialog shown in onBefore is hidden in onAfter.
                OkHttpClientManager.getAsyn(client.getGroupShareUrl(jsonObject),
                        new OkHttpClientManager.ResultCallback<BaseBean<ShareInfo>>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showLoadingDialog("");
                            }

                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(BaseBean<ShareInfo> response) {
                                ShareInfo share = response.getData();
                                if (share != null) {
                                    String url = share.getUrl();
                                    String title = share.getTitle();
                                    String imageUrl = share.getIcon();
                                    String content = share.getDescription();
                                    // The share dialog opens only when url, title, icon and
                                    // description are all non-empty; otherwise a failure toast
                                    // appears. Null data shows nothing.
                                    if (url == null || url.equals("") || title == null || title.equals("") || imageUrl == null || imageUrl.equals("") || content == null || content.equals("")) {
                                        ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
                                    } else {
                                        showShareDialog(url, title, content, imageUrl);
                                    }
                                }
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                hideLoadingDialog();
                            }
                        });
            }
        } catch (JSONException e) {
            // Only a malformed JSON payload lands here; it is logged and the share is skipped.
            e.printStackTrace();
        }

    }

    //重新load之前的页面
    @Subscriber(tag = "login_success_new_group")
    private void reloadGroupAct(int code) {
        // Code 1 reloads the last page in tempUrl, or initUrl when tempUrl is empty, after passing
        // that URL to initToken.
        if (code == 1) {
            if (mWebView != null) {
                if (TextUtils.isEmpty(tempUrl)) {
                    initToken((initUrl));
                    VdsAgent.loadUrl(mWebView, initUrl);
                } else {
                    initToken(tempUrl);
                    VdsAgent.loadUrl(mWebView, tempUrl);
                }

            }
        }
    }


    private String getNeedUrl(String url) {
        if (url.contains("#")) {
            return url.substring(0, url.lastIndexOf("#"));
        }
        return "";

    }

}
