/*
 * Abstract base for the app's screens: on creation it registers with AppManager, connects the
 * WeChat and Weibo share SDKs, sets up a home-key watcher and a screenshot observer, and
 * asynchronously fetches the ad list (type 3) that both share dialogs show. The two share dialogs,
 * one for a local bitmap and one for a web link, write the shared share fields and route each tap
 * to WeChat, QQ or Weibo helpers. Those helpers read the fields back once an image has loaded.
 * Weibo results come back through onNewIntent, and QQ results through onActivityResult. onStop
 * stamps the time the app went to the background, and onRestart compares against that stamp to
 * send the user to the main screen after more than five minutes away. Login checks open the login
 * screen with request code 3, and a single loading dialog is shown and hidden through one field.
 */
package com.velnerel.wochu.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.UserInfo;
import com.velnerel.wochu.beans.WebLoginBean;
import com.velnerel.wochu.beans.ad.AdvertisementBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.service.HomeWatcher;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.common.AdAct;
import com.velnerel.wochu.utils.FileUtil;
import com.velnerel.wochu.utils.FormatUtils;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.PicUtil;
import com.velnerel.wochu.utils.SPUtils;
import com.velnerel.wochu.utils.TimeUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.pay.WeiXinUtil;
import com.velnerel.wochu.utils.screen.OnScreenshotListener;
import com.velnerel.wochu.utils.screen.ScreenshotObserver;
import com.velnerel.wochu.view.dialognew.WCLoadingDialog;
import com.lorvirex.TrackAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * Implements WbShareCallback so the Weibo handler can report results to this activity, and
 * OnScreenshotListener so the ScreenshotObserver built with this activity can call back into it.
 */
public abstract class BaseActivity extends FragmentActivity implements WbShareCallback, OnScreenshotListener {

    /**
     * Created and registered in onCreate, and null before that, so every WeChat helper here may
     * only be called after onCreate.
     */
    private IWXAPI api;
    private WbShareHandler mWbShareHandler;//新浪微博分享的句柄
    /**
     * Set by the link-share dialog before the Glide load starts, because the asynchronous load
     * callback cannot carry it as an argument; onGLideLoadComplete reads it when the bitmap
     * arrives.
     */
    private boolean shareToWhere;//true:分享到朋友圈  false：分享给微信好友
    /**
     * Only shareImgToWeixin uses this thumbnail edge; the other WeChat paths scale to 100.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Holds the single loading dialog; hideLoadingDialog sets it back to null so the next show
     * builds a fresh one.
     */
    private WCLoadingDialog dialog;//加载框
    /**
     * Set to true by the home-key listener registered in HomeListenner.
     */
    private boolean isHomePressed = false;

    /**
     * Filled only by fetchAdDataFromServer, and only with a non-empty list. It stays null until
     * that request succeeds, and while it is null both share dialogs leave the ad view as the
     * layout defines it.
     */
    private List<AdvertisementBean> mAdvertisementBean;//广告信息

    /**
     * The four share fields are written by showShareDialog and read later by asynchronous
     * callbacks. showImageShareDialog does not set them, so its Weibo text and link come from the
     * last showShareDialog call, or are null if there was none.
     */
    private String mShareUrl;//分享的链接
    private String mShareTitle;//分享的标题
    private String mShareDescription;//分享的描述
    private String mShareBitmapUrl;//分享图片的地址


    //qq需要添加的代码
    Tencent mTencent;
    /**
     * Both are assigned only by the QQ button of the link-share dialog; onActivityResult forwards
     * results to Tencent only while mTencent is non-null.
     */
    BaseUiListener mBaseUiListener;

    /**
     * Built in onCreate through HomeListenner, started in onResume and stopped in onPause.
     */
    private HomeWatcher homeWatcher;


    /**
     * Set in onCreate; getInputStream uses it to open every URI whose scheme is not file.
     */
    private ContentResolver mContentResolver;
    private Activity attachActivity;


    /**
     * @description: 切换到主界面
     */
    private void toIndex() {
        // Called by recordBackGround after a long stay in the background; the current screen is
        // not finished here.
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("currentPos",1);
        startActivity(intent);

    }

    /**
     * @return false 代表开启指定界面
     */
    public boolean isLogin() {
        // When not logged in, stored login data is cleared and MyLoginAct is started for result
        // with request code 3; the false return tells the caller to stop its own action.
        if (!WochuApplication.getInstance().isLogin()) {
            WochuApplication.getInstance().cleanLoginInfo();
            Intent intent = new Intent(getBaseContext(), MyLoginAct.class);
            startActivityForResult(intent, 3);
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return false 代表开启指定界面
     */
    public boolean isLogin(boolean isClean) {
        // With isClean true the stored login is cleared before the check runs, so the check sees
        // the state after that clearing.
        if (isClean) {
            WochuApplication.getInstance().cleanLoginInfo();
        }
        if (!WochuApplication.getInstance().isLogin()) {
            WochuApplication.getInstance().cleanLoginInfo();
            Intent intent = new Intent(getBaseContext(), MyLoginAct.class);
            startActivityForResult(intent, 3);
            return false;
        } else {
            return true;
        }
    }

    public boolean isLogin(WebLoginBean bean) {
        // Always opens the login screen and returns false. A bean with isGoHome() set also clears
        // the login and passes the KEY_FROM_401 flag to MyLoginAct.
        Intent intent = new Intent(getBaseContext(), MyLoginAct.class);
        if (bean != null && bean.isGoHome()) {
            WochuApplication.getInstance().cleanLoginInfo();
            intent.putExtra(MyLoginAct.KEY_FROM_401, true);
        }
        startActivityForResult(intent, 3);
        return false;
    }

    public UserInfo getUserInfo() {
        UserInfo loginInfo;
        // Goes through isLogin(), so calling this while logged out opens the login screen as a
        // side effect and then returns null.
        if (isLogin()) {
            loginInfo = WochuApplication.getInstance().getLoginInfo();
        } else {
            loginInfo = null;
        }
        return loginInfo;
    }

    public boolean baseHasNet() {
        // Shows a toast when there is no connection, so callers can simply return on false.
        if (!NetUtils.isConnected(this)) {
            ToastCheese("亲，当前网络不给力!");
            return false;
        }
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    protected final String SUCCESS = "SUCCESS";
    protected final String FAIL = "FAIL";
    protected final String LAST = "LAST";
    protected final String ERROR = "ERROR";

    public boolean isSystemBar = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes first because onStop, onRestart and onDestroy compare against or
        // remove this activity in AppManager.
        AppManager.getAppManager().addActivity(this);

        // The WeChat handle is created and registered with the app ID before any share call can
        // use it.
        api = WXAPIFactory.createWXAPI(BaseActivity.this, "YOUR_WEIXIN_APP_ID", false);

        api.registerApp("YOUR_WEIXIN_APP_ID");

        //注册SDK
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.shop.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

        mWbShareHandler = new WbShareHandler(this);
        mWbShareHandler.registerApp();

        // Must run before onResume, which calls startWatch on the watcher built here.
        HomeListenner();
        // Ad type 3 feeds the banner inside both share dialogs; the result arrives asynchronously.
        fetchAdDataFromServer(3);

        mContentResolver = getContentResolver();
        // The observer reports to onScreenshotTaken, and onDestroy stops it.
        mScreenshotObserver = new ScreenshotObserver(this);
        mScreenshotObserver.start();

    }

    @Override
    public void onPause() {
        // Watching stops while the screen is not in front; the TrackAgent pause pairs with the
        // resume call in onResume.
        homeWatcher.stopWatch();
        TrackAgent.currentEvent().onPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Only the top activity records, and only when the app's process is no longer foreground,
        // so moving between the app's own screens does not stamp a background time.
        if (AppManager.getAppManager().currentActivity() == this && !isAppOnFrontground()) {
            //应用切到后台，记录时间
            recordBackGround(0);
        }
        super.onStop();
        // The loading dialog is closed whenever the screen stops, so it is not shown again on
        // return.
        hideLoadingDialog();
    }

    /**
     * @description: 图片分享弹窗
     */
    protected void showImageShareDialog(final Bitmap bitmap, @NotNull final OnShareImageClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before the window is configured, so the custom layout set on the window
        // afterwards replaces the AlertDialog's own content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.share_dialog_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        /** 分享微信朋友*/
        LinearLayout friendLayout = (LinearLayout) window.findViewById(R.id.ll_weixin_friend);
        /** 分享微信朋友圈*/
        LinearLayout cycleLayout = (LinearLayout) window.findViewById(R.id.ll_weixin_cycle);
        /** 分享QQ朋友*/
        LinearLayout qqLayout = (LinearLayout) window.findViewById(R.id.ll_qq);
        /** 分享微博*/
        LinearLayout sinaLayout = (LinearLayout) window.findViewById(R.id.ll_sina);
        /** 取消按钮*/
        Button cancelBut = (Button) window.findViewById(R.id.but_cancel);
        /** 广告*/
        ImageView adImageView = (ImageView) window.findViewById(R.id.iv_ad);

        // Fires on back press or an outside touch, so the listener is told even when no button was
        // tapped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onClick();
            }
        });

        friendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On the success path the dialog is not dismissed here; only the not-installed
                // branch dismisses it.
                listener.onClick();
                if (isWXAppInstalled()) {
                    shareBitmapWeixin(true, bitmap);//分享本地图片
                } else {
                    ToastCheese(getResources().getString(R.string.share_to_weixin_not_install_weixin));
                    dialog.dismiss();
                }
            }
        });
        cycleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                if (isWXAppInstalled()) {
                    // The timeline needs both an installed client and a client API level at or
                    // above TIMELINE_SUPPORTED_VERSION.
                    if (isSupportTimeLine()) {
                        shareImgToWeixin(bitmap);
                    } else {
                        ToastCheese(getResources().getString(R.string.share_to_weixin_not_support_cycle));
                        dialog.dismiss();
                    }
                } else {
                    ToastCheese(getResources().getString(R.string.share_to_weixin_not_install_weixin));
                    dialog.dismiss();
                }
            }
        });

        /** 处理分享给QQ*/
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is first written to a file named by the current time, because this QQ
                // request carries a local image path rather than the bitmap.
                String imgPath = FileUtil.saveBitmap("WoChu", FormatUtils.nowTime(), bitmap);
                // A local Tencent instance is used here, so mTencent is not set by this path, and
                // onActivityResult forwards results only if the link dialog set mTencent earlier.
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseActivity.this);
                Bundle params = new Bundle();
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath);
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                tencent.shareToQQ(BaseActivity.this, params, new BaseUiListener());
                LogUtils.i("QQ分享");
                listener.onClick();
                dialog.dismiss();
            }
        });

        /** 处理分享到微博*/
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Weibo message uses this bitmap as both image and thumbnail, and takes its
                // text and link from the share fields.
                onWeiboImgLoadComplete(bitmap);
                listener.onClick();
                dialog.dismiss();
            }
        });

        /** 处理点击其他取消*/
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                dialog.dismiss();
            }
        });
        /**广告显示*/
        if (mAdvertisementBean != null && mAdvertisementBean.size() > 0 && adImageView != null) {
            String imageUrl = mAdvertisementBean.get(0).getImageUrl();
            LogUtils.i(imageUrl);
            //判断是否是gif
            if (imageUrl.endsWith(".gif")) {
                Glide.with(this).load(imageUrl).asGif().into(adImageView);
            } else {
                Glide.with(this).load(imageUrl).into(adImageView);
            }
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the ad requires login; the dialog is dismissed in both cases.
                    if (isLogin()) {
                        Intent intent = new Intent(BaseActivity.this, AdAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_url", mAdvertisementBean.get(0).getLinkUrl());
                        bundle.putString("webview_title", getString(R.string.share_send_good_gift));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // isLogin() has already opened the login screen.
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (mAdvertisementBean != null && mAdvertisementBean.size() == 0 && adImageView != null) {
            // Hides the banner slot when the ad list is empty.
            adImageView.setVisibility(View.GONE);
        }
    }

    /** 图片分享回调**/
    interface OnShareImageClickListener {
        void onClick();
    }

    /**
     * 调用微信分享的具体方法。
     */
    private void shareImgToWeixin(Bitmap bitmap) {

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        try {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            // The source bitmap is recycled right after scaling, so the caller must not draw it
            // afterwards.
            bitmap.recycle();
            msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);


            GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
            resp.transaction = buildTransaction("img");
            resp.message = msg;
            api.sendResp(resp);
        } catch (Exception e) {
            ToastCheese("请关闭重试");
        }

    }

    /**
     * These are filled by getBitmapSize and read by getBitmap. sampleSize starts at 1 and is only
     * ever doubled, never reset, so a value grown for one image carries into the next call.
     */
    private int width;
    private int height;
    private int sampleSize = 1;

    /**
     * inJustDecodeBounds makes the decoder read only the header, filling outWidth and outHeight
     * without allocating pixels.
     */
    private void getBitmapSize(Uri uri) {
        InputStream input = null;
        try {
            input = getInputStream(uri);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, opt);

            width = opt.outWidth;
            height = opt.outHeight;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Expects getBitmapSize to have run first for the same URI. For a 4000x3000 image the loop
     * goes from 1 to 2 (2000 > 1024) to 4 (1000 and 750 are within 1024x768), so it decodes at
     * about 1000x750.
     */
    private Bitmap getBitmap(Uri uri) {
        InputStream input = null;
        try {
            input = getInputStream(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            while (width / sampleSize > 1024 || height / sampleSize > 768) {
                sampleSize *= 2;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            Bitmap bitMap = BitmapFactory.decodeStream(input, null, opts);
            return bitMap;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * A file scheme opens the path directly, and any other scheme goes through the
     * ContentResolver. A missing file returns null instead of throwing.
     */
    private InputStream getInputStream(Uri uri) throws IOException {
        try {
            if (uri.getScheme().equals("file")) {
                return new FileInputStream(uri.getPath());
            } else {
                return mContentResolver.openInputStream(uri);
            }
        } catch (FileNotFoundException ex) {

        }
        return null;
    }


    @Override
    public void onResume() {
        // Pairs with onPause: the home watcher restarts and tracking resumes whenever the screen
        // comes back to the front.
        homeWatcher.startWatch();
        TrackAgent.currentEvent().onResume(this);
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Stops the screenshot observer, closes any loading dialog so its window is not left on a
        // finished activity, clears Glide's memory cache and removes this activity from
        // AppManager.
        super.onDestroy();
        // Started in onCreate; no screenshot is watched for once the screen is gone.
        mScreenshotObserver.stop();
        hideLoadingDialog();
        GlideUtil.clearMemory(getApplicationContext());
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Activity界面跳转
     */
    public void intentTo(Context ctx, Class<?> classz) {
        // ctx only names the package for the component; the start itself always runs from this
        // activity.
        Intent intent = new Intent();
        intent.setClass(ctx, classz);
        startActivity(intent);
    }

    /**
     * Toast静态方法
     */
    public void ToastCheese(String msg) {
        ToastUtil.makeText(this, msg).show();
    }

    /**
     * QQ分享回调
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 微博分享实现的方法//////////////////////////////////////////////////
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns here with its result in the intent; doResultIntent dispatches
        // it to the onWbShare callbacks below, which are empty.
        super.onNewIntent(intent);
        mWbShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }

    /**
     * 微信分享实现的方法
     */
    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Minimum client API level, as reported by getWXAppSupportAPI, that isSupportTimeLine accepts
     * for timeline sharing.
     */
    private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * 是否支持分享到朋友圈
     *
     * @return
     */
    public boolean isSupportTimeLine() {
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
            return true;
        }
        return false;
    }


    /////////////////////////////////glide分享图片的回调////////////////////////////
    private void onGLideLoadComplete(Bitmap bitmap) {
        // A null bitmap sends nothing. Both branches amount to shareWeixin(shareToWhere, bitmap).
        if (bitmap == null) {
            return;
        }
        if (shareToWhere) {
            shareWeixin(true, bitmap);
        } else {
            shareWeixin(false, bitmap);
        }
    }

    private void shareWeixin(boolean toWhere, Bitmap bitmap) {
        // Builds a WeChat web-page card from the share fields with a 100x100 thumbnail. true
        // targets the timeline and false a chat session; the title is the same either way.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (toWhere) {
            msg.title = mShareTitle;
        } else {
            msg.title = mShareTitle;
        }


        msg.description = mShareDescription;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        msg.thumbData = PicUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = toWhere ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //分享bitmap到微信
    private void shareBitmapWeixin(boolean toWhere, Bitmap bitmap) {
        // Sends the bitmap itself as an image message with a 100x100 thumbnail; the original is
        // recycled, and any failure shows a retry toast.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        try {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            bitmap.recycle();
            msg.thumbData = PicUtil.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            req.scene = toWhere ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            ToastCheese("请关闭重试");
        }

    }


    public String buildTransaction(final String type) {
        // The type string gets the current millisecond count appended, and null yields only the
        // digits. Two calls with the same type in the same millisecond give equal IDs.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 加载框事件
     */
    public void showLoadingDialog(String message) {
        // The first call builds and shows the dialog. A later call re-shows it only if it has been
        // hidden, so repeated calls never stack dialogs.
        if (dialog == null) {
            dialog = new WCLoadingDialog(this, R.style.WochuLoadingDialog);
            dialog.show();
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Clearing the field makes the next showLoadingDialog build a new dialog bound to this
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * @param shareBitmapUrl      分享的图片URL
     * @param shareTitle          分享标题
     * @param shareUrl            分享链接
     * @param shareDescription    分享描述
     * @description 分享弹窗分享的时候必须传递以上四个参数
     */
    public void showShareDialog(final String shareUrl, final String shareTitle, final String shareDescription, final String shareBitmapUrl) {
        mShareUrl = shareUrl;
        mShareTitle = shareTitle;
        mShareDescription = shareDescription;
        mShareBitmapUrl = shareBitmapUrl;


        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.share_dialog_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        /** 分享微信朋友*/
        LinearLayout friendLayout = (LinearLayout) window.findViewById(R.id.ll_weixin_friend);
        /** 分享微信朋友圈*/
        LinearLayout cycleLayout = (LinearLayout) window.findViewById(R.id.ll_weixin_cycle);
        /** 分享QQ朋友*/
        LinearLayout qqLayout = (LinearLayout) window.findViewById(R.id.ll_qq);
        /** 分享微博*/
        LinearLayout sinaLayout = (LinearLayout) window.findViewById(R.id.ll_sina);
        /** 取消按钮*/
        Button cancelBut = (Button) window.findViewById(R.id.but_cancel);
        /** 广告*/
        ImageView adImageView = (ImageView) window.findViewById(R.id.iv_ad);


        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWXAppInstalled()) {
                    // The target is set before the load starts, and the dialog closes at once.
                    // Only onResourceReady is handled, so if the image fails to load nothing is
                    // shared.
                    shareToWhere = false;
                    dialog.dismiss();
                    Glide.with(BaseActivity.this)
                            .load(shareBitmapUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    onGLideLoadComplete(resource);
                                }
                            });
                } else {
                    ToastCheese(getResources().getString(R.string.share_to_weixin_not_install_weixin));
                    dialog.dismiss();
                }
            }
        });
        cycleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWXAppInstalled()) {
                    if (isSupportTimeLine()) {
                        shareToWhere = true;
                        dialog.dismiss();
                        Glide.with(BaseActivity.this)
                                .load(shareBitmapUrl)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        onGLideLoadComplete(resource);
                                    }
                                });
                    } else {
                        ToastCheese(getResources().getString(R.string.share_to_weixin_not_support_cycle));
                        dialog.dismiss();
                    }
                } else {
                    ToastCheese(getResources().getString(R.string.share_to_weixin_not_install_weixin));
                    dialog.dismiss();
                }
            }
        });

        /** 处理分享给QQ*/
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeping the instance and listener in fields lets onActivityResult pass the QQ
                // result back through Tencent.onActivityResultData.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseActivity.this);
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDescription);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBitmapUrl);
                mBaseUiListener = new BaseUiListener();
                mTencent.shareToQQ(BaseActivity.this, params, mBaseUiListener);
                LogUtils.i("QQ分享");
                dialog.dismiss();
            }
        });

        /** 处理分享到微博*/
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes right away; the Weibo message is sent later, once the share
                // image has loaded.
                shareToWeiBo();
                dialog.dismiss();
            }
        });

        /** 处理点击其他取消*/
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        /**广告显示*/
        if (mAdvertisementBean != null && mAdvertisementBean.size() > 0 && adImageView != null) {
            // Uses the first ad's image and wires the same login-gated click as the image dialog.
            GlideUtil.setImgFromNet(this, mAdvertisementBean.get(0).getImageUrl(), adImageView);
            GlideUtil.setAdImgFromNet(this, mAdvertisementBean.get(0).getImageUrl(), adImageView);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        Intent intent = new Intent(BaseActivity.this, AdAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_url", mAdvertisementBean.get(0).getLinkUrl());
                        bundle.putString("webview_title", getString(R.string.share_send_good_gift));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // isLogin() has already opened the login screen.
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (mAdvertisementBean != null && mAdvertisementBean.size() == 0 && adImageView != null) {
            adImageView.setVisibility(View.GONE);

        }
    }


    private void fetchAdDataFromServer(int adType) {
        // When offline, the else branch shows the only toast.
        if (NetUtils.isConnected(this)) {
            OkHttpClientManager.getAsyn(new ApiClients().getAdvertisement(adType), new OkHttpClientManager.ResultCallback<BaseBeanNew<List<AdvertisementBean>>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onResponse(BaseBeanNew<List<AdvertisementBean>> barNew) {
                    if (barNew.getData() == null) {
                        ToastCheese(barNew.getErrorMessage());
                    } else {
                        if (barNew.getData() != null && barNew.getData().size() > 0) {
                            mAdvertisementBean = barNew.getData();
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }


    private void shareToWeiBo() {
        // Loads mShareBitmapUrl, set by showShareDialog, and builds the Weibo message only when
        // the bitmap is ready.
        Glide.with(this)
                .load(mShareBitmapUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        onWeiboImgLoadComplete(resource);
                    }
                });
    }

    private BaseMediaObject getMediaObject(Bitmap bitmap) {
        // A fresh GUID on each call gives every shared card its own identifier; the title,
        // description and link come from the share fields.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareTitle;
        mediaObject.description = mShareDescription;
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = mShareUrl;
        return mediaObject;
    }

    private void onWeiboImgLoadComplete(Bitmap resource) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj(resource);
        weiboMessage.mediaObject = getMediaObject(resource);

        mWbShareHandler.shareMessage(weiboMessage, true);
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(Bitmap resource) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(resource);
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mShareDescription;
        textObject.title = mShareTitle;
        textObject.actionUrl = mShareUrl;
        return textObject;
    }

    /**
     * 权限设置返回及QQ分享的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from system settings also marks isFromPermission, so onRestart, which follows,
        // skips the background-time check. The login result for request code 3 is not handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is read by onRestart, and getPermission runs again.
        if (requestCode == PermissionUtils.REQUEST_CODE_SETTINGS) {
            isFromPermission = true;
            getPermission();
        }
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);
        }

    }


    /**
     * @description :判断app 是否在前台
     */
    public boolean isAppOnFrontground() {
        // Scans running processes for this package at IMPORTANCE_FOREGROUND. A null process list
        // counts as not in front.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private Handler hanlder = new Handler();


    private boolean isRestart = false;

    /**
     * @description:从后台回到当前界面时，检查在后台停留的时间
     */
    @Override
    protected void onRestart() {
        // Only the top activity checks the background time, and never on a return from the
        // permission settings screen. The flag is reset on every restart so that the next return
        // is checked normally.
        isRestart = AppManager.getAppManager().currentActivity() == this ? true : false;
        if (isRestart && !isFromPermission) {
            recordBackGround(1);
        }
        isFromPermission = false;
        super.onRestart();
    }

    /**
     * @description:后台切换程序到前台，进行计时，如果超过5分钟的，则回到主界面；保存退出程序至后台的时间
     */
    private void recordBackGround(int flag) {
        // Flag 0 stores the current time, and flag 1 compares the stored time with the current one
        // in minutes. For example, six minutes away passes the greater-than-five check and opens
        // the main screen, while exactly five minutes does not. Any other flag does nothing.
        if (flag == 0) {
            SPUtils.put(this, "back_time", "back_time", System.currentTimeMillis());
        } else if (flag == 1) {
            long temp = (Long) SPUtils.get(this, "back_time", "back_time", 0l);
            //以分钟为单位
            long result = TimeUtils.getTimeSpan(System.currentTimeMillis(), temp, 60000);
            if (result > 5) {
                toIndex();
            }
        }
    }

    private void HomeListenner() {
        // Called from onCreate so the watcher exists before onResume starts it; a long press is
        // ignored.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                isHomePressed = true;
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
    }


    protected String getMacAddr() {
        //6.0/7.0调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> ni_list = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface ni : ni_list) {
                    if (!ni.getName().equalsIgnoreCase("wlan0"))
                        continue;
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // The mask turns a signed byte into 0 to 255, so a byte of -1 prints as ff
                        // and not as a sign-extended value. There is no zero padding, so bytes
                        // 0x02 and 0x0A become "2:a".
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }
                    if (res1.length() > 0) {
                        // Drops the trailing colon left by the loop.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } catch (Exception e) {
            }
            return "";
        }
        WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String mac = wInfo.getMacAddress();
        return mac;


    }

    /**
     * Created and started in onCreate and stopped in onDestroy; it reports to onScreenshotTaken.
     */
    private ScreenshotObserver mScreenshotObserver;
    private boolean needRefresh = false;

    @Override
    public void onScreenshotTaken(Uri uri) {

    }


    /**
     * Set by onActivityResult on a return from settings, and read and cleared by onRestart.
     */
    private boolean isFromPermission = false;

    /**
     * Empty hook that onActivityResult calls after a return from the permission settings screen;
     * subclasses supply the actual permission check.
     */
    public void getPermission() {
    }
}
