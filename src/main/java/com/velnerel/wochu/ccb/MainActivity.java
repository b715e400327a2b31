/*
 * Hosts a WebView page and serves as its native bridge for identity checks. The page calls methods
 * on the object registered as ccb_android_js_object, which ask for camera permission, start face
 * liveness or ID and bank card scans, send an encrypted security request, or upload cached ID card
 * photos. Results go back by calling global page functions such as scanIdCardFrontResult,
 * requestFaceInfoResult or errorHandle through loadUrl on the UI thread. Fields carry state
 * between steps, so order matters: a face scan or front ID scan fills photo or cardFace before
 * requestFaceInfo, and card scans fill the image bytes before createPicture.
 */
package com.velnerel.wochu.ccb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ccb.crypto.tp.tool.eSafeLib;
import com.ccb.js.CcbAndroidJsInterface;
import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.brivono.facelib.impl.FacelibInterface;
import com.brivono.facelib.impl.IBank;
import com.brivono.ocrlib.impl.OcrlibInterface;
import com.velnerel.wochu.R;
import com.velnerel.wochu.ccb.Listener.CheckPermissionListener;
import com.velnerel.wochu.ccb.base.OcrlibInterfaceImpl;
import com.velnerel.wochu.ccb.constant.HostAddress;
import com.velnerel.wochu.ccb.controller.MainController;
import com.velnerel.wochu.ccb.entity.BankEntity;
import com.velnerel.wochu.ccb.entity.FileUploadEntity;
import com.velnerel.wochu.ccb.entity.IDCardEntity;
import com.velnerel.wochu.ccb.entity.SecurityReq;
import com.velnerel.wochu.ccb.entity.SecurityReqBody;
import com.velnerel.wochu.ccb.utils.DateUtils;
import com.velnerel.wochu.ccb.utils.DeviceUtils;
import com.velnerel.wochu.ccb.utils.EsafeUtils;
import com.velnerel.wochu.ccb.utils.FileUtils;
import com.velnerel.wochu.ccb.utils.JsonUtils;
import com.velnerel.wochu.ccb.utils.LoadingDialogUtils;

import java.io.File;
import java.util.Calendar;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener{
    private String TAG = "MainActivity";
    /**
     * The single WebView shared by every callback; each loadUrl into the page is posted with
     * runOnUiThread because most callers run off the UI thread.
     */
    private WebView myWebView = null;
    /**
     * When true the page loads from bundled assets instead of the intent URL, and
     * saveIdCardPic2Cache treats its whole argument as the file name instead of JSON.
     */
    private boolean isUseLocal = false;
    CcbAndroidJsInterface ccbAndroidJsInterface;
    Context mContext;
    private TextView mTvTitle;
    /**
     * Permission request codes; the card constants further down reuse 1 to 3 both as permission
     * codes and as activity result codes, so these values must stay distinct from them.
     */
    private static final int READ_PHONE_STATE_CODE = 5;
    private static final int OCR_CAMERA_REQUEST_CODE = 6;
    private static final int FACE_CAMERA_REQUEST_CODE = 7;


    OcrlibInterface ocr;
    FacelibInterface face;
    /**
     * Picture bytes from the last front and back ID card scans; saveIdCardPic2Cache replaces them
     * with compressed copies before writing them to the cache.
     */
    byte[] imageBytesFront;
    byte[] imageBytesBack;
    eSafeLib safe;
    SecurityReq securityReq;
    SecurityReqBody securityReqBody;
    /**
     * Base64 of the first live face image with line breaks removed, set by handleFaceResult and
     * sent in the request body unless FaceType is 1 with a scanned card.
     */
    String photo = "";
    /**
     * Last response text, decrypted payload or error message; the posted UI runnables read the
     * field itself, so they see whatever value it holds when they run.
     */
    String result = "";
    /**
     * Base64 portrait cut from the front of the ID card, sent instead of photo when FaceType is 1.
     */
    String cardFace = "";
    FileUploadEntity fileUploadEntity;
    /**
     * Holds FrontPicPath and BackPicPath of the cached images; an empty string marks a side that
     * had no picture.
     */
    JSONObject jsonPicPath = new JSONObject();
    /**
     * Base name from the File_Nm parameter; uploads append _ZM.jpg for the front and _FM.jpg for
     * the back.
     */
    String fileNm = "";
    /**
     * Refilled from WebView cookies each time a page finishes and passed to the upload request, so
     * uploads carry the page's cookies.
     */
    CookieStore cookieStore = new BasicCookieStore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //人脸认证入口
        face = IBank.getInstance(MainActivity.this);
        // Both engines are kept in fields so the bridge methods, startfaceScan and
        // onActivityResult can reach them later.
        ocr = OcrlibInterfaceImpl.getInstance(MainActivity.this);
        ocr.ocrService("", "YOUR_OCR_SERVICE_KEY");
        // The target URL arrives as the ccb intent extra and is stored in HostAddress.postUrl,
        // which initWebView loads; a missing extra leaves it null.
        String postUrl = getIntent().getStringExtra("ccb");
        HostAddress.postUrl = postUrl;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        mContext = this;
        myWebView = (WebView) findViewById(R.id.webView);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The bridge built from this layout must exist before initWebView runs, because
        // initWebView registers it with the WebView.
        LinearLayout rootLayout = (LinearLayout)findViewById(R.id.mainActivity);
        //设置Android和JS通信的交互
        ccbAndroidJsInterface = new WebAppInterface(mContext.getApplicationContext(), rootLayout, myWebView);

        // The button view gets this activity as click listener, but onClick reacts only to the
        // back view, so taps on this one do nothing here.
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        initWebView();

        // Asked once at start-up under READ_PHONE_STATE_CODE; only the first result is inspected
        // and the listener branch for this code is empty, so the page keeps working whether or not
        // these are granted.
        requestPermission(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE},READ_PHONE_STATE_CODE);
    }

    private void requestPermission(String[] permission,int requestCode){
        ActivityCompat.requestPermissions(this,permission,requestCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the WebView's cookies to persistent storage whenever the activity pauses; below
        // API 21 the legacy sync manager does this, later versions use flush.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
            CookieSyncManager.getInstance().sync();
        }else{
            CookieManager.getInstance().flush();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings websetting = myWebView.getSettings();

        /*WebView开启Javascript支持*/
        websetting.setJavaScriptEnabled(true);
        /*设置默认编码*/
        websetting.setDefaultTextEncodingName("UTF-8");
        /*设置JS是否可以打开新的窗口*/
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        /*设置支持，Html5的缓存*/
        websetting.setDomStorageEnabled(true);
        /*不使用缓存*/
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /*开启支持缩放的功能*/
        websetting.setBuiltInZoomControls(true);
        /*隐藏缩放按钮*/
        websetting.setDisplayZoomControls(false);
        /*设置是否支持缩放*/
        websetting.setSupportZoom(true);

        /*设置默认字体的大小*/
        websetting.setDefaultFontSize(18);

        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websetting.setUseWideViewPort(true);
        // 禁止访问本地文件
        websetting.setAllowFileAccess(false);
        websetting.setAllowFileAccessFromFileURLs(false);
        websetting.setAllowUniversalAccessFromFileURLs(false);

        /*隐藏横向滚动条*/
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setVerticalScrollBarEnabled(true);
        /* WebViewClient 帮助WebView处理各种通知，请求等事件。WebChromeClient  帮助WebView处理Js的对话框，网站图标，网站标题等。*/
        myWebView.setWebViewClient(new WebViewClient() {

            //在加载页面资源时会调用，每一个资源（比如图片）的加载都会调用一次。
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                // Only logs each resource URL; returning the default null response lets the
                // WebView fetch it normally.
                Log.i(TAG,"polling:" +"shouldInterceptRequest request url:"+ request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG,"polling:"+ "onPageFinished request url:"+url);
                super.onPageFinished(view, url);
                // The title bar mirrors the page title after each finished load.
                mTvTitle.setText(view.getTitle());
                // Copies this URL's WebView cookies into cookieStore: the header is split on
                // semicolons and each pair on the first equals sign only, so "a=1; b=x=y" yields
                // a=1 and b=x=y, while a piece without an equals sign is skipped.
                String cookieStr =  CookieManager.getInstance().getCookie(url);
                if(cookieStr != null) {
                    Log.i(TAG + "polling ", cookieStr);
                    String[] temp = cookieStr.split(";");
                    for (String ar1 : temp) {
                        String[] temp1 = ar1.trim().split("=", 2);
                        if (temp1 != null && temp1.length > 1) {
                            BasicClientCookie cookie = new BasicClientCookie(temp1[0], temp1[1]);
                            cookieStore.addCookie(cookie);
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG,"polling:"+ "shouldOverrideUrlLoading request url:"+url);
                // Both overloads return the default, so every navigation stays inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
            @SuppressLint({"ObsoleteSdkInt", "NewApi"})
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG,"polling:"+ "onReceivedSslError");
                // Any certificate error cancels the load, so such a page is never shown.
                handler.cancel();
            }

            //请求资源错误时回调
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(TAG,"polling:"+ "onReceivedError");
                // Load errors are only logged before the default handling.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        /*WebChromeClient辅助 WebView处理Javascript的对话框,网站图标,网站标题以及网页加载进度等。*/
        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        /*设置返回响应的键盘响应事件*/
        myWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false passes every key on, so the back key reaches onKeyDown, which
                // handles page history.
                return false;
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 WebView refuses third-party cookies by default, so they are switched on
            // here for pages that rely on cookies from other hosts.
            CookieManager.getInstance().setAcceptThirdPartyCookies(myWebView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Exposes the bridge to page scripts under this name; only methods marked
        // @JavascriptInterface are callable, and they run on a WebView thread, not the UI thread.
        myWebView.addJavascriptInterface(ccbAndroidJsInterface, "ccb_android_js_object");

        if(isUseLocal){
            myWebView.loadUrl("file:///android_asset/www/index.html");
        }else {
            myWebView.loadUrl(HostAddress.postUrl);
        }
    }

    /**
     * Gate for every camera action: if the permission is already held, onPermissionGranted starts
     * the action for requestCode at once; otherwise onPermissionDeny is told first, the system
     * prompt appears, and onRequestPermissionsResult later routes the answer to the same listener
     * with the same code. Example: scanIdCardFront passes CAMERA with code 1, and once granted the
     * listener calls scanIDCard(1).
     */
    public void initPermissiont(String permission, int requestCode){
        int temp = ContextCompat.checkSelfPermission(this, permission);
        if (temp != PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null){
                permissionListener.onPermissionDeny(requestCode);
            }
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }else{
            if (permissionListener != null){
                permissionListener.onPermissionGranted(requestCode);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key steps through page history first and leaves the activity only when there is
        // nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (R.id.back == v.getId()) {
            finish();
        }
    }

    /**
     * Fills a new securityReq header from the values safe reports, sending a missing IMEI or GPS
     * as an empty string, and hands its JSON to the page's createESafeResult. initSecurityReq also
     * calls it when no header exists yet, so the page receives createESafeResult then as well, and
     * safe is set before sendSecurityReq decrypts with it.
     */
    public void initESafe(){
        safe = EsafeUtils.getESafeLib(mContext);
        securityReq = new SecurityReq();
        securityReq.SYS_CODE = safe.getSYS_CODE();
        securityReq.APP_NAME = safe.getAPP_NAME();
        securityReq.MP_CODE = safe.getMP_CODE();
        securityReq.SEC_VERSION = safe.getVersion();
        securityReq.APP_IMEI =TextUtils.isEmpty(safe.getIMEI()) ? "":safe.getIMEI();
        securityReq.GPS_INFO = TextUtils.isEmpty(safe.getGPS()) ? "":safe.getGPS();

        // Captured in a final local so the UI-thread runnable can read it later.
        final String json = JsonUtils.toJson(securityReq);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                myWebView.loadUrl("javascript:createESafeResult('" + json + "')");
            }
        });
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults decides; every camera request asks for one
        // permission, and the start-up request's other results are ignored. An empty array, which
        // the platform sends when the prompt is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onPermissionGranted(requestCode);
        } else {
            permissionListener.onPermissionDeny(requestCode);
        }
        permissionListener.onPermissionRequestResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts an asynchronous BLINK liveness check whose result arrives in handleFaceResult; an
     * exception while starting is only logged, and the page then hears nothing.
     */
    public void startfaceScan() {
        try {
            face.startLivenessAsync(mContext, "BLINK", new FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]>() {
                @Override
                public void onResult(int i, FacelibInterface.faceInfo[] faceInfos) {
                    handleFaceResult(i, faceInfos);
                }
            });
        } catch (Exception e) {
            Log.i("MainActivity", "Exception:" + e.toString());
        }
    }

    /**
     * errCode 0 means success: the first face image is Base64 encoded into photo with CR and LF
     * removed so it fits a single JSON string, and the page is told through scanFaceResult with an
     * empty picture field while the image waits for requestFaceInfo. Any other code goes to
     * errorHandle with that code.
     */
    private void handleFaceResult(final int errCode, FacelibInterface.faceInfo[] info) {
        Log.i("MainActivity", "handleFaceResult success");
        if (errCode == 0) {
            photo = Base64.encodeToString(info[0].img, Base64.DEFAULT);
            photo = photo.replaceAll("\r|\n", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:scanFaceResult('{\"picture\":\"\"}')");
                }
            });
        } else {
            // run() is called directly on this anonymous Runnable, so it executes at once on the
            // current thread; only the inner runOnUiThread moves loadUrl to the UI thread. The
            // same pattern recurs below.
            new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myWebView.loadUrl("javascript:errorHandle(" + errCode + ",'用户取消操作。')");
                        }
                    });
                }
            }.run();
        }
    }

    /**
     * Plain face request; the null TXCODE selects HostAddress.TXCODE.
     */
    private void initSecurityReq(String params) {
        initSecurityReq(params, null);
    }

    /**
     * Builds both request parts from the page's JSON: the body is parsed first, the header is
     * created through initESafe if missing, then BRANCHID and the transaction code are set, where
     * any non-null TXCODE argument picks TXCODE_ZX02 whatever its value. FaceType defaults to 2;
     * only FaceType 1 with a scanned ID card sends cardFace, every other case sends photo, which
     * stays empty until a face scan succeeds. Example: {"FaceType":1} after a front scan sends the
     * card portrait.
     */
    private void initSecurityReq (String params, String TXCODE) {
        initSecurityReqBody(params);
        if (securityReq == null) {
            initESafe();
        }
        securityReq.BRANCHID = JsonUtils.getString(params, "BRANCHID", "");
        int faceType = JsonUtils.getInt(params, "FaceType", 2);
        if(null != TXCODE){
            securityReq.TXCODE = HostAddress.TXCODE_ZX02;
        }else {
            securityReq.TXCODE = HostAddress.TXCODE;
        }
        if(faceType == 1 && idCardEntity != null) {
            securityReqBody.base64_Ecrp_Txn_Inf = cardFace;
        }else {
            securityReqBody.base64_Ecrp_Txn_Inf = photo;
        }

    }


    /**
     * The body starts as params mapped onto SecurityReqBody, then its time stamp and hardware
     * serial are overwritten with local values, so values the page supplies for them are replaced.
     */
    private void initSecurityReqBody(String params) {
        securityReqBody = JsonUtils.jsonToBean(params, SecurityReqBody.class);

        securityReqBody.SYSTEM_TIME = DateUtils.getCurrentDate(DateUtils.dateFormatTimeStamp);
        securityReqBody.HARDWARESN = DeviceUtils.getDeviceId(mContext);
    }

    /**
     * Posts the header and body prepared by initSecurityReq; each outcome dismisses the loading
     * dialog and reports to the page once.
     */
    private void sendSecurityReq(){
        MainController.getInstance().postSecurity(mContext, this.securityReq, this.securityReqBody, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Polling", "send security failure responString" + error.toString() + msg);
                LoadingDialogUtils.getInstance().dismissLoading();
                new Runnable(){
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:errorHandle("+null+",'网络异常，请稍后尝试。')");
                            }
                        });
                    }
                }.run();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                Log.i("Polling", "xutils post security success." + responseInfo.toString());
                LoadingDialogUtils.getInstance().dismissLoading();
                if(responseInfo == null || TextUtils.isEmpty(responseInfo.result)){
                    new Runnable(){
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myWebView.loadUrl("javascript:errorHandle("+null+",'网络异常，请稍后尝试。')");
                                }
                            });
                        }
                    }.run();
                    return;
                }
                result = responseInfo.result.toString();
                Log.i("解密前Polling", "responString.result ："+ result);
                try {
                    // Res_Rtn_Code "000000" means the reply carries Ret_Enc_Inf, which safe
                    // decrypts for requestFaceInfoResult, an empty string if decryption yields
                    // nothing; any other code sends Res_Rtn_Code and Res_Rtn_Msg to errorHandle. A
                    // body that is not JSON or lacks these keys throws JSONException and ends in
                    // the generic network error.
                    JSONObject jsresult = new JSONObject(responseInfo.result);
                    String Res_Rtn_Code = jsresult.getString("Res_Rtn_Code");
                    if("000000".equals(Res_Rtn_Code)){//成功
                        result = safe.tranDecrypt(jsresult.getString("Ret_Enc_Inf"));
                        result = TextUtils.isEmpty(result) ? "" : result;
                        Log.i("解密后Polling", "responString.result ："+ result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:requestFaceInfoResult('"+ result +"')");
                            }
                        });
                    }else{//失败
                        result = jsresult.getString("Res_Rtn_Msg");
                        final String code = jsresult.getString("Res_Rtn_Code");
                        new Runnable(){
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:errorHandle('"+ code +"','"+result+"')");
                                    }
                                });
                            }
                        }.run();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myWebView.loadUrl("javascript:errorHandle("+null+",'网络异常，请稍后尝试。')");
                        }
                    });
                }
            }

        });
    }


    /**
     * Uploads one cached ID card image: side 1 is the front named fileNm plus _ZM.jpg, side 2 the
     * back with _FM.jpg, so fileNm "A1" gives A1_ZM.jpg and A1_FM.jpg. A successful front upload
     * starts the back upload, and a successful back upload calls createPictureResult, so the page
     * hears success only after both. saveIdCardPic2Cache must fill fileUploadEntity and
     * jsonPicPath first.
     */
    public void uploadFiles(final int side){
        String filePath = "";
        try {
            if(side == 1) {
                filePath = jsonPicPath.getString("FrontPicPath");
                fileUploadEntity.File_Nm = fileNm + "_ZM.jpg";
            }else if(side == 2){
                filePath = jsonPicPath.getString("BackPicPath");
                fileUploadEntity.File_Nm = fileNm + "_FM.jpg";
            }
            // The chain stops here with no message to the page when no front image was cached,
            // even for side 2.
            if(TextUtils.isEmpty(jsonPicPath.getString("FrontPicPath"))) {
                return;
            }
            File file = new File(filePath);
            MainController.getInstance().uploadFiles(cookieStore, file, fileUploadEntity, new RequestCallBack<String>(){

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("Polling", "upload file failure responString" + error.toString() + msg);
                    LoadingDialogUtils.getInstance().dismissLoading();
                    new Runnable(){
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myWebView.loadUrl("javascript:errorHandle("+null+",'网络异常，请稍后尝试。')");
                                }
                            });
                        }
                    }.run();
                }

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    Log.i("Polling", "upload file success responString" + responseInfo.result);
                    LoadingDialogUtils.getInstance().dismissLoading();
                    boolean success = false;
                    if(responseInfo.result != null){
                        // Success needs a JSON body whose SUCCESS field is true; a null body or
                        // missing field counts as failure.
                        success = JsonUtils.getBoolean(responseInfo.result.toString(), "SUCCESS", false);
                    }
                    if(success && 1 == side){
                        // The back upload starts before the front file is deleted; each local file
                        // is removed only after its own upload succeeds, so a failure leaves it in
                        // the cache.
                        uploadFiles(2);
                        try {
                            FileUtils.deleteFile(jsonPicPath.getString("FrontPicPath"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(success && 2 == side){
                        try {
                            FileUtils.deleteFile(jsonPicPath.getString("BackPicPath"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new Runnable(){
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:createPictureResult()");
                                    }
                                });
                            }
                        }.run();
                    }else{
                        new Runnable(){
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:errorHandle("+null+",'上传图片失败，请稍后尝试。')");
                                    }
                                });
                            }
                        }.run();
                    }

                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies the upload metadata from the page's JSON into a fresh entity, replacing any earlier
     * one, with missing keys as empty strings; File_Nm goes into fileNm and becomes the name
     * prefix in uploadFiles.
     */
    private void initFileUpload(String params) {
        fileUploadEntity = new FileUploadEntity();

        fileUploadEntity.USERID = JsonUtils.getString(params, "USERID", "");
        fileUploadEntity.BRANCHID = JsonUtils.getString(params, "BRANCHID", "");
        fileUploadEntity.TXCODE = JsonUtils.getString(params, "TXCODE", "");
        fileUploadEntity.File_Date = JsonUtils.getString(params, "File_Date", "");
        fileUploadEntity.CCB_IBSVersion = JsonUtils.getString(params, "CCB_IBSVersion", "");
        fileUploadEntity.ACTION = JsonUtils.getString(params, "ACTION", "");
        fileNm = JsonUtils.getString(params, "File_Nm", "");
    }


    /**
     * Any side other than 1 is treated as the back; the side picks both the value given to the OCR
     * library and the request code, so onActivityResult knows which side returned.
     */
    private void scanIDCard(int cardSide) {
        Intent intent = new Intent(this, ISCardScanActivity.class);
        int cameraRequestCode = REQUEST_CODE_IDCARD_SIDE_FRONT;
        // 1 为正面，其余为反面
        if (1 == cardSide) {
            cardSide = 1;
            cameraRequestCode = REQUEST_CODE_IDCARD_SIDE_FRONT;
        } else {
            cardSide = 2;
            cameraRequestCode = REQUEST_CODE_IDCARD_SIDE_BACK;
        }
        ocr.startScanIDCardActivity(intent, cardSide, 80);
        startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * Opens the bank card scanner; its result comes back to onActivityResult under
     * REQUEST_CODE_BANK_CARD.
     */
    private void scanBandCard() {
        Intent intent = new Intent(this, com.intsig.ccrengine.ISCardScanActivity.class);
        ocr.startScanBankCardActivity(intent);
        startActivityForResult(intent, REQUEST_CODE_BANK_CARD);
    }
    /**
     * Created on the first scan of either side and then kept, so front and back fields build up in
     * one object and each result sends the whole object to the page.
     */
    private IDCardEntity idCardEntity;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each scan branch passes the result to the OCR library first; when no data comes back the
        // page is not called.
        if(REQUEST_CODE_IDCARD_SIDE_FRONT == requestCode) {
            ocr.ScanIDCardActivityResult(resultCode, data);
            if(idCardEntity == null){
                idCardEntity = new IDCardEntity();
            }
            if(data != null) {
                idCardEntity.cardName = data.getStringExtra("com.brivono.ocrlib.name");
                idCardEntity.cardDate = data.getStringExtra("com.brivono.ocrlib.date");
                if(idCardEntity.cardDate != null) {
                    // The date is parsed with dateFormatYMD3 and split into parts; Calendar.MONTH
                    // counts from 0, hence the plus one, so a March date gives 3 before fillZero.
                    Calendar calendar = DateUtils.strToCalendar(idCardEntity.cardDate, DateUtils.dateFormatYMD3);
                    idCardEntity.cardYear = "" + calendar.get(Calendar.YEAR);
                    idCardEntity.cardMonth = DateUtils.fillZero(calendar.get(Calendar.MONTH) + 1);
                    idCardEntity.cardDay = DateUtils.fillZero(calendar.get(Calendar.DATE));
                }
                idCardEntity.cardSex = data.getStringExtra("com.brivono.ocrlib.sex");
                idCardEntity.cardNation = data.getStringExtra("com.brivono.ocrlib.nation");
                idCardEntity.cardAddress = data.getStringExtra("com.brivono.ocrlib.address");
                idCardEntity.cardID = data.getStringExtra("com.brivono.ocrlib.id");

                // The raw picture stays in imageBytesFront for saveIdCardPic2Cache while cardImage
                // sends a Base64 copy to the page.
                imageBytesFront = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                if (imageBytesFront != null) {
                    BitmapFactory.decodeByteArray(imageBytesFront, 0,
                            imageBytesFront.length);
                    idCardEntity.cardImage = Base64.encodeToString(imageBytesFront, Base64.DEFAULT);
                    idCardEntity.cardImage = idCardEntity.cardImage.replaceAll("\r|\n", "");
                }

                // The card portrait is kept in cardFace for a later requestFaceInfo with FaceType
                // 1.
                byte[] imageBytesCardFace = data.getByteArrayExtra("com.brivono.ocrlib.avatar");
                if (imageBytesCardFace != null) {
                    BitmapFactory.decodeByteArray(imageBytesCardFace, 0,
                            imageBytesCardFace.length);
                    cardFace = Base64.encodeToString(imageBytesCardFace, Base64.DEFAULT);
                    cardFace = cardFace.replaceAll("\r|\n", "");
                }

                new Runnable(){
                    public void run(){
                        final String params = JsonUtils.toJson(idCardEntity);
                        Log.i(TAG, params);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanIdCardFrontResult('" + params + "')");
                            }
                        });
                    }
                }.run();
            }
        }else if(REQUEST_CODE_IDCARD_SIDE_BACK == requestCode) {
            ocr.ScanIDCardActivityResult(resultCode, data);
            if(idCardEntity == null){
                idCardEntity = new IDCardEntity();
            }
            if(data != null) {
                idCardEntity.cardAuthority = data.getStringExtra("com.brivono.ocrlib.authority");
                // Dots are removed from the validity, so "1.2-3.4" becomes "12-34".
                idCardEntity.cardValidity = data.getStringExtra("com.brivono.ocrlib.validity").replace(".", "");

                imageBytesBack = data.getByteArrayExtra("com.brivono.ocrlib.picture");
                if (imageBytesBack != null) {
                    BitmapFactory.decodeByteArray(imageBytesBack, 0,
                            imageBytesBack.length);
                    // cardImage is overwritten with the back picture, so after both scans it holds
                    // the back image while imageBytesFront still holds the front.
                    idCardEntity.cardImage = Base64.encodeToString(imageBytesBack, Base64.DEFAULT);
                    idCardEntity.cardImage = idCardEntity.cardImage.replaceAll("\r|\n", "");
                }


                new Runnable(){
                    public void run(){
                        final String params = JsonUtils.toJson(idCardEntity);
                        Log.i(TAG, params);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanIdCardBackResult('" + params + "')");
                            }
                        });
                    }
                }.run();
            }
        }else if(REQUEST_CODE_BANK_CARD == requestCode){
            if(bankEntity == null) {
                bankEntity = new BankEntity();
            }
            ocr.ScanBankCardActivityResult(resultCode, data);
            if(data != null) {
                // Spaces are removed from the card number, so "1234 5678" becomes "12345678".
                bankEntity.bankcardNumber = data.getStringExtra("com.brivono.ocrlib.number").replace(" ", "");
                bankEntity.bankcardBankName = data.getStringExtra("com.brivono.ocrlib.bankname");
                bankEntity.bankcardBandIdentificationNumber = data.getStringExtra("com.brivono.ocrlib.bankidentificationnumber");
                bankEntity.bankcardCardName = data.getStringExtra("com.brivono.ocrlib.cardname");
                bankEntity.bankcardCardType = data.getStringExtra("com.brivono.ocrlib.cardtype");

                byte[] image = data.getByteArrayExtra("com.brivono.ocrlib.bitmap");
                if(image != null) {
                    BitmapFactory.decodeByteArray(image, 0, image.length);
                }

                new Runnable(){
                    public void run(){
                        final String params = JsonUtils.toJson(bankEntity);
                        Log.i(TAG, params);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanBankCardResult('" + params + "')");
                            }
                        });
                    }
                }.run();
            }
        }else if(requestCode == WEBVIEW_ACTIVITY_CODE){
            // Result of the page opened by openWebView; its PARAMS extra goes to
            // closeWebViewResult.
            final String params = data.getStringExtra("PARAMS");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:closeWebViewResult('" + params + "')");
                }
            });
        }
    }

    /**
     * Called by createPicture. Each side that has bytes is compressed through
     * FileUtils.compressBitmap with 200, and written to the cache as the name plus _ZM or _FM; a
     * side with no bytes records an empty path. The upload entity is then built from the same
     * params and the two-step upload starts with the front. The local fileNm shadows the field,
     * which initFileUpload sets separately from the same File_Nm key.
     */
    public void saveIdCardPic2Cache(String params) {
        String frontPicPath = "";
        String backPicPath = "";
        try {
            String fileNm;

            if (isUseLocal) {
                fileNm = params;
            } else {
                fileNm = JsonUtils.getString(params, "File_Nm", "");
            }
            if (imageBytesFront != null) {
                imageBytesFront = FileUtils.compressBitmap(imageBytesFront, 200);
                frontPicPath = FileUtils.writeImage2Cache(mContext, imageBytesFront, fileNm + "_ZM");
            }
            if (imageBytesBack != null) {
                imageBytesBack = FileUtils.compressBitmap(imageBytesBack, 200);
                backPicPath = FileUtils.writeImage2Cache(mContext, imageBytesBack, fileNm + "_FM");
            }

            jsonPicPath.put("FrontPicPath", frontPicPath);
            jsonPicPath.put("BackPicPath", backPicPath);

            initFileUpload(params);
            uploadFiles(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private BankEntity bankEntity;
    /**
     * Activity result codes; 1 to 3 also serve as permission request codes in initPermissiont and
     * the listener switch.
     */
    public static final int REQUEST_CODE_IDCARD_SIDE_FRONT = 1;//身份证正面
    public static final int REQUEST_CODE_IDCARD_SIDE_BACK = 2;//身份证反面
    public static final int REQUEST_CODE_BANK_CARD = 3;//银行卡
    public static final int WEBVIEW_ACTIVITY_CODE = 4;//webview

    /**
     * The object the page sees; its constructor hands EsafeUtils.eSafeKey, the layout and the
     * WebView to the base bridge class. Its methods run on a WebView thread, so each one that
     * touches the page or window posts to the UI thread.
     */
    public class WebAppInterface extends CcbAndroidJsInterface {
        WebAppInterface(Context mContext, LinearLayout rootLayout, WebView myWebView) {
            super(mContext, EsafeUtils.eSafeKey, rootLayout, myWebView);
        }

        /**
         * 为JavaScript提供显示自定义的提示信息的方法
         *
         * @param toast 提示内容
         */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(MainActivity.this.mContext, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * 为JavaScript提供生成eSafe实例化对象的方法
         */
        @JavascriptInterface
        public void createESafe(String params) {
            // params is ignored; the page gets the result through createESafeResult.
            initESafe();
        }

        /**
         * 为JavaScript提供调用活体的方法
         */
        @JavascriptInterface
        public void scanFace(String... params) {
            // Ignores its arguments; once camera permission is held, startfaceScan runs.
            initPermissiont(Manifest.permission.CAMERA, FACE_CAMERA_REQUEST_CODE);
        }

        /**
         * 为JavaScript提供请求人脸信息的方法
         */
        @JavascriptInterface
        public void requestFaceInfo(String params) {
            // Header and body are rebuilt from params on every call and then posted; the reply
            // returns through requestFaceInfoResult or errorHandle.
            initSecurityReq(params);
            sendSecurityReq();
        }
        /**
         * 为JavaScript提供请求人脸信息的方法
         */
        @JavascriptInterface
        public void requestFaceInfoZX02(String params) {
            // The "02" argument only has to be non-null; it selects TXCODE_ZX02.
            initSecurityReq(params, "02");
            sendSecurityReq();
        }
        /**
         * 传回参数的方法
         */
        @JavascriptInterface
        public void sendParams(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Echoes params to scanFaceResult with " success" appended inside the same
                    // string, so "abc" arrives as 'abc success'.
                    MainActivity.this.myWebView.loadUrl("javascript:scanFaceResult('" + params + " success')");
                }
            });
        }

        /**
         * 为JavaScript提供调用OCR插件得到身份证信息的方法（正面）
         */
        @JavascriptInterface
        public void scanIdCardFront() {
            // Camera permission first; the listener then opens the front scanner with request code
            // 1.
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_IDCARD_SIDE_FRONT);
        }

        /**
         * 为JavaScript提供调用OCR插件得到身份证信息的方法（反面）
         */
        @JavascriptInterface
        public void scanIdCardBack() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_IDCARD_SIDE_BACK);
        }

        /**
         * 为JavaScript提供调用OCR插件得到银行卡卡号信息的方法
         */
        @JavascriptInterface
        public void scanBankCard() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_BANK_CARD);
        }

        /**
         * 为JavaScript提供生成图片的方法
         *
         * @param params 包含图片名称及相关信息（JSON格式）
         */
        @JavascriptInterface
        public void createPicture(String params) {
            // Must follow the card scans, since only bytes already captured are cached and
            // uploaded.
            saveIdCardPic2Cache(params);
        }

        /**
         * 为JavaScript提供打开新的WebView的方法
         */
        @JavascriptInterface
        public void openWebView(String params) {
            Intent intent = new Intent(MainActivity.this.mContext, CcbWebViewActivity.class);
            intent.putExtra("url", params);
            // The new screen receives params as its url extra, and its PARAMS result returns
            // through onActivityResult.
            startActivityForResult(intent, WEBVIEW_ACTIVITY_CODE);
        }

        /**
         * 为JavaScript提供复制到剪切板的方法
         */
        @JavascriptInterface
        public void copyToClipboard(String params) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", params);
            // Places params on the clipboard as plain text labelled "Label", replacing the current
            // clip.
            cmb.setPrimaryClip(clip);
        }

        /**
         * 禁止截屏
         */
        @JavascriptInterface
        public void forBidScreenCap(String params) {
            ((Activity)MainActivity.this.mContext).runOnUiThread(new Runnable() {
                // FLAG_SECURE keeps this window out of screenshots and screen recordings; the
                // window is changed on the UI thread, and params is ignored.
                @Override
                public void run() {
                    ((Activity)MainActivity.this.mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
    }

    /**
     * Maps a granted request code to its action: face scan for FACE_CAMERA_REQUEST_CODE, ID card
     * front or back for 1 and 2, bank card for 3; other codes do nothing. Denials and raw results
     * are ignored, so the page is not told when the camera is refused.
     */
    CheckPermissionListener permissionListener = new CheckPermissionListener() {

        @Override
        public void onPermissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case READ_PHONE_STATE_CODE: {

                }
                break;
                case OCR_CAMERA_REQUEST_CODE: {
                }
                break;
                case FACE_CAMERA_REQUEST_CODE: {
                    startfaceScan();
                }
                break;
                case REQUEST_CODE_IDCARD_SIDE_FRONT: {
                    scanIDCard(1);
                }
                break;
                case REQUEST_CODE_IDCARD_SIDE_BACK: {
                    scanIDCard(2);
                }
                break;
                case REQUEST_CODE_BANK_CARD: {
                    scanBandCard();
                }
            }
        }

        @Override
        public void onPermissionDeny(int requestCode) {

        }
    };

    @Override
    protected void onDestroy() {
        if (myWebView != null) {
            // The WebView is detached from its parent and its child views removed before destroy,
            // so it is out of the layout when its resources are released.
            ViewParent parent = myWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(myWebView);
            }

            myWebView.removeAllViews();
            myWebView.destroy();
        }
        super.onDestroy();
    }

}
