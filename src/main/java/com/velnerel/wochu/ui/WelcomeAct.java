/*
 * Splash entry screen that starts the push, analytics and deep-link SDKs and shows a guide pager
 * on the first launch of a new app version. It then tries to show an ad image with a skip
 * countdown before opening MainAct. Control runs from onCreate through getPermission to loadData,
 * which races a 3-second fallback timer against the ad request. The isLoaded flag records that the
 * ad request has settled, so the timer does not navigate as well. A Handler counts down through
 * message codes 3, 2 and 1; clicks on the ad or on the countdown cancel those messages, and every
 * exit goes through a toMain overload.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevo.wochu.net.ApiClient;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.SpalashAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.bo.AdBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.PermissionUtils;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.lorvirex.MWConfiguration;
import com.lorvirex.MagicWindowSDK;

import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class WelcomeAct extends BaseActivity implements View.OnClickListener {
    private ImageView img_top;
    private TextView tvCountDown;
    private ViewPager spalash;
    private SpalashAdapter adapter;
    /**
     * True when the version stored under "version" differs from the running app version. The "0.0"
     * default makes a fresh install count as a first run.
     */
    private boolean isFirstRun;
    private int height;
    private int width;
    /**
     * Set when the ad request fails or returns a usable picture URL. The fallback timer navigates
     * only while this is still false.
     */
    private boolean isLoaded = false;
    /**
     * Decides whether a successful permission request starts loading at once. It is false on a
     * first run, where tapping the last guide page starts loading instead.
     */
    private boolean isload = false;

    /**
     * The first ad from the response. The click handler reads its type and source.
     */
    AdBO.Ad ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this instance is not the task root and was opened from the launcher (MAIN plus
        // LAUNCHER), it finishes before any setup. VIEW launches skip this check and carry on.
        if (!isTaskRoot()) {
            //如果是从桌面图标 或者分享点击进去的，进入主页后finish，不是从点击进去的，按原有流程走
            if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Intent mainIntent = getIntent();
                if (mainIntent != null) {
                    String action = mainIntent.getAction();
                    if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                        finish();
                        return;
                    }
                }
            }
        }

        setContentView(R.layout.act_welcome);
        // The config request and push setup run on every launch that gets past the check above,
        // before any ad logic.
        ApiClient.getHttpAppConifg(null);
        PushManager.getInstance().initialize(this.getApplicationContext(), null);
        Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
        MWConfiguration config = new MWConfiguration(this);
        //进行相关配置
        config.setDebugModel(true)
                .setPageTrackWithFragment(true)
                .setSharePlatform(0)
                .setMLinkOpen();
        //初始化SDK
        MagicWindowSDK.initSDK(config);
        img_top = (ImageView) findViewById(R.id.img_top);
        tvCountDown = (TextView) findViewById(R.id.tv_count_down);
        spalash = (ViewPager) findViewById(R.id.vp_spalash);

        tvCountDown.setOnClickListener(this);
        img_top.setOnClickListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences(
                "share", MODE_PRIVATE);
        isFirstRun = !Utils.getVersion(this).equals(sharedPreferences.getString("version", "0.0"));
        if (isFirstRun) {
            isload = false;
            getPermission();
            adapter = new SpalashAdapter();
            spalash.setAdapter(adapter);
            adapter.setOnPageCLicklistenner(new SpalashAdapter.OnPageclicklistenner() {
                @Override
                public void onPageClick(int position) {
                    // Only a click on guide page index 2 hides the pager and starts loading;
                    // clicks on other pages do nothing.
                    if (position == 2) {
                        spalash.setVisibility(View.GONE);
                        loadData();
                    }
                }
            });
        } else {
            isload = true;
            getPermission();

        }

    }

    @Override
    public void getPermission() {
        // Only onSuccess is overridden here, and it starts loading only when isload is set.
        new PermissionUtils(this).request("电话和储存", false, new PermissionUtils.OnGetPermissionCallback() {
            @Override
            public void onSuccess() {
                if (isload) {
                    loadData();
                }
            }
        }, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private void loadData() {
        // After 3000 ms, if isLoaded is still false, requests tagged with this activity are
        // cancelled and navigation happens. The ad request is tagged with WelcomeAct.this, which
        // is the tag cancelTag matches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isLoaded) {
                    OkHttpClientManager.cancelTag(WelcomeAct.this);
                    toMain();
                }
            }
        }, 3000);
        getAd(this);
        growingId();
    }


    void growingId() {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject attributes = new JSONObject();
        // Records the logged-in user's guid as the user_id attribute.
        growingIO.setCS1("user_id",  Util.getMyApplication(this).getLoginInfo().getGuid());

    }

    public void getAd(Context mContext) {
        ApiClients clients = new ApiClients();
        OkHttpClientManager.getAsyn(clients.getAd("1"), new OkHttpClientManager.ResultCallback<BaseBean<List<AdBO.Ad>>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed request counts as settled, so the fallback timer will not navigate a
                // second time.
                isLoaded = true;
                toMain();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(BaseBean<List<AdBO.Ad>> response) {
                if (response != null && response.getData() != null) {
                    // A null or empty response returns without setting isLoaded, which leaves
                    // navigation to the 3-second fallback.
                    if (response.getData().size() == 0) {
                        return;
                    }
                } else {
                    return;
                }
                ad = response.getData().get(0);
                // Only an ad with a non-empty picUrl stops the fallback. An ad without a picture
                // leaves isLoaded false.
                if (ad != null && ad.picUrl != null && !ad.picUrl.equals("")) {
                    isLoaded = true;
                    img_top.setVisibility(View.VISIBLE);
                    GlideUtil.setImgFromNet(WelcomeAct.this, ad.picUrl, new GlideDrawableImageViewTarget(img_top) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            // About 10 ms after the image is drawn, the countdown starts at 3.
                            // Message 3 arrives a second later and shows 2, message 2 shows 1, and
                            // message 1 calls toMain, about three seconds in total.
                            img_top.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.removeMessages(0);
                                    handler.sendEmptyMessageDelayed(3, 1000);
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    img_top.setVisibility(View.VISIBLE);
                                    tvCountDown.setText("跳过 3s");
                                }
                            }, 10);

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed image load navigates at once. isLoaded is already true, so
                            // the timer will not navigate as well.
                            toMain();

                        }


                    });
                }
            }

        }, WelcomeAct.this);
    }


    /**
     * Chooses extras by launch action. A null action starts MainAct plainly. VIEW adds NEW_TASK
     * and copies the type and source query parameters from the data URI. MAIN starts plainly. Any
     * other action does nothing. Each path that starts MainAct sets reactivi to 1.
     */
    private void toMain() {
        Intent intent = getIntent();
        if (intent.getAction() == null) {
            Intent intentToMain = new Intent(this, MainAct.class);
            intentToMain.putExtra("reactivi", 1);
            startActivity(intentToMain);
            finish();
        }
        // For a null action both equals checks below are false, so only the block above starts
        // MainAct.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent intentToMain = new Intent();
            intentToMain.setClass(WelcomeAct.this, MainAct.class);
            intentToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = intent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("type");
                String source = uri.getQueryParameter("source");
                intentToMain.putExtra("reactivi", 1);
                intentToMain.putExtra("type", type);
                intentToMain.putExtra("source", source);
            }
            startActivity(intentToMain);
            finish();
        } else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            Intent intentToMain = new Intent(this, MainAct.class);
            intentToMain.putExtra("reactivi", 1);
            startActivity(intentToMain);
            finish();
        }
    }

    /**
     * Used when the ad is clicked. It passes the ad's type and source instead of deep-link
     * parameters.
     */
    private void toMain(int type, String value) {
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("ad_type", type);
        intent.putExtra("ad_source", value);
        intent.putExtra("reactivi", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // statistic page
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onStop() {
        // Detaches the drawable's callback and clears the image and background, so the view stops
        // holding the ad drawable.
        releaseImageView(img_top);
        super.onStop();
    }

    void releaseImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (null != drawable)
            drawable.setCallback(null);
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_top:
                removeMessage();
                // An ad with a non-empty source opens MainAct with the ad target; otherwise
                // navigation follows the launch action.
                if (ad != null && ad.source != null && !ad.source.equals("")) {
                    toMain(ad.type, ad.source);
                } else {
                    toMain();
                }

                break;
            case R.id.tv_count_down:
                // Stops the countdown first, so a queued message cannot call toMain again after
                // the skip.
                removeMessage();
                toMain();
                break;
        }
    }

    void removeMessage() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }

    /**
     * Codes 3 and 2 update the label and queue the next code one second later. Codes 1 and 0
     * navigate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toMain();
                    break;
                case 1:
                    toMain();
                    break;
                case 2:
                    handler.sendEmptyMessageDelayed(1, 1000);
                    tvCountDown.setText("跳过 1s");
                    break;
                case 3:
                    handler.sendEmptyMessageDelayed(2, 1000);
                    tvCountDown.setText("跳过 2s");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the image request and removes every pending message and runnable, including the
        // fallback timer, so nothing navigates after destruction.
        if (img_top != null) Glide.clear(img_top);
        handler.removeCallbacksAndMessages(null);
    }

}
