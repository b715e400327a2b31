/*
 * Hosts the app's main screen. Four bottom-tab fragments share one container, and secondary pages
 * (orders, favourites, profile, about, search, search results) are layered over them. A left
 * sliding menu has rows that mirror these destinations. Navigation goes through the goto methods
 * and showFrag, which share three pieces of state: index (the tab wanted), currentTabIndex (the
 * tab shown) and mCurOtherFrag (the secondary page on top, or null). Destinations that need a
 * login open the login screen instead. On start and resume the screen also uploads device details
 * once, refreshes the cart badge through a Handler and loads the delivery address and time for the
 * home fragment.
 */
package com.velnerel.wochu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.model.PhoneInfos;
import com.velnerel.wochu.ui.fragment.FrgCart;
import com.velnerel.wochu.ui.fragment.FrgMy;
import com.velnerel.wochu.ui.fragment.FrgPageHome;
import com.velnerel.wochu.ui.fragment.FrgSales;
import com.velnerel.wochu.ui.fragment.HomeAboutUsFrag;
import com.velnerel.wochu.ui.fragment.HomeAdFrag;
import com.velnerel.wochu.ui.fragment.HomeCollectFrag;
import com.velnerel.wochu.ui.fragment.HomeDefaultFrag;
import com.velnerel.wochu.ui.fragment.HomeOrderFrag;
import com.velnerel.wochu.ui.fragment.HomeSearchFrag;
import com.velnerel.wochu.ui.fragment.HomeSearchResultFrag;
import com.velnerel.wochu.ui.fragment.HomeUserinfoFrag;
import com.velnerel.wochu.utils.LogUtil;
import com.velnerel.wochu.util.PreferenceHelper;
import com.velnerel.wochu.util.SharedPreferencesUtil;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.slidingmenu.lib.SlidingMenu;
import com.pellevo.wochu.adapter.MenuLeftAdapter;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.db.SearchRecordDao;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.update.UpdateManager;
import com.pellevo.wochu.view.DialogMy;
import com.pellevo.wochu.view.MenuLeftHeader;
import com.pellevo.wochu.view.NoScrollListView;
import com.opensource.zxing.activity.CaptureActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: Main.java <br/>
 * Function: 首页. <br/>
 */
public class Main extends BaseActivity implements FrgCart.onFrgCartListener, HomeDefaultFrag.MenuIgnoredListener, HomeSearchFrag.SearchResultListener, HomeSearchResultFrag.AddCartListener, HomeAdFrag.GotoQuickBuyListener, HomeUserinfoFrag.RefreshUserinfoListener, FrgPageHome.onDataChoosetListener, HomeDefaultFrag.UpdateDateDisplay {
    private static final String TAG = "main";

    /**
     * Row positions in the left menu list, counted without its header. The header sits at -1 and
     * opens the My page, so a click's list position minus one matches these values.
     */
    private static final int MENU_MY = -1;
    private static final int MENU_HOME = 0;
    private static final int MENU_ORDER = 1;
    private static final int MENU_SALE = 2;
    private static final int MENU_CART = 3;
    private static final int MENU_COLLECT = 4;
    private static final int MENU_DISTRIBUTION = 5;
    private static final int MENU_ABOUTUS = 6;

    /**
     * Indices into both mTabs and fragments. Sale comes before cart here, unlike in the MENU_*
     * constants, so moving between the two sets needs an explicit mapping, as in onFragBack.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_SALE = 1;
    private static final int TAB_CART = 2;
    private static final int TAB_MY = 3;
    private SharedPreferencesUtil preferencesUtil;

    // 主界面底部按钮
    private LinearLayout[] mTabs;
    /**
     * Cart badge. Its text doubles as the running count that addCart reads back and increments.
     */
    private TextView tvCartNum;
    private LayoutInflater layoutInflater;
    // 保存单例
    private static Main instance = null;
    // 底部button的index
    private int index;
    // 之前所在的底部index
    private int currentTabIndex;

    /**
     * Main tab fragments in TAB_* order, so fragments[index] and mTabs[index] refer to the same
     * tab.
     */
    private Fragment[] fragments;
    private FrgPageHome frgHome;
    private FrgCart frgCart;
    private FrgSales frgSales;
    private FrgMy frgMy;
    private HomeCollectFrag mCollectFrag;
    private HomeOrderFrag mOrderFrag;
    private HomeAboutUsFrag mAboutUsFrag;
    private HomeUserinfoFrag mUserinfoFrag;
    private HomeSearchFrag mSearchFrag;
    private HomeSearchResultFrag mSearchResultFrag;
    // 当前的其他Frag
    private Fragment mCurOtherFrag;
    private SlidingMenu mSlidingMenu;
    private View mMainTabView;

    private NoScrollListView mLeftListView;
    private MenuLeftHeader mMenuHeader;
    private MenuLeftAdapter mLeftAdapter;
    /**
     * View registered by the home default fragment through addIgnoredView. Navigation methods
     * re-add it to the sliding menu when the home tab is shown and remove it otherwise.
     */
    private View mIgnoredView = null;
    private Handler getCartCountHandler;
    /**
     * Volley queue for the share request. It is created lazily in getWebData, reused afterwards
     * and stopped in onDestroy.
     */
    private RequestQueue mShareQueue;

    /**
     * Application object cast in setContentView. Login state is read from it and passed to the
     * menu header and My fragment.
     */
    private WochuApplication ap;
    /**
     * Phone number passed in by the launching intent under "user_info". It is null when that extra
     * is absent, and it is sent as the mobile number in the device upload.
     */
    private String userPhone;

    /**
     * Destinations accepted by showFrag. The first four select a bottom tab through index; the
     * rest become mCurOtherFrag.
     */
    private enum FragType {
        FRAG_HOME,
        FRAG_CART,
        FRAG_SALE,
        FRAG_MY,
        FRAG_ORDER,
        FRAG_COLLECT,
        FRAG_USERINFO,
        FRAG_ABOUTUS,
        FRAG_SEARCH,
        FRAG_SEARCH_RESULT,
    }

    /**
     * Dispatches on the int extra "type" of a newly delivered intent. 0, which is also the value
     * when the extra is missing, refreshes the menu header's points and login state. 1 goes home,
     * 2 opens all orders, and 3 opens the cart tab after a login check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent, including the call just below, return the new extras instead
        // of the launch intent.
        setIntent(intent);
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                mMenuHeader.updateIntegral();
                mMenuHeader.updateLoginStatus(ap);
                break;
            case 1:
                gotoHome();
                break;
            case 2:
                gotoOrder(0);
                break;
            case 3:
                // This case repeats the cart switch inline. Unlike gotoCart, it does not refresh
                // the cart data; it only selects the menu row, shows the cart fragment and moves
                // the tab highlight.
                if (!ap.isLogin()) {
                    UIHelper.showLogin(this);
                } else {
                    mMainTabView.setVisibility(View.VISIBLE);
                    mLeftAdapter.setSelectIndex(MENU_CART);
                    mLeftAdapter.notifyDataSetChanged();
                    index = TAB_CART;
                    if (mIgnoredView != null) {
                        mSlidingMenu.removeIgnoredView(mIgnoredView);
                    }
                    showFrag(FragType.FRAG_CART);
                    // The old tab is deselected before currentTabIndex is overwritten, while it
                    // still names the old tab.
                    mTabs[currentTabIndex].setSelected(false);
                    mTabs[index].setSelected(true);
                    currentTabIndex = index;
                }
                break;
        }
    }

    /**
     * updateBtnBottomStatus runs first so that a pending tab change is displayed. Only the visible
     * tab (home or cart) is then refreshed, followed by the My page state, the cart badge and the
     * delivery info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBtnBottomStatus();
        if (index == TAB_HOME) {
            updateHome();
        } else if (index == TAB_CART) {
            updateCart();
        }
        updateMy();
        getCartGoodsCount();
        getImmediatelyInfo();//即食数据信息
    }

    /**
     * Writes "onRefresh" on every save, so any recreation from saved state takes the restart
     * branch in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("onRefresh", true);
    }

    /**
     * The body is empty and does not call super, so the framework's default restoration of view
     * state is not run here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSystemBarOpen(true);
        layoutInflater = LayoutInflater.from(this);

        // 刷新回到起始页
        if (null != savedInstanceState && savedInstanceState.getBoolean("onRefresh", false)) {
            // A restored instance finishes itself and starts WelcomeAct, so the app restarts from
            // the welcome screen instead of rebuilding this screen from saved state.
            finish();
            startActivity(new Intent(this, WelcomeAct.class));
        } else {
            // The static instance is set only on a fresh start; getInstance returns null until
            // then.
            instance = this;
            //接收登陆的电话号码
            userPhone = getIntent().getStringExtra("user_info");
            //获取手机信息
            String is_Upload_Infomation = (String) SharedPreferencesUtil.get(getApplicationContext(), "is_Upload_Phone_infomation", "");
            // The flag holds the string "true" after a successful upload, so the device details
            // are sent again only while that stored flag is absent or different.
            if (!is_Upload_Infomation.equals("true")) {
                doUploadPhoneInfo();
            }
        }
    }

    /**
     * 上传手机信息
     */
    private void doUploadPhoneInfo() {
        //传递手机的信息
        Handler phoneInfoUploadHandler = new Handler(new Handler.Callback() {
            // Receives the upload result. what 0 logs the reply and stores the
            // "is_Upload_Phone_infomation" flag. -1 and -2 show the message as a toast and leave
            // the flag unset, so the next fresh start tries again.
            @Override
            public boolean handleMessage(Message msg) {
                boolean flag = true;
                // Messages that arrive after the activity has started finishing are dropped.
                if (this == null || isFinishing()) {
                    return flag;
                } else {
                    switch (msg.what) {
                        case 0:
                            Log.i("手机信息获取成功与否?", msg.obj.toString());
                            SharedPreferencesUtil.put(getApplicationContext(), "is_Upload_Phone_infomation", "true");
                            break;
                        case -1:
                            ToastUtil.simpleToast(getApplicationContext(), msg.obj.toString());
                            break;
                        case -2:
                            ToastUtil.simpleToast(getApplicationContext(), msg.obj.toString());
                            break;
                    }
                    return true;
                }
            }
        });
        //调取上传手机信息的方法
        //手机设备机器号
        String device_number = getDeviceNumber();
        // Both push values come from shared preferences and are empty strings when nothing was
        // stored under their keys.
        String registrationid = getMyRegistrationId();
        String push_token = getJpushToken();
        int system_type = 2;
        String system_version = getSystemVersion();
        String mobile_number = getMobileNumber();
        String resolution = getResolution();
        String brand = getBrand();
        String model = getModel();
        String soft_version = getAppVersionName(this);
        // The collected values are copied into a PhoneInfos and handed to ApiClient with the
        // handler above. That handler was created on this thread, so its callback runs here.
        PhoneInfos phoneInfos = new PhoneInfos();
        phoneInfos.setDevice_number(device_number);
        phoneInfos.setRegistrationid(registrationid);
        phoneInfos.setPush_token(push_token);
        phoneInfos.setSystem_type(system_type);
        phoneInfos.setSystem_version(system_version);
        phoneInfos.setMobile_number(mobile_number);
        phoneInfos.setResolution(resolution);
        phoneInfos.setBrand(brand);
        phoneInfos.setModel(model);
        phoneInfos.setSoft_version(soft_version);
        ApiClient.uploadPhoneInfo(this.getApplicationContext(), phoneInfos, phoneInfoUploadHandler);
    }

    /**
     * Looks up versionName for a fixed package name rather than getPackageName(). A lookup failure
     * is printed, and both that and a null or empty name leave "" as the result.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.velnerel.wochu", 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 手机型号
     *
     * @return
     */
    private String getModel() {
        String model = "";
        model = Build.MODEL;
        return model;
    }

    /**
     * 手机品牌
     *
     * @return
     */
    private String getBrand() {
        String brand = "";
        brand = Build.BRAND;
        return brand;
    }

    /**
     * 分辨率
     *
     * @return
     */
    private String getResolution() {
        // Formats width by height in pixels, for example "1080x1920". The metrics are fetched
        // twice, once per dimension.
        return String.valueOf(getScreenDisplayMetrics().widthPixels) + "x" + getScreenDisplayMetrics().heightPixels;
    }

    /**
     * 手机号
     *
     * @return
     */
    private String getMobileNumber() {
        String mobileNumber = userPhone;
        return mobileNumber;
    }

    /**
     * 获取手机系统版本
     *
     * @return
     */
    private String getSystemVersion() {
        String systemVersion = "";
        systemVersion = Build.VERSION.RELEASE;
        return systemVersion;
    }


    /**
     * 极光推送唯一的设备标识
     *
     * @return
     */
    private String getJpushToken() {
        return (String) SharedPreferencesUtil.get(getApplicationContext(), "udid", "");
    }

    /**
     * 极光推送注册后返回的registration_id
     *
     * @return
     */
    private String getMyRegistrationId() {
        return (String) SharedPreferencesUtil.get(getApplicationContext(), "registrationID", "");
    }

    /**
     * 获取手机参数
     *
     * @return
     */
    public DisplayMetrics getScreenDisplayMetrics() {
        // Fills a fresh DisplayMetrics from the window manager's default display and returns it.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 获取手机IMEI串号
     *
     * @return
     */
    private String getDeviceNumber() {
        // getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
        // telephony.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Returns the instance stored by the last fresh onCreate, or null before one has run.
     */
    public static Main getInstance() {
        return instance;
    }

    /**
     * Besides setting the layout, captures the application object, starts an update check and
     * registers the two broadcast receivers that onDestroy unregisters.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.main);

        ap = (WochuApplication) getApplication();
        //检查版本是否更新
        new UpdateManager().checkAppUpdate(this, false);
        initReceiver();
    }

    @Override
    protected void initView() {
        // The bottom tab bar. Secondary pages hide it, and tab pages and search results show it
        // again.
        mMainTabView = findViewById(R.id.main_tab);
        //初始化侧边栏
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMenu(R.layout.sliding_menu_left);
        //初始化左侧菜单命令
        mLeftListView = (NoScrollListView) findViewById(R.id.list_menu_left);
        // Row order must match the MENU_* constants: home 0, orders 1, sale 2, cart 3, favourites
        // 4, delivery notes 5, about 6.
        List<String> leftList = new ArrayList<String>();
        leftList.add("首页");
        leftList.add("我的订单");
        leftList.add("老便宜");
        leftList.add("购物车");
        leftList.add("收藏夹");
        leftList.add("配送说明");
        leftList.add("关于我们");
        mLeftAdapter = new MenuLeftAdapter(Main.this, leftList);
        mLeftAdapter.setSelectIndex(MENU_HOME);
        mMenuHeader = new MenuLeftHeader(Main.this);
        // The header is added before setAdapter and takes list position 0, which shifts every row
        // down by one.
        mLeftListView.addHeaderView(mMenuHeader);
        mMenuHeader.updateLoginStatus(ap);
        mLeftListView.setAdapter(mLeftAdapter);

        tvCartNum = (TextView) findViewById(R.id.tv_cart_num);

        //初始化主界面底部选项卡
        mTabs = new LinearLayout[4];
        // Slots are filled by TAB_* constant, not in the order the layouts appear.
        mTabs[TAB_HOME] = (LinearLayout) findViewById(R.id.lin_page_home);
        mTabs[TAB_CART] = (LinearLayout) findViewById(R.id.lin_cart);
        mTabs[TAB_SALE] = (LinearLayout) findViewById(R.id.lin_sales);
        mTabs[TAB_MY] = (LinearLayout) findViewById(R.id.lin_my);

        // Home starts highlighted, matching index and currentTabIndex, which start at their
        // default 0 (TAB_HOME).
        mTabs[TAB_HOME].setSelected(true);
        //初始化其他Frag
        mCollectFrag = new HomeCollectFrag();
        mOrderFrag = new HomeOrderFrag();
        mAboutUsFrag = new HomeAboutUsFrag();
        mUserinfoFrag = new HomeUserinfoFrag();
        mSearchFrag = new HomeSearchFrag();
        mSearchResultFrag = new HomeSearchResultFrag();

        //初始化主界面底部Frag
        frgHome = new FrgPageHome();
        frgCart = new FrgCart();
        frgSales = new FrgSales();
        frgMy = new FrgMy();
        // Adding to the cart from the favourites page reports the new total, which is written to
        // both the badge and the cart fragment.
        mCollectFrag.setOnCartAddListener(new HomeCollectFrag.OnCartAddListener() {
            @Override
            public void onCartAdd(int num) {
                // 更新购物车数量
                tvCartNum.setText("" + num);
                frgCart.setCartNum(num);
            }
        });
        // Array order is home, sales, cart, my, matching TAB_HOME through TAB_MY (0 to 3).
        fragments = new Fragment[]{
                frgHome, frgSales, frgCart, frgMy
        };

        // One transaction adds every fragment up front and leaves only home visible, so later
        // switches are mostly hide and show. The search result page shares the tab container; the
        // other secondary pages go into the second container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0])
                .add(R.id.fragment_container, fragments[1]).add(R.id.fragment_container, fragments[2])
                .add(R.id.fragment_container, fragments[3])
                .add(R.id.fragment_container2, mCollectFrag).add(R.id.fragment_container2, mOrderFrag)
                .add(R.id.fragment_container2, mAboutUsFrag).add(R.id.fragment_container2, mUserinfoFrag)
                .add(R.id.fragment_container2, mSearchFrag).add(R.id.fragment_container, mSearchResultFrag)
                .hide(mCollectFrag).hide(mOrderFrag).hide(mAboutUsFrag).hide(mUserinfoFrag)
                .hide(mSearchFrag).hide(mSearchResultFrag)
                .show(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).commit();
        // null means a bottom tab is what the user sees.
        mCurOtherFrag = null;
        // Creates getCartCountHandler, which getCartGoodsCount hands to ApiClient, so it must
        // exist before the first count request in onResume.
        initCartCount();// 初始化购物车数量

        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the menu first, then navigates.
                mSlidingMenu.toggle();
                // The header occupies position 0. position - 1 therefore maps a header click to
                // MENU_MY (-1) and the first row, at position 1, to MENU_HOME (0).
                switch (position - 1) {
                    case MENU_ABOUTUS:
                        gotoAboutUs();
                        break;
                    case MENU_DISTRIBUTION:
                        goToDistribution();
                        break;
                    case MENU_COLLECT:
                        gotoCollect();
                        break;
                    case MENU_MY:
                        gotoMy();
                        break;
                    case MENU_CART:
                        gotoCart();
                        break;
                    case MENU_SALE:
                        gotoSale();
                        break;
                    case MENU_ORDER:
                        gotoOrder(0);
                        break;
                    case MENU_HOME:
                        gotoHome();
                        break;
                }
            }
        });
        // Clicking the header view directly also closes the menu and opens the My page.
        mMenuHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingMenu.toggle();
                gotoMy();
            }
        });

        //获取配送信息
        getImmediatelyInfo();
    }

    /**
     * goToDistribution:跳转到配送说明界面. <br/>
     *
     * @return void
     */
    private void goToDistribution() {
        Intent intent = new Intent(this, DeliveryStateActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the handler that receives the cart count. what 0 carries the count as text; other
     * codes are ignored.
     */
    private void initCartCount() {
        getCartCountHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (this == null || isFinishing()) {
                    return true;
                } else {
                    switch (msg.what) {
                        case 0:
                            // 更新购物车数量
                            tvCartNum.setText("" + StringUtils.toInt(msg.obj.toString(), 0));
                            // StringUtils.toInt is given 0 as its fallback, so a reply that does
                            // not parse shows as 0 in both the badge and the cart fragment.
                            frgCart.setCartNum(StringUtils.toInt(msg.obj.toString(), 0));
                            break;
                    }
                    return true;
                }
            }
        });
    }

    /**
     * 切换底部的frag
     *
     * @param v
     */
    public void onTabClicked(View v) {
        // Sets index to the tapped tab and refreshes that tab only when switching. The fragment
        // swap and the highlight happen in updateBtnBottomStatus at the end. Cart and My need a
        // login and return early without changing index.
        switch (v.getId()) {
            case R.id.lin_page_home:
                index = TAB_HOME;
                frgHome.showHome(FrgPageHome.HomeTab.HOME_DEFALUT);
                // MENU_ORDER - 1 equals MENU_HOME (0), so this selects the home row.
                mLeftAdapter.setSelectIndex(MENU_ORDER - 1);
                mLeftAdapter.notifyDataSetChanged();
                break;
            case R.id.lin_sales:
                index = TAB_SALE;
                if (currentTabIndex != index) {
                    updateSales();
                }
                mLeftAdapter.setSelectIndex(MENU_SALE);
                mLeftAdapter.notifyDataSetChanged();
                break;
            case R.id.lin_cart:
                if (!ap.isLogin()) {
                    UIHelper.showLogin(this);
                    return;
                } else {
                    index = TAB_CART;
                    if (currentTabIndex != index) {
                        updateCart();
                    }
                }

                mLeftAdapter.setSelectIndex(MENU_CART);
                mLeftAdapter.notifyDataSetChanged();
                break;
            case R.id.lin_my:
                if (!ap.isLogin()) {
                    UIHelper.showLogin(this);
                    return;
                } else {
                    index = TAB_MY;
                    if (currentTabIndex != index) {
                        updateMy();
                    }
                }

                mLeftAdapter.setSelectIndex(MENU_MY);
                mLeftAdapter.notifyDataSetChanged();
                break;
        }
        // Tapping the tab already shown while search results are on top closes the results.
        // showFrag(FRAG_HOME) reads index, so it shows fragments[index], the current tab, and the
        // ignored view is re-added when that tab is home.
        if (currentTabIndex == index && mCurOtherFrag == mSearchResultFrag) {
            showFrag(FragType.FRAG_HOME);
            if (mIgnoredView != null && index == TAB_HOME) {
                mSlidingMenu.addIgnoredView(mIgnoredView);
            }
        }
        updateBtnBottomStatus();
    }

    /**
     * Swaps fragments only when index differs from currentTabIndex, so a call from onResume with
     * no pending change does nothing. When switching, it also hides any secondary page and moves
     * the tab highlight.
     */
    private void updateBtnBottomStatus() {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            if (null != mCurOtherFrag) {
                trx.hide(mCurOtherFrag);
                mCurOtherFrag = null;
            }
            trx.hide(fragments[currentTabIndex]);
            // Fragments are added in initView; this check adds the target again only if the
            // manager no longer holds it.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            // commitAllowingStateLoss lets the swap commit even after state was saved. A
            // recreation restarts through onCreate anyway, so the saved fragment state is not
            // relied on.
            trx.show(fragments[index]).commitAllowingStateLoss();

            // ignored SlidingMenu
            if (mIgnoredView != null) {
                // Here the ignored view stays registered only on the home tab.
                if (index == TAB_HOME) {
                    mSlidingMenu.addIgnoredView(mIgnoredView);
                } else {
                    mSlidingMenu.removeIgnoredView(mIgnoredView);
                }
            }
            mTabs[currentTabIndex].setSelected(false);
            // 把当前tab设为选中状态
            mTabs[index].setSelected(true);
            currentTabIndex = index;
        }
    }

    /**
     * Without a login or network the badge is set to "0" and no request is made. A reply to the
     * request arrives in getCartCountHandler.
     */
    private void getCartGoodsCount() {
        if (ap.isLogin() && baseHasNet()) {
            ApiClient.getCartGoodsCount(getCartCountHandler);
        } else {
            tvCartNum.setText("0");
        }
    }

    /**
     * The home fragment refreshes only when the network is available.
     */
    private void updateHome() {
        if (baseHasNet()) {
            frgHome.refresh();
        }
    }

    private void updateSales() {
    }

    /**
     * The cart data is re-fetched only when the network is available.
     */
    private void updateCart() {
        if (baseHasNet()) {
            frgCart.getDateNet();
        }
    }

    /**
     * Lets the My fragment redraw for the current login state; no network check is made.
     */
    private void updateMy() {
        frgMy.checkStatusLogin(ap);
    }

    /**
     * Click handler for the My page controls. The int given to gotoOrder is passed to the order
     * page through setType: 0 for the full list and 1 to 4 for the status entries. The finished
     * label and the evaluating entry both use 4.
     */
    public void onMyListener(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_login_yes:
                gotoUserinfo();
                break;
            case R.id.btn_login:
                intent = new Intent(this, MyLogin.class);
                startActivity(intent);
                break;
            case R.id.btn_register:
                intent = new Intent(this, MyRegister.class);
                startActivity(intent);
                break;
            case R.id.btn_my_collect:
            case R.id.btn_my_img_collect:
                gotoCollect();
                break;
            case R.id.my_order_list:
                gotoOrder(0);
                break;
            case R.id.lin_my_paying:
                gotoOrder(1);
                break;
            case R.id.lin_my_sending:
                gotoOrder(2);
                break;
            case R.id.lin_my_receiving:
                gotoOrder(3);
                break;
            case R.id.tv_order_finish:
            case R.id.lin_my_evaluating:
                gotoOrder(4);
                break;
            case R.id.btn_my_coupon:
                if (!ap.isLogin()) {
                    UIHelper.showLogin(this);
                    return;
                } else {
                    intent = new Intent(this, MyCoupon.class);
                    startActivity(intent);
                }
                break;

            // The credit and points buttons both open MyInter, each behind its own login check.
            case R.id.btn_my_credit:// 我的积分
                if (!ap.isLogin()) {
                    UIHelper.showLogin(this);
                    return;
                } else {
                    intent = new Intent(this, MyInter.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_my_inter:
                if (!ap.isLogin()) {
                    UIHelper.showLogin(this);
                    return;
                } else {
                    intent = new Intent(this, MyInter.class);
                    startActivity(intent);
                }
                break;
            // Loads the share data from the server before the share page is opened.
            case R.id.btn_old_friend_share:
                getWebData();
                break;

            case R.id.btn_delivery_state:
                intent = new Intent(this, DeliveryStateActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_about_us:// 关于我们
                gotoAboutUs();
                break;

            case R.id.aboutus_layout_call:
                callPhone();
                break;

        }

    }

    /**
     * 获得网络数据
     */
    private void getWebData() {
        // Fetches the invite-friend share data and opens MyOldFriendShare with it. One request
        // queue is created on first use and reused. Network errors show a toast, and a
        // JSONException from missing keys is only printed, so in either case nothing opens.
        if (mShareQueue == null) {
            mShareQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = mShareQueue;
        // GET with no request body. Volley delivers both listener callbacks on the main thread.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                RestClient.getApiUrl("UserAppShare/GetShareIndex"), (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtil.i("打印邀请好友json", response.toString());
                    // Expects a "Data" object holding Url, Title and Description. A missing key
                    // throws JSONException, which is caught, so the share page is not opened.
                    JSONObject jsonObject = (JSONObject) response.get("Data");
                    String url = (String) jsonObject.get("Url");
                    String title = (String) jsonObject.get("Title");
                    String description = (String) jsonObject.get("Description");
                    goToNext(url, title, description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.simpleToast(getApplicationContext(), "获取分享信息失败，请稍后重试");
            }
        }) {

            // Each time the request is sent, builds a bearer authorization header from the
            // "user.access_token" property in the application's stored properties.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Properties properties = WochuApplication.getInstance().getProperties();
                String access_token = properties.getProperty("user.access_token");
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", "Bearer " + access_token);
                return headers;
            }
        };
        queue.add(jsObjRequest);
    }

    /**
     * Passes the three share values as bundle extras to MyOldFriendShare.
     */
    private void goToNext(String url, String title, String description) {
        Intent intent = new Intent(Main.this, MyOldFriendShare.class);
        Bundle bundle = new Bundle();
        bundle.putString("invite_friend_title", title);
        bundle.putString("invite_friend_description", description);
        bundle.putString("webview_url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * callPhone:拨打客服电话. <br/>
     *
     * @return void
     */
    private void callPhone() {
        // Shows a confirmation dialog and dials only after the user confirms. ACTION_CALL places
        // the call directly and needs the CALL_PHONE permission; a refused call surfaces as an
        // exception that is logged.
        DialogMy.getInstance(this).withTitle("确认").withDetail("是否拨打客服电话?").withBtnSure("拨打")
                .withListener(new DialogMy.OnDialogListener() {

                    @Override
                    public void ok() {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:4001234567"));
                            startActivity(callIntent);
                        } catch (Exception e) {
                            Log.e("SampleApp", "Failed to invoke call", e);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
    }

    /**
     * Called back by the cart fragment to re-fetch the badge count.
     */
    @Override
    public void onGetCartGoodsCount() {
        getCartGoodsCount();
    }

    /**
     * 打开搜索Frag
     *
     * @param v
     */
    public void onSearch(View v) {
        gotoSearch();
    }

    /**
     * 打开二维码扫描
     *
     * @param v
     */
    public void onScan(View v) {
        // Opens the QR code scanner activity.
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivity(intent);
    }

    /**
     * 所有Frag返回至主界面
     *
     * @param v
     */
    public void onFragBack(View v) {
        // 更改侧滑菜单的状态
        int position = -1;
        // Maps the visible tab back to its menu row because TAB_* and MENU_* orders differ; for
        // example, TAB_CART (2) selects MENU_CART (3).
        switch (currentTabIndex) {
            case TAB_CART:
                position = MENU_CART;
                break;
            case TAB_HOME:
                position = MENU_HOME;
                break;
            case TAB_MY:
                position = MENU_MY;
                break;
            case TAB_SALE:
                position = MENU_SALE;
                break;
        }
        mLeftAdapter.setSelectIndex(position);
        mLeftAdapter.notifyDataSetChanged();

        mMainTabView.setVisibility(View.VISIBLE);

        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (null != mCurOtherFrag) {
            // Backing out of search results returns to the search page rather than to a tab.
            if (mCurOtherFrag == mSearchResultFrag) {
                gotoSearch();
                return;
            } else if (mCurOtherFrag == mSearchFrag) {
                // Leaving search hides the soft keyboard. getCurrentFocus may return null, and the
                // resulting exception is caught and printed.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            trx.hide(mCurOtherFrag);
            mCurOtherFrag = null;
        }

        if (!fragments[currentTabIndex].isAdded()) {
            trx.add(R.id.fragment_container, fragments[currentTabIndex]);
        }

        // Same ignore rule as the tab switch, with 0 being TAB_HOME.
        if (mIgnoredView != null) {
            if (currentTabIndex == 0) {
                mSlidingMenu.addIgnoredView(mIgnoredView);
            } else {
                mSlidingMenu.removeIgnoredView(mIgnoredView);
            }
        }

        trx.show(fragments[currentTabIndex]).commitAllowingStateLoss();
    }

    /**
     * 有商品要加入到购物车后调用.
     * 详情弹出框中，点击后回调
     */
    public void onGotoCart(View v) {
        gotoCart();
    }

    /**
     * 跳转到首页
     */
    public void onGotoHome(View v) {
        gotoHome();
    }

    /**
     * 退出登录
     *
     * @param v
     */
    public void onLogout(View v) {
        // Clears the stored login, zeroes the badge and the cart fragment count, refreshes the
        // menu header and returns home.
        WochuApplication.getInstance().cleanLoginInfo();
        tvCartNum.setText("0");
        frgCart.setCartNum(0);
        mMenuHeader.updateLoginStatus(ap);
        gotoHome();
    }

    /**
     * Needs a login. index is set before showFrag because showFrag reads it to pick the tab
     * fragment; currentTabIndex follows afterwards. The cart data is refreshed only when arriving
     * from another tab.
     */
    private void gotoCart() {
        if (!ap.isLogin()) {
            UIHelper.showLogin(this);
            return;
        }
        mMainTabView.setVisibility(View.VISIBLE);

        mLeftAdapter.setSelectIndex(MENU_CART);
        mLeftAdapter.notifyDataSetChanged();

        index = TAB_CART;
        if (mIgnoredView != null) {
            mSlidingMenu.removeIgnoredView(mIgnoredView);
        }
        if (currentTabIndex != index) {
            updateCart();
        }
        showFrag(FragType.FRAG_CART);
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Needs no login and registers the ignored view with the menu again, because home is the tab
     * it belongs to.
     */
    private void gotoHome() {
        mMainTabView.setVisibility(View.VISIBLE);
        mLeftAdapter.setSelectIndex(MENU_HOME);
        mLeftAdapter.notifyDataSetChanged();
        index = TAB_HOME;
        if (mIgnoredView != null) {
            mSlidingMenu.addIgnoredView(mIgnoredView);
        }

        // Resets the home fragment to its default inner tab before showing it.
        frgHome.showHome(FrgPageHome.HomeTab.HOME_DEFALUT);
        showFrag(FragType.FRAG_HOME);
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Same pattern as gotoHome for the sale tab, without a login check or a data refresh.
     */
    private void gotoSale() {
        mMainTabView.setVisibility(View.VISIBLE);
        mLeftAdapter.setSelectIndex(MENU_SALE);
        mLeftAdapter.notifyDataSetChanged();
        index = TAB_SALE;
        if (mIgnoredView != null) {
            mSlidingMenu.removeIgnoredView(mIgnoredView);
        }
        showFrag(FragType.FRAG_SALE);
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Needs a login. The My page state is refreshed only when arriving from another tab.
     */
    private void gotoMy() {
        if (!ap.isLogin()) {
            UIHelper.showLogin(this);
            return;
        }
        mMainTabView.setVisibility(View.VISIBLE);
        mLeftAdapter.setSelectIndex(MENU_MY);
        mLeftAdapter.notifyDataSetChanged();
        index = TAB_MY;
        if (mIgnoredView != null) {
            mSlidingMenu.removeIgnoredView(mIgnoredView);
        }
        if (currentTabIndex != index) {
            updateMy();
        }
        showFrag(FragType.FRAG_MY);
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Secondary pages leave index and currentTabIndex alone, so onFragBack returns to whichever
     * tab was shown before. The tab bar is made INVISIBLE, which keeps its layout space, and type
     * is set on the order page before it is shown.
     */
    private void gotoOrder(int type) {
        if (!ap.isLogin()) {
            UIHelper.showLogin(this);
            return;
        }
        mLeftAdapter.setSelectIndex(MENU_ORDER);
        mLeftAdapter.notifyDataSetChanged();
        mMainTabView.setVisibility(View.INVISIBLE);
        mOrderFrag.setType(type);
        showFrag(FragType.FRAG_ORDER);
    }

    /**
     * Reloads the favourites data each time before showing the page.
     */
    private void gotoCollect() {
        if (!ap.isLogin()) {
            UIHelper.showLogin(this);
            return;
        }
        mLeftAdapter.setSelectIndex(MENU_COLLECT);
        mLeftAdapter.notifyDataSetChanged();
        mMainTabView.setVisibility(View.INVISIBLE);
        mCollectFrag.refreshData();
        showFrag(FragType.FRAG_COLLECT);
    }

    /**
     * Refreshes the profile data before showing it; the My row stays selected in the menu.
     */
    private void gotoUserinfo() {
        if (!ap.isLogin()) {
            UIHelper.showLogin(this);
            return;
        }
        mLeftAdapter.setSelectIndex(MENU_MY);
        mLeftAdapter.notifyDataSetChanged();
        mMainTabView.setVisibility(View.INVISIBLE);
        mUserinfoFrag.updateData();
        showFrag(FragType.FRAG_USERINFO);
    }

    private void gotoAboutUs() {
        mLeftAdapter.setSelectIndex(MENU_ABOUTUS);
        mLeftAdapter.notifyDataSetChanged();
        mMainTabView.setVisibility(View.INVISIBLE);
        showFrag(FragType.FRAG_ABOUTUS);
    }

    /**
     * -1 lies outside the seven row indices 0 to 6. The search page reloads its data before being
     * shown.
     */
    private void gotoSearch() {
        mLeftAdapter.setSelectIndex(-1);
        mLeftAdapter.notifyDataSetChanged();
        mMainTabView.setVisibility(View.INVISIBLE);
        mSearchFrag.refreshData();
        showFrag(FragType.FRAG_SEARCH);
    }

    private void gotoSearchResult(String content) {
        mLeftAdapter.setSelectIndex(-1);
        mLeftAdapter.notifyDataSetChanged();
        // Unlike the other secondary pages, results keep the tab bar visible.
        mMainTabView.setVisibility(View.VISIBLE);
        mSearchResultFrag.refreshData(content);
        showFrag(FragType.FRAG_SEARCH_RESULT);
    }

    /**
     * Builds one transaction. It hides the current secondary page, then either shows
     * fragments[index] for a tab type (clearing mCurOtherFrag) or sets mCurOtherFrag and shows
     * that page. For tab types, callers must set index first.
     */
    private void showFrag(FragType fragType) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();

        if (null != mCurOtherFrag) {
            trx.hide(mCurOtherFrag);
        }

        switch (fragType) {
            case FRAG_HOME:
            case FRAG_SALE:
            case FRAG_CART:
            case FRAG_MY:
                mCurOtherFrag = null;
                trx.hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]);
                if (!fragments[index].isAdded()) {
                    trx.add(R.id.fragment_container, fragments[index]);
                }

                trx.show(fragments[index]).commitAllowingStateLoss();
                break;
            case FRAG_ORDER:
                mCurOtherFrag = mOrderFrag;
                break;
            case FRAG_COLLECT:
                mCurOtherFrag = mCollectFrag;
                break;
            case FRAG_USERINFO:
                mCurOtherFrag = mUserinfoFrag;
                break;
            case FRAG_ABOUTUS:
                mCurOtherFrag = mAboutUsFrag;
                break;
            case FRAG_SEARCH:
                mCurOtherFrag = mSearchFrag;
                break;
            case FRAG_SEARCH_RESULT:
                mCurOtherFrag = mSearchResultFrag;
                if (mIgnoredView != null) {
                    mSlidingMenu.removeIgnoredView(mIgnoredView);
                }
                // Results live in the tab container, so the home, sale and cart fragments there
                // are hidden while results are shown.
                if (!mCurOtherFrag.isAdded()) {
                    trx.add(R.id.fragment_container, mCurOtherFrag);
                }
                trx.hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
                trx.show(mCurOtherFrag).commitAllowingStateLoss();
                break;
        }
        // The remaining secondary types share this path. Their page goes into the second
        // container, all four tab fragments are hidden, and the ignored view is removed from the
        // menu.
        if (FragType.FRAG_ORDER == fragType || FragType.FRAG_COLLECT == fragType || FragType.FRAG_USERINFO == fragType
                || FragType.FRAG_ABOUTUS == fragType || FragType.FRAG_SEARCH == fragType) {
            if (mIgnoredView != null) {
                mSlidingMenu.removeIgnoredView(mIgnoredView);
            }
            if (!mCurOtherFrag.isAdded()) {
                trx.add(R.id.fragment_container2, mCurOtherFrag);
            }
            trx.hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]);
            trx.show(mCurOtherFrag).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a secondary page, with results stepping back to search. On a tab it asks
        // before quitting; confirming finishes all activities and marks the user as logged out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurOtherFrag != null) {
                if (mCurOtherFrag == mSearchResultFrag) {
                    gotoSearch();
                } else {
                    onFragBack(null);
                }
            } else {
                DialogMy.getInstance(Main.this).withTitle("确认").withDetail("是否退出应用?")
                        .withListener(new DialogMy.OnDialogListener() {

                            @Override
                            public void ok() {
                                AppManager.getAppManager().finishAllActivity();
                                ap.setLogin(false);
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                // Returning true consumes the key while the exit dialog is up.
                return true;
            }
        }
        return false;
    }

    @Override
    public void addIgnoredView(View view) {
        // The view is remembered so that tab switches can add or remove it later.
        mIgnoredView = view;
        mSlidingMenu.addIgnoredView(mIgnoredView);
    }

    @Override
    public void doSearch(View v, String content) {
        // 添加搜索记录
        SearchRecordDao searchDao = new SearchRecordDao(Main.this);
        // The search term is stored with the current time in milliseconds before the results page
        // is shown.
        searchDao.saveSearchRecord(content, System.currentTimeMillis());
        gotoSearchResult(content);
    }

    @Override
    public void addCart() {
        // Increments the badge locally without a server call; for example, "3" becomes 4. Text
        // that does not parse falls back to 0, giving 1.
        int cartNum = StringUtils.toInt(tvCartNum.getText().toString(), 0);
        // 更新购物车数量
        tvCartNum.setText("" + (cartNum + 1));
        frgCart.setCartNum(cartNum + 1);
    }

    // 增加广播接收器
    private void initReceiver() {
        // Both receivers are registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("_refreshIntegral_");
        registerReceiver(mBroadcastReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("_refreshLogin_");
        registerReceiver(mBroadcastReceiver2, filter2);
    }

    /**
     * The "_refreshIntegral_" broadcast refreshes the points shown in the menu header.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("_refreshIntegral_")) {
                Log.e("MAIN", "-------------refresh integral");
                mMenuHeader.updateIntegral();
            }
        }
    };
    /**
     * The "_refreshLogin_" broadcast refreshes the header's login state.
     */
    private BroadcastReceiver mBroadcastReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("_refreshLogin_")) {
                Log.e("MAIN", "-------------refresh login");
                mMenuHeader.updateLoginStatus(ap);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mBroadcastReceiver2 != null) {
            unregisterReceiver(mBroadcastReceiver2);
        }
        if (mShareQueue != null) {
            mShareQueue.stop();
        }
        // After the receivers and the queue are released, ends the whole process with status 0.
        System.exit(0);
    }

    /**
     * The ad fragment's quick-buy request opens the sale tab.
     */
    @Override
    public void gotoQuickBuy() {
        gotoSale();
    }

    /**
     * The profile fragment asks for the menu header's login display to be redrawn.
     */
    @Override
    public void RefreshUserinfo() {
        mMenuHeader.updateLoginStatus(ap);
    }

    /**
     * Request code 1 is the one onActivityResult matches to apply the chosen delivery info.
     */
    @Override
    public void onGetDataChoose() {
        Intent intent = new Intent(this, ImmediatelyInfoChoose.class);
        intent.putExtra("tag", "main");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result with data for request code 1. The choice goes to the home
        // fragment, and a notice dialog says cart items may have changed.
        if (resultCode == RESULT_OK && data != null && 1 == requestCode) {
            String dataInfo = data.getStringExtra("DateInfo");
            String strAddress = data.getStringExtra("AddressName");
            frgHome.setDefultData(strAddress, dataInfo);
            RelativeLayout rl_dialog = (RelativeLayout) layoutInflater.inflate(R.layout.imm_dialog, null);
            final Dialog dialog2 = new AlertDialog.Builder(this).create();
            // The dialog is not cancelable, so its button is the only way to close it.
            dialog2.setCancelable(false);
            // show() runs before the custom view is set because AlertDialog installs its own
            // layout when first shown, which would replace content set earlier.
            dialog2.show();
            dialog2.getWindow().setContentView(rl_dialog);
            ((TextView) rl_dialog.findViewById(R.id.tv_title_credit)).setText("温馨提示");
            ((TextView) rl_dialog.findViewById(R.id.credit_tv_detail)).setText("由于您更改了送达时间或地址，购物车商品有可能发生变化");
            Button btnOK = (Button) rl_dialog.findViewById(R.id.btn_credit_ok);
            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });

        }
    }

    /**
     * getImmediatelyInfo:获取即时配送信息. <br/>
     *
     * @return void
     */
    private void getImmediatelyInfo() {
        //将即食数据清空
        PreferenceHelper.setimmediatelyDate(Main.this, "");
        // A random UUID identifies this device to the delivery lookup; it is created on first use,
        // stored and reused afterwards. The stored date was cleared just before this, so without
        // network or after a failed reply no stale date remains.
        String userUUId;
        if (PreferenceHelper.getUserUUId(Main.this).equals("")) {
            userUUId = UUID.randomUUID().toString();
            PreferenceHelper.setUserUUId(Main.this, userUUId);
        } else {
            userUUId = PreferenceHelper.getUserUUId(Main.this);
        }

        // No request is made without network, and the stored date stays empty.
        if (baseHasNet()) {
            ApiClient.getDefaultImmInfo(userUUId, new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (this == null || isFinishing()) {
                        return true;
                    } else {
                        switch (msg.what) {
                            case 0:
                                try {
                                    // what 0 carries JSON with address, address_id, shipping_time
                                    // and shipping_date in seconds. A missing key throws
                                    // JSONException, which is caught, and the stored date then
                                    // stays empty.
                                    JSONObject json = new JSONObject(msg.obj.toString());
                                    String address = json.getString("address");
                                    int addressId = json.getInt("address_id");
                                    String time = json.getString("shipping_time");
                                    int shippingDateSec = json.getInt("shipping_date");
                                    // Multiplying by 1000L keeps the arithmetic in long; for
                                    // example, 1,500,000,000 seconds becomes 1,500,000,000,000
                                    // milliseconds, which would overflow an int.
                                    long shippingDateMs = shippingDateSec * 1000L;// 秒转换为毫秒
                                    Timestamp t = new Timestamp(shippingDateMs);
                                    // SimpleDateFormat uses the device's default time zone, so the
                                    // stored and displayed day follow local time.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    String strDate = df.format(t);

                                    //存储即食订单数据
                                    PreferenceHelper.setimmediatelyAddressId(Main.this, addressId);
                                    PreferenceHelper.setimmediatelyDate(Main.this, strDate);
                                    PreferenceHelper.setimmediatelyTime(Main.this, time);
                                    PreferenceHelper.setimmediatelyAddressName(Main.this, address);

                                    //更新即时配送信息
                                    frgHome.setDefultData(address, df.format(t) + "\t" + time);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                break;

                            // Both failure codes show the message and reset all four stored
                            // delivery values to 0 or empty.
                            case -1:
                                ToastMessage(msg.obj.toString());
                                PreferenceHelper.setimmediatelyAddressId(Main.this, 0);
                                PreferenceHelper.setimmediatelyDate(Main.this, "");
                                PreferenceHelper.setimmediatelyTime(Main.this, "");
                                PreferenceHelper.setimmediatelyAddressName(Main.this, "");
                                break;
                            case -2:
                                ToastMessage(msg.obj.toString());
                                PreferenceHelper.setimmediatelyAddressId(Main.this, 0);
                                PreferenceHelper.setimmediatelyDate(Main.this, "");
                                PreferenceHelper.setimmediatelyTime(Main.this, "");
                                PreferenceHelper.setimmediatelyAddressName(Main.this, "");

                                break;

                            default:
                                break;
                        }
                        return true;

                    }

                }
            }));
        }
    }

    @Override
    public void updateDateInfo(String address, String timeInfo) {
        // Passes the address and time chosen in the home default fragment through to the home
        // page.
        frgHome.setDefultData(address, timeInfo);
    }

}
