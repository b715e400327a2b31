/*
 * Runs the app's main screen, where a four-tab bottom bar swaps the home, category, cart and
 * personal fragments into one content container and a badge shows the cart item count. On creation
 * it compares the stored version in the "share" preferences with the installed one, may register
 * the device, and may fetch and show a home popup ad. It then routes any jump request that the
 * launching intent carries: type/source extras, ad extras, an MLink deep link or a VIEW scheme
 * URI, each handed to NewPageJumpLogicUtil or to a registered MLink target. Cart badge updates
 * arrive through the EventBus tags "getCartCnt" and "clearCartCnt". Link targets that need login
 * first open MyLoginAct with a request code and continue in onActivityResult.
 */
package com.velnerel.wochu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.meituan.android.walle.WalleChannelReader;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.asyncTask.PutCategoryToDBTask;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.ad.AdvertisementBean;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.beans.login.GetUserCampaignBean;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.goods.view.CategoryNewFragment;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.ui.activity.goods.view.GoodsListAct;
import com.velnerel.wochu.ui.activity.goods.view.OptionalPackageDetailAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.ui.activity.main.ActivitiesAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;
import com.velnerel.wochu.ui.activity.mine.view.CouponNewAct;
import com.velnerel.wochu.ui.activity.mine.view.MyNewFragment;
import com.velnerel.wochu.ui.activity.mine.view.WochuRechargeAct;
import com.velnerel.wochu.ui.fragment.CartFragment;
import com.velnerel.wochu.ui.fragment.IndexFragment;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.PreferenceUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.mw.WMUtils;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.utils.update.UpdateManager;
import com.lorvirex.MLink;
import com.lorvirex.MWConfiguration;
import com.lorvirex.MagicWindowSDK;
import com.lorvirex.mlink.MLinkCallback;
import com.lorvirex.mlink.MLinkIntentBuilder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 新主界面
 */
public class MainAct extends BaseActivity implements OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "MainAct";
    /**
     * The tab fragments are created lazily on their first tab click and then reused, so each tab
     * keeps a single instance for the activity's lifetime.
     */
    private IndexFragment indexFragment;
    private CategoryNewFragment categoryNewFragment;
    private CartFragment cartFragment;
    private MyNewFragment personFragment;

    /**
     * The tab currently marked selected; it is null until the first tab click, and onClick uses it
     * to clear the previous tab so only one tab shows as selected.
     */
    private View selectView;
    private TextView rb_index;
    private TextView rb_category;
    private TextView rb_cart;
    private TextView rb_my;
    /**
     * Badge over the cart tab; getCartCount sets its text and visibility, and clearCartCnt hides
     * it.
     */
    private TextView cartCntTv;

    private FragmentManager mFragmentM;
    /**
     * Rebuilt at the start of every onClick and committed at its end.
     */
    public FragmentTransaction transaction;

    /**
     * Popup ad overlay, made visible by showAd and hidden again when the ad image or the close
     * button is tapped.
     */
    private ViewGroup vg_ad;

    private SharedPreferences sharedPreferences;
    /**
     * True when the stored "version" differs from the installed version; on a fresh install the
     * default "0.0" is compared, so it is true unless the installed version string is exactly
     * "0.0".
     */
    private boolean isFirstRun;
    /**
     * Read from the "versionName" key with an empty default; firstRunInit registers the device
     * only when it is empty or equals the current version.
     */
    private String versionName;
    private String curVersion;
    private ApiClients apiClients;
    /**
     * Launch flag from the intent: 1 makes onCreate and onNewIntent perform the type/source jump
     * and makes firstRunInit fetch the home popup ad; absent means 0.
     */
    private int reactivi;

    /**
     * Request codes passed to MyLoginAct by intentTo; onActivityResult maps each one back to the
     * page the user wanted before logging in.
     */
    private final int FLAG_TO_COUPON = 100;
    private final int FLAG_TO_INVITE = 101;
    private final int FLAG_TO_RECHARGE = 102;

    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        vg_ad = (ViewGroup) findViewById(R.id.vg_ad);
        // Giving the overlay a click listener makes it clickable, so taps on its background are
        // consumed instead of reaching the tab content beneath it.
        vg_ad.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        // Must be computed before firstRunInit writes the new "version", otherwise a version
        // change could never be detected.
        isFirstRun = !Utils.getVersion(this).equals(sharedPreferences.getString("version", "0.0"));
        versionName = sharedPreferences.getString("versionName", "");
        curVersion = Utils.getVersion(this);
        apiClients = new ApiClients();
        // Read before firstRunInit runs, because that method uses it to decide whether to fetch
        // the popup ad.
        reactivi = getIntent().getIntExtra("reactivi", 0);

        if (reactivi == 1) {
            String type = getIntent().getStringExtra("type");
            String source = getIntent().getStringExtra("source");
            if (type != null) {
                // The "type" extra must be a decimal integer string, since Integer.valueOf throws
                // NumberFormatException otherwise; "source" may be null and is passed through as
                // is.
                NewPageJumpLogicUtil mNewPageJumpLogicUtil = new NewPageJumpLogicUtil(MainAct.this, Integer.valueOf(type), source);
                mNewPageJumpLogicUtil.jumpLogic();
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            firstRunInit();
        } else {
            firstRunInit();
        }

        mFragmentM = getSupportFragmentManager();
        // Registers a listener that is notified each time a tab click adds a back stack entry.
        mFragmentM.addOnBackStackChangedListener(onBackStackChangedListener);

        rb_index = (TextView) findViewById(R.id.rb_index);
        rb_category = (TextView) findViewById(R.id.rb_category);
        rb_cart = (TextView) findViewById(R.id.rb_cart);
        rb_my = (TextView) findViewById(R.id.rb_my);
        cartCntTv = (TextView) findViewById(R.id.cart_cnt);

        rb_index.setOnClickListener(this);
        rb_category.setOnClickListener(this);
        rb_cart.setOnClickListener(this);
        rb_my.setOnClickListener(this);

        // For any currentPos other than 4 the home tab is selected by simulating a click, which
        // runs onClick and commits the first fragment transaction; with 4 no tab is selected here.
        int intExtra = getIntent().getIntExtra("currentPos", 0);
        if (intExtra != 4) {
            // 将首页默认选中
            rb_index.performClick();
        }
        Utils.hideSoftInput(this);
        // Registers this activity with EventBus and immediately requests the cart badge count.
        init();

        UpdateManager mUpdateManager = new UpdateManager();
        mUpdateManager.checkAppUpdate(this, false);

        // Sets up deep link routing after the tabs exist, so routes registered there can open
        // pages over the main screen.
        initWM();

        // Handles an ad jump requested by the launching intent's ad extras.
        adJump();

        // Only intents that carry a URI scheme are passed on to handlerScheme.
        if (getIntent().getScheme() != null)
            handlerScheme(getIntent());
    }

    private void firstRunInit() {
        // The editor and activityID are final so the asynchronous ad callback below can reuse them
        // after this method returns.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Id of the last popup shown; a popup is shown only when the server returns a different
        // id, so the same popup appears at most once on this device.
        final String activityID = sharedPreferences.getString("activityID", "");
        // Passed to getHomeAd: 1 on the first launch after a version change, otherwise 2.
        int type = 2;

        if (isFirstRun) {
            type = 1;
            editor.putString("version", Utils.getVersion(this));
            // The new version is committed before any network call, so the next launch is not
            // treated as a first run even if device registration fails.
            editor.commit();
            // Registration runs on a version change only when no versionName was ever stored or
            // the stored one matches the installed version.
            if ("".equals(versionName) || curVersion.equals(versionName)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("appVersion", Utils.getVersion(this));
                    object.put("mobileBrand", Build.BRAND);
                    object.put("mobileMode", Build.MODEL);
                    // Falls back to a fixed string of zeros when getDeviceId returns null;
                    // getDeviceId is called a second time for the real value.
                    object.put("deviceIdentificationCode", Utils.getDeviceId(this) == null ? "000000000000000" : Utils.getDeviceId(this));
                    object.put("osName", "A");
                    // Channel, campaign and keywords come from the channel info that
                    // WalleChannelReader reads from the installed package; when the channel or its
                    // extra info is missing, "wochu" with an empty campaign and empty keywords is
                    // sent.
                    if (WalleChannelReader.getChannel(this) != null && WalleChannelReader.getChannelInfo(this).getExtraInfo() != null) {
                        object.put("channel", WalleChannelReader.getChannel(this));
                        object.put("campaign", WalleChannelReader.getChannelInfo(this).getExtraInfo().get("campaign"));
                        object.put("keywords", WalleChannelReader.getChannelInfo(this).getExtraInfo().get("keywords"));
                    } else {
                        object.put("channel", "wochu");
                        object.put("campaign", "");
                        object.put("keywords", "");
                    }

                    object.put("osVersion", Build.VERSION.RELEASE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
                // Both callbacks are empty, so the result of the registration call has no effect
                // on the app.
                OkHttpClientManager.postAsyn(apiClients.signDevice(), object.toString(), new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(BaseBean<String> response) {
                    }
                });
            }
        }

        if (reactivi == 1) {
            // The popup ad is fetched only when the activity was launched with reactivi 1.
            OkHttpClientManager.getAsyn(apiClients.getHomeAd(type), new OkHttpClientManager.ResultCallback<BaseBeanNew<AdvertisementBean>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(BaseBeanNew<AdvertisementBean> bbn) {
                    if ((bbn != null && bbn.getData() != null)) {
                        // Comparing against the stored id before saving it is what makes a popup
                        // show once; for example, stored "" and returned "a1" shows the ad and
                        // stores "a1", and the next launch with "a1" shows nothing.
                        if (!activityID.equals(bbn.getData().getHomePagePopId())) {
                            editor.putString("activityID", bbn.getData().getHomePagePopId());
                            editor.commit();
                            showAd(bbn.getData().getImageUrl(), bbn.getData().getRedirectingValue(), bbn.getData().getRedirectingType());
                        }
                    }
                }
            });
        }
    }

    /**
     * 广告选项
     */
    void adJump() {
        // Extras default to 0 and null, so the jump runs only when ad_type is at least 1 and
        // ad_source is present.
        int actType = getIntent().getIntExtra("ad_type", 0);
        String actValue = getIntent().getStringExtra("ad_source");
        if (actType >= 1 && actValue != null) {
            NewPageJumpLogicUtil mNewPageJumpLogicUtil = new NewPageJumpLogicUtil(MainAct.this, actType, actValue);
            mNewPageJumpLogicUtil.jumpLogic();
        }
    }

    /**
     * 初始化MW
     */
    void initWM() {
        MWConfiguration magicConfig = new MWConfiguration(MainAct.this);
        // The configuration is built with the SDK's builder-style setters and must be passed to
        // initSDK before any MLink call.
        magicConfig.setDebugModel(true)
                .setPageTrackWithFragment(true)
                .setSharePlatform(0)
                .setMLinkOpen();
        MagicWindowSDK.initSDK(magicConfig);
        // Routes are registered before routing so the incoming link can match a registered key;
        // deferredRouter then handles any link saved for a later launch.
        register();
        if (getIntent().getData() != null)
            MLink.getInstance(this).router(this.getIntent().getData());
        MLink.getInstance(this).deferredRouter();
    }


    /**
     * 初始统计
     *
     * @param map
     */
    public void isMWChannel(Map<String, String> map) {
        // Sets the flag only when the "wc_mw" parameter equals "wochu"; a null map or a missing
        // key leaves it unchanged.
        if (map != null && map.get("wc_mw") != null && map.get("wc_mw").equals("wochu"))
            WMUtils.setMwFlag(getApplicationContext());
    }

    /**
     * 注册各种路由协议
     */
    private void register() {
        // Every route first calls isMWChannel with the link parameters, then opens its target page
        // with those parameters passed along by MLinkIntentBuilder.
        MLink.getInstance(this).register("packageDet", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);

                MLinkIntentBuilder.buildIntent(paramMap, context, OptionalPackageDetailAct.class);
            }
        });

        MLink.getInstance(this).register("app_goods_det", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);

                MLinkIntentBuilder.buildIntent(paramMap, context, GoodsDetActivity.class);
            }
        });

        MLink.getInstance(this).register("app_mycoupon", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);

                // When logged out, the login page opens with FLAG_TO_COUPON, and onActivityResult
                // opens the coupon page after a successful login.
                if (WochuApplication.getInstance().isLogin())
                    intentTo(MainAct.this, CouponNewAct.class);
                else
                    intentTo(MainAct.this, MyLoginAct.class, FLAG_TO_COUPON);
            }
        });

        MLink.getInstance(this).register("app_recharge", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);
                if (WochuApplication.getInstance().isLogin())
                    intentTo(MainAct.this, WochuRechargeAct.class);
                else {
                    intentTo(MainAct.this, MyLoginAct.class, FLAG_TO_RECHARGE);
                }
            }
        });

        MLink.getInstance(this).register("app_goods_search", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);

                MLinkIntentBuilder.buildIntent(paramMap, context, GoodsListAct.class);
            }
        });

        MLink.getInstance(this).register("app_search_goods_tag", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);
                // 主题活动
                MLinkIntentBuilder.buildIntent(paramMap, context, ActivitiesAct.class);
            }
        });

        // Unlike the other routes, the invite page needs share data from the server, so
        // goToInviteFriend fetches it before opening the page.
        MLink.getInstance(this).register("app_invite_friends", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);

                if (WochuApplication.getInstance().isLogin())
                    goToInviteFriend();
                else {
                    intentTo(MainAct.this, MyLoginAct.class, FLAG_TO_INVITE);
                }
            }
        });

        // Any link whose key matches no registered route opens the main screen with the link
        // parameters.
        MLink.getInstance(this).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri linkContent, Context context) {
                isMWChannel(paramMap);
                // 首页
                MLinkIntentBuilder.buildIntent(paramMap, context, MainAct.class);
            }
        });

        //获取用户注册信息
        if (WochuApplication.getInstance().isLogin())
            getUserCampaignInfo();
    }

    /**
     * 获取注册用户的渠道信息
     */
    private void getUserCampaignInfo() {
        // Offline it only shows the no-network toast; no retry is scheduled.
        if (NetUtils.isConnected(this)) {
            OkHttpClientManager.getAsyn(new ApiClients().getcampaigninfo(), new OkHttpClientManager.ResultCallback<BaseBean<GetUserCampaignBean>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<GetUserCampaignBean> response) {
                    // A response flagged with an error is ignored.
                    if (response.isHasError()) {
                        return;
                    }

                    GetUserCampaignBean mGetUserCampaignBean = response.getData();

                    if (mGetUserCampaignBean != null) {
                        // Sets four custom user dimensions on GrowingIO, then tracks a "login"
                        // event that carries the same values plus OS and app version.
                        growingIO.setCS1("user_id", mGetUserCampaignBean.getUserId());
                        growingIO.setCS2("user_pi", mGetUserCampaignBean.getChannel());
                        growingIO.setCS3("user_campaign", mGetUserCampaignBean.getCampaign());
                        growingIO.setCS4("user_keywords", mGetUserCampaignBean.getKeywords());

                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("OS", "Android");
                            obj.put("Version", Utils.getVersion(MainAct.this));
                            obj.put("user_campaign", mGetUserCampaignBean.getCampaign());
                            obj.put("user_id", mGetUserCampaignBean.getUserId());
                            obj.put("user_pi", mGetUserCampaignBean.getChannel());
                            obj.put("user_keywords", mGetUserCampaignBean.getKeywords());
                            growingIO.track("login", obj);//埋点
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * Category list stored by GetCategoryListFromDBSuc and sent to the search results page.
     */
    private List<Category> cateList;

    /**
     * 从本地数据库取得分类的回调
     *
     * @param list
     */
    public void GetCategoryListFromDBSuc(List<Category> list, String searchText1) {
        cateList = list;
        goToSearch(searchText1);
    }

    private void goToSearch(String searchText) {
        Intent intent1 = new Intent(this, GoodsListAct.class);
        // CATEGORY_INTENT 1 and the search_keyword extra are read by GoodsListAct; the list is
        // cast to Serializable, so the List implementation it receives must be serializable.
        intent1.putExtra("CATEGORY_INTENT", 1);
        Bundle bundle = new Bundle();
        bundle.putString("search_keyword", searchText);
        bundle.putSerializable("CATEGORY_LIST", (Serializable) cateList);
        intent1.putExtras(bundle);
        startActivity(intent1);
    }

    /**
     * 跳转到目标页面
     */
    public void intentTo(Context context, Class<?> cls, int requestCode) {
        // Uses startActivityForResult so the result returns to onActivityResult with the same
        // requestCode.
        Intent intent = new Intent();
        intent.setClass(context, cls);
        startActivityForResult(intent, requestCode);
    }

    private void goToInviteFriend() {
        // When offline nothing happens and no message is shown.
        if (NetUtils.isConnected(getApplicationContext())) {
            OkHttpClientManager.getAsyn(new ApiClients().getShareIndex(), new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(BaseBean<GetShareIndexInfo> response) {
                    if (response != null) {
                        // An error response or missing share data leaves the user on the current
                        // screen.
                        if (response.isHasError() || response.getData() == null) {
                            return;
                        }

                        //跳到邀请好友界面
                        Intent intent = new Intent(MainAct.this, InviteFriendAct.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("intent_invite_friend_act", response.getData());
                        // The share data and source 1 travel to InviteFriendAct in one bundle.
                        bd.putInt("source", 1);
                        intent.putExtras(bd);
                        startActivity(intent);
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return is acted on, and login is checked again; for example, a recharge
        // link while logged out opens MyLoginAct with 102, then a successful login returns here
        // and opens WochuRechargeAct.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //优惠券界面回调
                case FLAG_TO_COUPON:
                    if (((WochuApplication) getApplication()).isLogin())
                        intentTo(MainAct.this, CouponNewAct.class);
                    break;

                //邀请好友界面回调
                case FLAG_TO_INVITE:
                    if (((WochuApplication) getApplication()).isLogin()) {
                        goToInviteFriend();
                    }
                    break;

                //我的充值界面回调
                case FLAG_TO_RECHARGE:
                    if (((WochuApplication) getApplication()).isLogin())
                        intentTo(MainAct.this, WochuRechargeAct.class);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // The new intent replaces the stored one so the getIntent calls below read its extras.
        setIntent(intent);
        // A scheme intent is handled only by handlerScheme; the tab switch below is skipped.
        if (intent.getScheme() != null) {
            handlerScheme(intent);
            return;
        }

        Bundle mBundle = intent.getExtras();
        // Without extras there is no jump request and no tab to select, so the current tab stays.
        if (mBundle == null) {
            return;
        }

        reactivi = getIntent().getIntExtra("reactivi", 0);

        // A type/source jump ends handling here, so the tab selection below does not run.
        if (reactivi == 1) {
            String type = getIntent().getStringExtra("type");
            String source = getIntent().getStringExtra("source");
            if (type != null) {
                NewPageJumpLogicUtil mNewPageJumpLogicUtil = new NewPageJumpLogicUtil(MainAct.this, Integer.valueOf(type), source);
                mNewPageJumpLogicUtil.jumpLogic();
                setIntent(intent);
                return;
            }
        }

        if (intent.getData() != null) {
            MLink.getInstance(this).router(intent.getData());
        }
        // Maps currentPos 1 to 4 onto the home, category, cart and personal tabs; a missing or
        // unknown value selects home, and 4 opens the login page instead when logged out.
        switch (mBundle.getInt("currentPos")) {
            case 1:
                rb_index.performClick();
                break;

            case 2:
                rb_category.performClick();
                break;

            case 3:
                rb_cart.performClick();
                break;

            case 4:
                rb_my.performClick();
                break;

            default:
                rb_index.performClick();
                break;
        }
        setIntent(intent);
    }

    private void init() {
        // Registration must come before the post so this activity's own getCartCount subscriber
        // receives it.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(1, "getCartCnt");
    }

    /**
     * 处理 scheme 链接跳转
     *
     * @param intent
     */
    private void handlerScheme(Intent intent) {
        // Only VIEW intents are handled; the link's "type" and "source" query parameters drive the
        // jump.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent mIntent = new Intent();
            mIntent.setClass(MainAct.this, MainAct.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = intent.getData();
            String type = uri.getQueryParameter("type");
            String source = uri.getQueryParameter("source");

            if (type != null) {
                try {
                    NewPageJumpLogicUtil mNewPageJumpLogicUtil = new NewPageJumpLogicUtil(MainAct.this, Integer.valueOf(type), source);
                    mNewPageJumpLogicUtil.jumpLogic();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 ensures the first
     * press always shows it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 1000 ms of the toast exits; a later press shows the toast
            // again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                Toast toast = Toast.makeText(MainAct.this, "再按一次退出程序", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                exitTime = System.currentTimeMillis();
            } else {
                // Exiting finishes all activities tracked by AppManager and clears the stored
                // address choice before ending the process.
                AppManager.getAppManager().finishAllActivity();
                PreferenceUtils.setPrefString(MainAct.this, "key_choice_address", "");
                // 直接退出程序
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                        System.exit(0);
                    }
                }).start();
            }
            // Returning true consumes the back key, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cartCntVisible() {
        // The badge is shown only while a user is logged in.
        if (!WochuApplication.getInstance().isLogin()) {
            cartCntTv.setVisibility(View.GONE);
        } else {
            cartCntTv.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "getCartCnt")
    private void getCartCount(int type) {
        // When logged out the badge is hidden, but the count is still requested by device id, and
        // a non-zero result shows it again.
        if (!WochuApplication.getInstance().isLogin()) {
            cartCntTv.setVisibility(View.GONE);
        }
        ApiClients clients = new ApiClients();
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(clients.getCartCount(Utils.getDeviceId(this)),
                    new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(BaseBean<GetCartGoodsCountModel> response) {
                            if (response == null || response.isHasError()) {
                                return;
                            }

                            if (response != null && response.getData() != null) {
                                // The count is cast to int; for example 0 hides the badge, 5 shows
                                // "5", and 120 shows "···" because anything above 99 is
                                // abbreviated.
                                int count = (int) response.getData().getCount();
                                cartCntTv.setText("" + count);

                                if (count == 0) {
                                    cartCntTv.setVisibility(View.GONE);
                                } else if (count > 99) {
                                    cartCntTv.setText("···");
                                    cartCntTv.setVisibility(View.VISIBLE);
                                } else {
                                    cartCntTv.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        }
    }

    @Subscriber(tag = "clearCartCnt")
    private void clearCartCnt(int type) {
        // Only type 2 hides the badge; other values are ignored.
        if (type == 2) {
            cartCntTv.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A new transaction is begun on every click, even when the clicked tab is already shown.
        transaction = mFragmentM.beginTransaction();

        switch (view.getId()) {
            // 商城
            case R.id.rb_index:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    // The back stack entry is added only when the fragment is first created, so
                    // each tab adds at most one entry.
                    transaction.addToBackStack("index");
                }
                transaction.replace(R.id.content_layout, indexFragment, indexFragment.getClass().getSimpleName());
                // Selection is moved only when a different tab is clicked; the previous tab is
                // cleared first.
                if (selectView != rb_index) {
                    if (selectView != null)
                        selectView.setSelected(false);
                    selectView = rb_index;
                    selectView.setSelected(true);
                }
                break;
            // 分类
            case R.id.rb_category:
                if (categoryNewFragment == null) {
                    categoryNewFragment = new CategoryNewFragment();
                    transaction.addToBackStack("category");
                }

                transaction.replace(R.id.content_layout, categoryNewFragment, categoryNewFragment.getClass().getSimpleName());
                if (selectView != rb_category) {
                    if (selectView != null)
                        selectView.setSelected(false);
                    selectView = rb_category;
                    selectView.setSelected(true);
                }
                TalkingDataAppCpa.onCustEvent3();
                TCAgent.onEvent(getApplicationContext(), "分类");
                break;
            // 购物车
            case R.id.rb_cart:
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                    transaction.addToBackStack("cart");
                }
                transaction.replace(R.id.content_layout, cartFragment, cartFragment.getClass().getSimpleName());
                if (selectView != rb_cart) {
                    if (selectView != null)
                        selectView.setSelected(false);
                    selectView = rb_cart;
                    selectView.setSelected(true);
                }
                break;
            // 我的我购
            case R.id.rb_my:
                // When logged out, the personal tab opens the login page with "myfragment" 1 and
                // returns before committing, so the shown tab and selection stay unchanged.
                if (!WochuApplication.getInstance().isLogin()) {
                    Intent mIntent = new Intent(MainAct.this, MyLoginAct.class);
                    mIntent.putExtra("myfragment", 1);
                    startActivity(mIntent);
                    return;
                }
                TalkingDataAppCpa.onCustEvent4();
                TCAgent.onEvent(getApplicationContext(), "个人中心");

                if (personFragment == null) {
                    personFragment = new MyNewFragment();
                    transaction.addToBackStack("person");
                }

                transaction.replace(R.id.content_layout, personFragment, personFragment.getClass().getSimpleName());
                if (selectView != rb_my) {
                    if (selectView != null)
                        selectView.setSelected(false);
                    selectView = rb_my;
                    selectView.setSelected(true);
                }
                break;
            default:
                break;
        }
        // 允许提交的状态丢失信息
        transaction.commitAllowingStateLoss();
    }

    FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            mFragmentM.getBackStackEntryCount();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // The home fragment's banner is released and EventBus unregistered before super.onDestroy,
        // then the whole process is killed, so destroying this activity ends the app.
        if (indexFragment != null) {
            indexFragment.releaseFlyBanner();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private PutCategoryToDBTask mPutCategoryToDBTask;

    private void GetCategory() {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().GetCategory(), new OkHttpClientManager.ResultCallback<BaseBean<List<Category>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(BaseBean<List<Category>> response) {
                    // The task is created before the check but executed only for a non-empty list,
                    // which it stores in the local database.
                    mPutCategoryToDBTask = new PutCategoryToDBTask(MainAct.this);
                    if(response == null || response.getData() == null || response.getData().size() <= 0){
                        return;
                    }
                    mPutCategoryToDBTask.execute(response.getData());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts 0 under "runOnFront" so subscribers can react when the app returns from the
        // background.
        EventBus.getDefault().post(0, "runOnFront");
    }

    /**
     * 广告
     */
    private void showAd(String picAdUrl, final String picAdLink, final int type) {
        // Listeners are set again on each call, so they always use the latest type and link.
        vg_ad.setVisibility(View.VISIBLE);
        ImageView ad_Pic = (ImageView) findViewById(R.id.ad_pic);
        View iv_close_ad = findViewById(R.id.iv_close_ad);
        ad_Pic.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tapping the ad performs its jump and then hides the overlay.
                NewPageJumpLogicUtil mNewPageJumpLogicUtil = new NewPageJumpLogicUtil(MainAct.this, type, picAdLink);
                mNewPageJumpLogicUtil.jumpLogic();
                vg_ad.setVisibility(View.GONE);
            }
        });
        iv_close_ad.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                vg_ad.setVisibility(View.GONE);
            }
        });
        // Loads the ad image from the URL into the ad view.
        GlideUtil.setImgFromNetGiftOrImage(MainAct.this,picAdUrl,ad_Pic);
    }


    public void backgroundAlpha(float bgAlpha) {
        // The alpha from 0.0 to 1.0 applies to the whole window, so lower values make the entire
        // screen more transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * A field initializer runs while the activity is constructed, before onCreate, so
     * getUserCampaignInfo's callbacks can always use it.
     */
    private GrowingIO growingIO = GrowingIO.getInstance();

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only reports the change to VdsAgent; tab switching is handled in onClick.
        VdsAgent.onCheckedChanged(this, group, checkedId);
    }
}
