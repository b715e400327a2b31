/*
 * Hosts a web page in a WebView and exposes a JavaScript bridge named "listener" through which the
 * page opens native screens, shares, logs in or out, reads the login token and navigates back.
 * initWebView must run first: it wires the settings, the bridge, the login cookie and the two
 * clients, then loads the start URL. The WebViewClient keeps its own back stack in webHistoryList
 * plus initUrl and tempUrl, which goBackOrFinish, the reload paths and getToken rely on. The
 * WebChromeClient's file chooser hooks store a pending callback that the photo dialog and
 * onActivityResult later answer. Bridge calls arrive off the UI thread, so UI work is posted to
 * the WebView or run with runOnUiThread.
 */
package com.velnerel.wochu.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.WebLoginBean;
import com.velnerel.wochu.beans.WebTitleBean;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.beans.main.GetShareUrlInfo;
import com.velnerel.wochu.beans.share.ShareInfo;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.goods.view.SubCategoryAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.main.CameraActivity;
import com.velnerel.wochu.ui.activity.main.ResultHolder;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;
import com.velnerel.wochu.ui.activity.newaddress.NewAddressAct;
import com.velnerel.wochu.ui.dialog.ChoicePhotosDialog;
import com.velnerel.wochu.utils.FileUtil;
import com.velnerel.wochu.utils.FormatUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.imgupload.GsonUtils;
import com.velnerel.wochu.utils.pay.PayResultHandle;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 描述：封装JS交互Webactivity
 */
public class BaseWebActivity extends BaseActivity {
    /**
     * Assigned only by initWebView; every bridge method and onDestroy dereference it, so
     * initWebView must be called before the page can reach the bridge. onDestroy sets it back to
     * null.
     */
    protected WebView mWebView;

    /* 选择图片所用的变量 start */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser, the older single-Uri form being
     * uploadMessage. onActivityResult answers whichever one is set, preferring this one when both
     * are set.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request codes that onActivityResult compares against to tell an album result from a camera
     * result, so the two values must stay distinct.
     */
    private int FILE_CHOOSER_RESULT_CODE = 4324;
    private int OPEN_CAMERA__RESULT_CODE = 4325;
    /**
     * Reported to the Uri[] callback when the album returns RESULT_OK with no Intent. This class
     * only reads it, and it is protected so a subclass can set it.
     */
    protected Uri imageUri;
    /* 选择图片所用的变量 end */

    /**
     * WebView 头部的LL
     */
    protected View mHeadView;
    /**
     * 头部标题
     */
    protected TextView mHeadViewTitle;


    /**
     * 记录访问过的网页地址
     */
    protected List<String> webHistoryList = new ArrayList<>();
    /**
     * Set when onReceivedError swaps in the local error page. While it is true, onPageFinished
     * does not record tempUrl, and the flag resets when the error page itself finishes loading.
     */
    private boolean isLoadError = false;
    //当前正在加载的网页地址
    private volatile String currentPageUrl = null;
    //当前网页历史记录的地址
    private String currentHistoryUlr = null;


    /**
     * Written by the getShareUrl response and read by the getShareDataFromServer response; it is
     * set before that second request is started.
     */
    private String shareUrl;  //分享地址


    /**
     * 初始化WebView
     */
    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    protected void initWebView(WebView webView, String url) {
        // The dialog is hidden again in onPageFinished or in onReceivedError.
        showLoadingDialog("");
        // Clearing the list lets a second initWebView start with an empty back stack instead of
        // returning into pages from an earlier load.
        webHistoryList.clear();

        // Stored before the clients are attached because their callbacks and the bridge use the
        // field rather than the parameter.
        mWebView = webView;

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the bridge to be callable at all.
        settings.setJavaScriptEnabled(true);  //打开js
        settings.setDomStorageEnabled(true);
        mJavascriptInterface = new JavascriptInterface(this);  //api接口
        // Page script reaches the bridge as the global object "listener", for example
        // listener.goBack(), so renaming it breaks every page.
        mWebView.addJavascriptInterface(mJavascriptInterface, "listener"); //暴露给js的接口名字前端统一为listener

        // Runs before loadUrl so that the very first request already carries the token cookie.
        initToken(url);

        //5.x以上webview http,https模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http sub-resources instead of
            // blocking all mixed content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //在webview中加载
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Not part of the public WebChromeClient API, which is why there is no @Override;
            // older WebView versions look these methods up by signature and pass a single-Uri
            // callback.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true tells the WebView the callback will be answered later, by the dialog
            // listener or by onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {

                uploadMessageAboveL = valueCallback;
                openImageChooserActivity();
                return true;
            }

        });

        //当使用webview控制页面,要用此方法加载
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded as each navigation begins so getToken compares against the page that is
                // actually loading.
                currentPageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoadingDialog();
                ToastCheese(description);
                // Loading the error page fires onPageFinished again with its file URL, which is
                // how isLoadError is later cleared.
                mWebView.loadUrl("file:///android_asset/html/Error.html");
                isLoadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String tempUrl) {
                super.onPageFinished(view, tempUrl);
                hideLoadingDialog();

                LogUtils.i(tempUrl);
                // Runs for every finished URL, hash and error URLs included, before any of them
                // are filtered out.
                handleUrl(tempUrl); //handle url

                if (!isLoadError) {
                    if (!tempUrl.contains("#")) {  //去掉路由变更的链接(后面含有#号的)
                        BaseWebActivity.this.tempUrl = tempUrl;
                    }
                } else if (tempUrl.contains("file:///android_asset/html/Error.html")) {
                    isLoadError = false;
                }


                if (tempUrl.contains("#") | tempUrl.contains("file:///android_asset/html/Error.html")) {  //去掉路由变更的链接(后面含有#号的)和错误的链接
                    return;
                }

                //去掉相同连接
                if (webHistoryList.size() > 0) {  //当存在记录
                    // Only consecutive duplicates are dropped: with [A, B], B finishing again (a
                    // reload) leaves [A, B], while A finishing gives [A, B, A].
                    if (!tempUrl.equals(webHistoryList.get(webHistoryList.size() - 1))) {
                        webHistoryList.add(tempUrl);
                    }
                } else {
                    webHistoryList.add(tempUrl);
                }

                // The header text follows the document title, but only while the header is
                // visible, per setTitle.
                setTitle(view.getTitle());
                // Cleared once the page that goBackOrFinish requested has finished.
                currentHistoryUlr = null;

            }
        });

        webView.getSettings().setUserAgentString(Utils.getUserAgent() + webView.getSettings().getUserAgentString());
        loadUrl(url);
    }


    /**
     * handle url
     *
     * @param url
     */
    protected void handleUrl(String url) {
        // An empty URL returns early. Only the "#showNav" marker changes the header here, and
        // nothing in this method hides it.
        if (url.isEmpty()) return;

        //显示头部
        if (url.contains("#showNav")) {
            showTitle();
        }


    }

    /**
     * 如果url存储cookies信息
     * 如果没登录则需要去登录界面追加cookies,让webview显示正确页面
     * 格式：UserToken=token;Domain=域名
     *
     * @param url
     */
    protected void initToken(String url) {
        // A null token means no login, and then no cookie is written and the session cookies are
        // left alone.
        String mToken = ((WochuApplication) getApplication()).getLoginInfo().getAccess_token();
        if (mToken != null) {
            // createInstance has to run before CookieSyncManager.getInstance is used on
            // pre-Lollipop devices.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are dropped first so a token cookie from an earlier login does not
            // linger next to the new one.
            cookieManager.removeSessionCookie();

            try {
                cookieManager.setCookie(new URL(url).getHost(), "UserToken=" + mToken + ";Domain=.shop.example");
                // Older versions persist through CookieSyncManager.sync; Lollipop and later use
                // CookieManager.flush.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * loadUrl
     */
    protected void loadUrl(String initUrl) {
        // initUrl and currentPageUrl are set right away so getToken has a host to compare against
        // even before onPageStarted fires.
        mWebView.loadUrl(initUrl);
        this.initUrl = initUrl;
        currentPageUrl = initUrl;
    }

    /**
     * The URL last passed to loadUrl; reload and login fall back to it when tempUrl is empty.
     */
    protected String initUrl;
    /**
     * The last finished URL that had no "#" and was not loaded during an error, used as the target
     * for reload and after login.
     */
    protected String tempUrl;

    private boolean isCurrentPageFromInitHost() {
        try {
            return new URL(currentPageUrl).getHost().equals(new URL(initUrl).getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * 页面跳转逻辑
     */
    protected void goBackOrFinish() {
        // Posted because the bridge calls this off the UI thread, and WebView methods have to run
        // on its own thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // At least two entries are needed, the current page plus one to return to.
                if (webHistoryList.size() > 1) {
                    currentHistoryUlr = webHistoryList.get(webHistoryList.size() - 2);  //最后一条记录是本页面

                    webHistoryList.remove(webHistoryList.size() - 1);
                    // Trace: [A, B, C] sets the target to B and leaves [A]; when B finishes,
                    // onPageFinished appends it again, giving [A, B]. Removing only C would leave
                    // [A, B] and the re-added B would be dropped as a duplicate, so history would
                    // still be right, but the two removals keep the list in step with what
                    // onPageFinished adds.
                    webHistoryList.remove(webHistoryList.size() - 1);  //当用户刷新页面时,当前页面地址和之前的重复,所以需要删除两个

                    mWebView.loadUrl(currentHistoryUlr);  //加载前一个页面

                } else {
                    // With zero or one entries, going back closes the activity.
                    finish();
                }
            }
        });
    }

    /**
     * 团购分享
     *
     * @param shareParamsJson
     */
    private void shareGroup(String shareParamsJson) {

        // Invalid JSON is only logged, and with no network nothing happens and no message is
        // shown.
        JSONObject jo = null;
        try {
            jo = new JSONObject(shareParamsJson);

            if (baseHasNet()) {
                ApiClients apiClients = new ApiClients();
                LogUtils.i(apiClients.getGroupShareUrl(jo));

                OkHttpClientManager.getAsyn(apiClients.getGroupShareUrl(jo), new OkHttpClientManager.ResultCallback<BaseBean<ShareInfo>>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog(); //关闭
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
                    }

                    @Override
                    public void onResponse(BaseBean<ShareInfo> response) {

                        // A null data object shows nothing. Otherwise all four of url, title, icon
                        // and description must be non-empty before the share dialog opens, and
                        // anything less shows the failure toast.
                        ShareInfo shareInfo = response.getData();
                        if (shareInfo != null) {
                            if (shareInfo.getUrl() != null && !shareInfo.getUrl().equals("")
                                    && shareInfo.getTitle() != null && !shareInfo.getTitle().equals("")
                                    && shareInfo.getIcon() != null && !shareInfo.getIcon().equals("")
                                    && shareInfo.getDescription() != null && !shareInfo.getDescription().equals("")

                                    ) {
                                showShareDialog(shareInfo.getUrl(), shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getIcon());
                            } else {
                                ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
                            }
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去末处理订单
     */
    private void goToNotPayList() {
        Intent intent = new Intent(this, OrderAllListAct.class);
        // Opens the order list with ORDER_CATEGORY 1 and closes this page, so back does not return
        // to the web view.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ORDER_CATEGORY", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 去二级分类
     *
     * @param title
     * @param categoryId
     * @param myPosition
     */
    private void toSecondCategory(String title, int categoryId, int myPosition) {
        // An empty title shows the data-error toast. categoryId and myPosition have already been
        // parsed by the bridge caller.
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(title)) {
                Intent intent = new Intent(this, SubCategoryAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putInt("categoryId", categoryId);
                bundle.putInt("myPosition", myPosition);
                intent.putExtras(bundle);
                // REORDER_TO_FRONT brings an existing SubCategoryAct forward instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.startActivity(intent);

            } else {
                ToastCheese(getString(R.string.data_empty));
            }
        } else {
            ToastCheese(getString(R.string.data_error));
        }
    }


    /**
     * 去充值页面
     */
    private void toRechargePage() {
        // Opens the recharge screen only when isLogin() returns true.
        if (isLogin())
            startActivity(new Intent(this, WochuRechargeAct.class));
    }

    /**
     * 套餐详情
     *
     * @param packageId
     */
    private void toPackageDetail(String packageId) {
        Intent intent = new Intent(this, OptionalPackageDetailAct.class);
        Bundle bundle = new Bundle();
        // packageId must be a decimal integer string such as "12", or Integer.valueOf throws
        // NumberFormatException.
        bundle.putInt("packageId", Integer.valueOf(packageId));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 添加购物车
     *
     * @param goodsGuid
     */
    public void addCart1(String goodsGuid) {
        // An empty guid is ignored; otherwise the cart receives quantity 1.
        if (TextUtils.isEmpty(goodsGuid)) return;
        CartBO.getInstance().addCart(this, goodsGuid, 1);

    }

    /**
     * 发页面分享
     *
     * @param shareUrl
     */
    private void share(String shareUrl, String title, String description, String icon) {

        // Needs the network and a non-null URL and icon; title and description may be null and are
        // passed on as they are.
        if (baseHasNet()) {

            if (shareUrl != null && icon != null) {
                showShareDialog(shareUrl, title, description, icon);
            } else {
                ToastCheese(getResources().getString(R.string.share_to_weixin_failed));
            }
        } else {
            ToastCheese(getString(R.string.net_no));
        }

    }


    /**
     * 跳转至商品详情
     *
     * @param goodsGuid
     */
    void toGoodsDetail(String goodsGuid) {
        Intent intent = new Intent(BaseWebActivity.this, GoodsDetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsGuid", goodsGuid);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 跳转至商品列表
     */
    private void toGoodsList(String keyword) {
        // The keyword reaches ActivitiesAct wrapped in ActivitiesInfo under the
        // INTENT_ACTIVITIES_ACT_KEYWORD key, and an empty keyword shows the data-empty toast
        // instead.
        if (!TextUtils.isEmpty(keyword)) {
            Intent intent = new Intent(BaseWebActivity.this, ActivitiesAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", new ActivitiesInfo(keyword));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastCheese(getString(R.string.data_empty));
        }
    }


    /**
     * 显示导航头部
     *
     * @param bean
     */
    private void showTitle(final WebTitleBean bean) {
        // Does nothing if no header view was set. Visibility follows bean.isShow() and the title
        // is always replaced; the change runs on the UI thread because the bridge calls in from
        // another thread.
        if (null != mHeadView) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHeadView.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
                    mHeadViewTitle.setText(bean.getTitle());
                }
            });

        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence) rather than overriding it; the String from
     * view.getTitle() selects this version. A header that is hidden at call time keeps its old
     * text.
     */
    private void setTitle(final String title) {
        if (null != mHeadView && mHeadView.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHeadViewTitle.setText(title);
                }
            });

        }
    }

    /**
     * 显示标题
     */
    public void showTitle() {
        // Only makes the header visible and leaves its text unchanged.
        if (null != mHeadView) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHeadView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * 初始化标题
     */

    protected void initTitle(boolean show, String title) {
        // Touches the views directly with no runOnUiThread, so callers must already be on the UI
        // thread. An empty title falls back to the app name.
        if (null != mHeadView) {
            mHeadView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(title)) {
                mHeadViewTitle.setText(title);
            } else {
                mHeadViewTitle.setText(R.string.app_name);
            }
        }
    }

    /* 选择图片所用的方法 start */

    /**
     * 初始化本地相册
     */
    private void openImageChooserActivity() {
        // Every exit answers any pending chooser callback: dismiss and cancel deliver null, while
        // album and camera leave it pending until onActivityResult.
        final ChoicePhotosDialog dialog = new ChoicePhotosDialog(this);
        dialog.addChoiceListener(new ChoicePhotosDialog.ChoicePhotoListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }

            @Override
            public void onCancel() {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }

            @Override
            public void openAlbum() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // The result comes back to onActivityResult with FILE_CHOOSER_RESULT_CODE.
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                dialog.dismiss();
            }

            @Override
            public void openCamera() {
                // The photo bytes are not read from the result Intent; the camera handlers fetch
                // them from ResultHolder.
                Intent i = new Intent(BaseWebActivity.this, CameraActivity.class);
                startActivityForResult(i, OPEN_CAMERA__RESULT_CODE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 处理选择图片的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When both callbacks are set, the Uri[] one is answered and the single-Uri one is left as
        // it is.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {   //相册返回
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            if (null != uploadMessageAboveL) {
                chooseAbove(resultCode, intent);
            } else if (null != uploadMessage) {
                // With no Intent, null is delivered but uploadMessage keeps its reference; with an
                // Intent, its data URI is delivered and the field is cleared.
                if (intent == null)
                    uploadMessage.onReceiveValue(null);
                else {
                    Uri result = intent.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        } else if (requestCode == OPEN_CAMERA__RESULT_CODE) {  //拍照返回
            if (null == uploadMessage && null == uploadMessageAboveL) return;

            if (null != uploadMessageAboveL) {  //Uri[]回调
                openCameraResult(resultCode, intent);
            } else if (null != uploadMessage) { //单个Uri回调
                openCameraResultBellow(resultCode, intent);
            }
        }
    }

    /**
     * Uri[]回调 选择本地相册处理方法
     *
     * @param resultCode
     * @param intent
     */
    private void chooseAbove(int resultCode, Intent intent) {
        // RESULT_OK with a data URI gives a one-element array, RESULT_OK with no Intent gives
        // imageUri, and any other result gives null and clears the field. On the RESULT_OK paths
        // the field keeps its reference.
        if (RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = {result};
                    uploadMessageAboveL.onReceiveValue(results);
                } else {
                    uploadMessageAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("DevUser", "自定义结果：" + imageUri.toString());
                uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * 单个Uri回调 相机处理方法
     *
     * @param resultCode
     * @param intent
     */
    void openCameraResultBellow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            byte[] image = ResultHolder.getImage();
            if (image == null) { //只要return不为空，则结果可以正常返回
                uploadMessage.onReceiveValue(null);
            } else {
                Bitmap mBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                String path = FileUtil.saveBitmap("FreshShop", FormatUtils.nowTime(), mBitmap);
                Uri uri = Uri.fromFile(new File(path));
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }


        } else {
            uploadMessage.onReceiveValue(null);
        }


    }

    /**
     * Uri[]回调 相机处理方法
     *
     * @param resultCode
     * @param intent
     */
    void openCameraResult(int resultCode, Intent intent) {
        // Same decode-and-save path as the single-Uri version, but the file URI is wrapped in a
        // one-element array, and the field is cleared on every path.
        if (RESULT_OK == resultCode) {
            byte[] image = ResultHolder.getImage();
            if (image == null) {  //只要return不为空，则结果可以正常返回
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else {
                Bitmap mBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                String path = FileUtil.saveBitmap("FreshShop", FormatUtils.nowTime(), mBitmap);
                Uri uri[] = new Uri[]{Uri.fromFile(new File(path))};

                uploadMessageAboveL.onReceiveValue(uri);
                uploadMessageAboveL = null;
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }


    /* 选择图片所用的方法 end */

    /* Js接口方法 start */
    private JavascriptInterface mJavascriptInterface;

    @SuppressLint("JavascriptInterface")
    public class JavascriptInterface {

        /**
         * The hosting activity; used where an Intent or the application object needs a Context.
         */
        private Context context;

        public JavascriptInterface(Context c) {
            this.context = c;
        }

        @android.webkit.JavascriptInterface
        public void goBack() {  //返回
            goBackOrFinish();
        }

        /**
         * The three goShare overloads differ only in argument count: four strings for a direct
         * share, none for the friend invite, one JSON string for the group share.
         */
        @android.webkit.JavascriptInterface
        public void goShare(final String sUrl, final String title, final String desc, final String icon) {  //分享
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    share(sUrl, title, desc, icon);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void goShare() {  //邀请好友分享
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    shareFriends();
                }
            });
        }


        @android.webkit.JavascriptInterface
        public void goShareImg(final String method) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bitmap spans the whole scrolled content, not just the visible part: a
                    // content height of 2000 at scale 1.5 gives 3000 px. At 4 bytes per ARGB_8888
                    // pixel, a 1080 px wide view then takes about 13 MB.
                    float scale = mWebView.getScale();
                    int height = (int) (mWebView.getContentHeight() * scale);
                    Bitmap altered = Bitmap.createBitmap(mWebView.getWidth(), height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(altered);
                    mWebView.draw(canvas);
                    showImageShareDialog(altered, new OnShareImageClickListener() {
                        @Override
                        public void onClick() {
                            // Calls back into the page function named by method, e.g. "afterShare"
                            // becomes "javascript:afterShare()". The name is inserted as it is, so
                            // it must be a plain function name.
                            mWebView.loadUrl("javascript:" + method + "()");
                        }
                    });
                }
            });
        }


        @android.webkit.JavascriptInterface
        public void goShare(final String url) {   //分享
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The argument is the JSON parameter string that shareGroup parses.
                    shareGroup(url);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void goGoodsInfo(String goodsGuid) {   //商品详情
            toGoodsDetail(goodsGuid);
        }


        @android.webkit.JavascriptInterface
        public void goGoodsList(String keyword) {  //商品列表跳转
            toGoodsList(keyword);
        }


        @android.webkit.JavascriptInterface
        public void goCart() {  //购物车
            // intentTo is inherited; it opens the cart screen.
            intentTo(BaseWebActivity.this, MyCartActivity.class);

        }


        @android.webkit.JavascriptInterface
        public void addCart(final String goodsGuid) {  //添加购物车
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    addCart1(goodsGuid);
                }
            });
        }


        @android.webkit.JavascriptInterface
        public void goPackage() {  //跳转自选套餐
            startActivity(new Intent(BaseWebActivity.this, OptionalPackageAct.class));
        }


        @android.webkit.JavascriptInterface
        public void goPackageInfo(String packageId) {  //跳转自选套餐详情
            toPackageDetail(packageId);
        }


        @android.webkit.JavascriptInterface
        public void addAddress() {  //添加收货地址
            // The address form opens only when isLogin() returns true.
            if (isLogin())
                intentTo(BaseWebActivity.this, NewAddressAct.class);
        }


        @android.webkit.JavascriptInterface
        public void goRecharge() {  //跳转充值
            toRechargePage();
        }


        @android.webkit.JavascriptInterface
        public void goLogin(String json) {   //原生界面登录

            // Login info is cleared before parsing, so it stays cleared even if the JSON fails to
            // parse. The page reloads only when isLogin(bean) returns true, and initToken runs
            // before each reload so the new token goes with the request.
            WochuApplication.getInstance().cleanLoginInfo();
            try {
                WebLoginBean bean = GsonUtils.fromJson(json, WebLoginBean.class);
                if (BaseWebActivity.this.isLogin(bean)) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            //刷新页面
                            if (TextUtils.isEmpty(tempUrl)) {
                                initToken(initUrl);
                                mWebView.loadUrl(initUrl);

                            } else {
                                initToken(tempUrl);
                                mWebView.loadUrl(tempUrl);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @android.webkit.JavascriptInterface
        public void goLogin() {   //原生界面登录

            WochuApplication.getInstance().cleanLoginInfo();
            // Same clear-then-check flow as the JSON overload, but isLogin is called with true
            // instead of a parsed bean.
            boolean isLogin = BaseWebActivity.this.isLogin(true);
            if (isLogin) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        //刷新页面
                        if (TextUtils.isEmpty(tempUrl)) {
                            initToken(initUrl);
                            mWebView.loadUrl(initUrl);

                        } else {
                            initToken(tempUrl);
                            mWebView.loadUrl(tempUrl);
                        }
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void goShowNavigationBar(String json) {   //显示头部导航
            try {
                // Parse failures fall back to a default WebTitleBean, so the header is still
                // updated.
                WebTitleBean bean = GsonUtils.fromJson(json, WebTitleBean.class);
                showTitle(bean);
            } catch (Exception e) {
                e.printStackTrace();
                showTitle(new WebTitleBean());  //解析失败，防止web端未传显示和名称参数

            }
        }

        @android.webkit.JavascriptInterface
        public void goCategory(String title, String categoryId, String myPosition) {   //跳转分类页面
            // Both numbers arrive as strings and are parsed here; a non-numeric value throws
            // NumberFormatException out of the bridge call.
            toSecondCategory(title, Integer.valueOf(categoryId), Integer.valueOf(myPosition));
        }


        @android.webkit.JavascriptInterface
        public void goRegister() {   //退出登录
            // A logout path: it clears login info and session cookies, confirms through the
            // application's isLogin, then posts three EventBus events tagged for listeners
            // elsewhere to reset account and cart state.
            if (isLogin()) {
                Util.getMyApplication(context).cleanLoginInfo();
                CookieManager.getInstance().removeSessionCookie();

                if (!Util.getMyApplication(context).isLogin()) {
                    ToastCheese("退出登录");
                    //退出登录事件
                    EventBus.getDefault().post(1, "exit_account_success");
                    EventBus.getDefault().post(2, "clearCartCnt");
                    EventBus.getDefault().post(3, "clearCartData");
                } else {
                    ToastCheese("退出失败");
                }
                isLogin();
            }
        }

        @android.webkit.JavascriptInterface
        public void goIndex() {  //跳转首页

            // Returns to MainAct with currentPos 1 and closes this page.
            Intent intent = new Intent(BaseWebActivity.this,MainAct.class);
            intent.putExtra("currentPos", 1);
            startActivity(intent);

            finish();
        }

        @android.webkit.JavascriptInterface
        public void goMine() {  //会员中心

            // Same as goIndex, but with currentPos 4.
            Intent intent = new Intent(BaseWebActivity.this,MainAct.class);
            intent.putExtra("currentPos", 4);
            startActivity(intent);

            finish();
        }

        @android.webkit.JavascriptInterface
        public void goOrderInfo(String orderId) {  //订单详情
            //检测token
            if (isLogin()) {
                Intent intent = new Intent(context, OrderDetAct.class);
                Bundle bundle = new Bundle();
                // orderId must parse as a long; the page closes once the detail screen is started.
                bundle.putLong("orderId", Long.valueOf(orderId));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

        }

        @android.webkit.JavascriptInterface
        public void goOrders() {  //订单列表
            //检测token
            if (isLogin()) {
                // The order list is opened through PayResultHandle, and only when isLogin()
                // returns true.
                PayResultHandle payResultHandle = new PayResultHandle(BaseWebActivity.this);
                payResultHandle.intentToOrderDetailRec();
            }

        }

        @android.webkit.JavascriptInterface
        public void goNoPayOrders() {  //去末处理订单
            // Opens the order list only when isLogin() returns true.
            if (isLogin())
                goToNotPayList();
        }


        @android.webkit.JavascriptInterface
        public void goReload() {   //刷新页面
            // Unlike the login paths, this reload does not refresh the cookie first.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(tempUrl)) {
                        mWebView.loadUrl(initUrl);

                    } else {
                        mWebView.loadUrl(tempUrl);
                    }
                }
            });

        }

        @android.webkit.JavascriptInterface
        public String getToken() {   //获取token
            // Returns the token only when the current page shares its host with initUrl, and null
            // otherwise. currentPageUrl is volatile because this runs on the bridge thread while
            // the UI thread writes it.
            if (!isCurrentPageFromInitHost()) return null;
            return ((WochuApplication) getApplication()).getLoginInfo().getAccess_token();
        }


    }


    @Override
    public void onDestroy() {
        // Teardown order matters: the view is detached from its parent and its clients are removed
        // before destroy, so late callbacks do not reach the closing activity. removeAllCookie
        // wipes every WebView cookie, the token cookie included.
        webHistoryList.clear();

        EventBus.getDefault().unregister(this); //注销事件

        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);

        mWebView.clearCache(true);
        mWebView.destroy();

        mWebView = null;
        super.onDestroy();
    }

    /**
     * First step of a two-request share chain: it fetches the share URL, then
     * getShareDataFromServer fetches the title, description and icon. With no network, this step
     * does nothing and shows no message.
     */
    protected void getShareUrl(int shareType){
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            String url = apiClients.getShareUrl(shareType, 1);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<GetShareUrlInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(e.toString());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog(); //关闭
                }

                @Override
                public void onResponse(BaseBean<GetShareUrlInfo> response) {
                    GetShareUrlInfo info = response.getData();
                    if (info != null) {
                        // Stored before the second request starts so that its response can read
                        // it.
                        shareUrl = info.getUrl();
                        getShareDataFromServer();
                    }
                }
            });
        }
    }

    private void getShareDataFromServer() {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getShareIndex(), new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog(); //关闭
                }

                @Override
                public void onResponse(BaseBean<GetShareIndexInfo> response) {
                    // A server-reported error shows its message and skips the dialog.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response.getData() != null) {
                        GetShareIndexInfo info = response.getData();
                        // Combines the URL from the first request with the text and icon from this
                        // one.
                        showShareDialog(shareUrl, info.getTitle(), info.getDescription(), info.getIcon());
                    }

                }
            });
        } else {
            // Only this second step tells the user that there is no network.
            ToastCheese(getString(R.string.net_no));
        }
    }

    private void shareFriends() {
    }
    /* Js接口方法 end */

}
