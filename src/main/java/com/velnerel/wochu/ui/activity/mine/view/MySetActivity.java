/*
 * Settings screen. Most views are looked up by hand, while tvTest and tvSetPayPw are filled by
 * ButterKnife, so binding in onCreate must come before setListener. One click handler first drops
 * any click within 500 ms of the previous one. It then dispatches the click to logout, navigation
 * to other screens, a dial prompt, fetching the pay-password page address, or a version check. The
 * ButterKnife binding is released in onDestroy.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.update.UpdateDataRootInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.pay.SetPayPwAct;
import com.velnerel.wochu.utils.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Description: [设置界面]
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_control;
    private LinearLayout mLl_back;
    ///////////////////////////////////////////////////////////////////////////
    // the following are view instance necessary to the Activity
    ///////////////////////////////////////////////////////////////////////////
    private Button exit_logout;
    private ImageView return_iv;
    private TextView personal_dta_tv;
    private TextView account_data_tv;
    private TextView be_current_tv;
    private TextView about_wochu_tv;
    private TextView service_tel_tv;
    private String imgUrl, address;
    private String alias, birthday, gender;
    @BindView(R.id.tv_test)
    TextView tvTest;
    private Unbinder mUnbinder;
    /**
     * curMiles and lastTime hold the current and previous click times in milliseconds. Because
     * both start at 0, the first click always passes.
     */
    private long curMiles = 0;
    private long lastTime = 0;
    private TextView version_number_tv;
    private RelativeLayout current_version_rl;//当前版本

    @BindView(R.id.tv_set_pay_pw)
    TextView tvSetPayPw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        // Must run before setListener, because tvSetPayPw is only assigned by this binding and
        // would otherwise still be null.
        mUnbinder = ButterKnife.bind(this);
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.set_tv);
        tv_control = (TextView) findViewById(R.id.tv_control);
        tv_control.setVisibility(View.GONE);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        exit_logout = (Button) findViewById(R.id.exit_logout);
        personal_dta_tv = (TextView) findViewById(R.id.personal_dta_tv);
        account_data_tv = (TextView) findViewById(R.id.account_data_tv);
        be_current_tv = (TextView) findViewById(R.id.be_current_tv);
        service_tel_tv = (TextView) findViewById(R.id.service_tel_tv);
        current_version_rl = (RelativeLayout) findViewById(R.id.current_version_rl);
        // The rl_logout row gets its listener here rather than in setListener.
        findViewById(R.id.rl_logout).setOnClickListener(this);
        version_number_tv = (TextView) findViewById(R.id.version_number_tv);
        // Shows the package versionName with a "V" prefix, so "2.5.1" is shown as "V2.5.1".
        version_number_tv.setText("V" + getVersion());
    }

    public void setListener() {
        exit_logout.setOnClickListener(this);
        be_current_tv.setOnClickListener(this);
        personal_dta_tv.setOnClickListener(this);
        account_data_tv.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        service_tel_tv.setOnClickListener(this);
        current_version_rl.setOnClickListener(this);
        tvSetPayPw.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        boolean flag = true;
        // The timestamps shift on every click, including clicks that are then dropped. For
        // example, clicks at 1000, 1300 and 1700 ms: the second is 300 ms after the first and is
        // dropped, and the third is 400 ms after the second and is dropped too.
        lastTime = curMiles;
        curMiles = System.currentTimeMillis();
        if ((curMiles - lastTime) < 500) {
            flag = false;
        }
        if (!flag) {
            return;
        }
        switch (v.getId()) {
            case R.id.exit_logout:
                // Login info and session cookies are cleared first. isLogin is checked only
                // afterwards to decide which toast to show.
                Util.getMyApplication(this).cleanLoginInfo();
                //清除cookie
                CookieManager cookieManager = CookieManager.getInstance();
                // removeSessionCookie removes session cookies only; persistent cookies stay.
                cookieManager.removeSessionCookie();


                if (!Util.getMyApplication(this).isLogin()) {
                    ToastCheese("退出登录");
                    // Three tagged EventBus posts let subscribers on these tags react to the
                    // logout. toIndex runs whether or not the logout succeeded.
                    EventBus.getDefault().post(1, "exit_account_success");
                    EventBus.getDefault().post(2, "clearCartCnt");
                    EventBus.getDefault().post(3, "clearCartData");
                } else {
                    ToastCheese("退出失败");
                }
                //返回首页
                toIndex();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.personal_dta_tv:
                intentTo(MySetActivity.this, MyPersonalDataAct.class);
                break;
            case R.id.be_current_tv:
                intentTo(MySetActivity.this, MyBeCurrentActivity.class);
                break;
            case R.id.account_data_tv:
                intentTo(MySetActivity.this, MytAccountSecureAct.class);
                break;
            case R.id.service_tel_tv:
                callCustomer();
                break;
            case R.id.rl_logout:
                intentTo(MySetActivity.this, LogoutDescriptionActivity.class);
                break;
            case R.id.tv_set_pay_pw:
                getSpdbHostUrl();
                break;
            case R.id.current_version_rl:
                getUpdateInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取设置支付密码页面的HostUrl地址
     */
    private void getSpdbHostUrl() {
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            // A GET whose `data` is the host address. A null bean is ignored, and an error flag or
            // request failure shows the same retry toast.
            OkHttpClientManager.getAsyn(apiClients.getSpdbPayUrl(), new OkHttpClientManager.ResultCallback<BaseBean<String>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onResponse(BaseBean<String> baseBean) {
                    if (baseBean == null) {
                        return;
                    }
                    if (baseBean.isHasError()) {
                        ToastCheese("获取支付地址失败，请稍后重试");
                        return;
                    }
                    String spdbPayUrl = baseBean.getData();
                    // The host gets a fixed page path and the account appended as the `mobile`
                    // query value, so host "H" becomes "H/h5/pay/verifiCode.html?mobile=" plus the
                    // account.
                    spdbPayUrl = spdbPayUrl + "/h5/pay/verifiCode.html?mobile=" + Util.getMyApplication(MySetActivity.this).getLoginInfo().getAccount();

                    Intent intent = new Intent(MySetActivity.this, SetPayPwAct.class);
                    Bundle bundle = new Bundle();
                    // SetPayPwAct receives the finished address under this key.
                    bundle.putString("intent_set_pay_pw_url", spdbPayUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese("获取支付地址失败，请稍后重试");
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    private void getUpdateInfo() {
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            // onBefore shows the loading dialog and onAfter hides it. Without a network, neither
            // runs and no message is shown.
            OkHttpClientManager.getAsyn(apiClients.getVersion(), new OkHttpClientManager.ResultCallback<BaseBean<UpdateDataRootInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("……");
                }

                @Override
                public void onResponse(BaseBean<UpdateDataRootInfo> baseBean) {
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
        }
    }

    /**
     * Opens MainAct at currentPos 1 on top of this activity without finishing it.
     */
    void toIndex() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), MainAct.class);
        intent.putExtra("currentPos", 1);
        startActivity(intent);
    }

    // 获取当前版本号
    public String getVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            // This resolves to the private getString(String) below, which returns versionName
            // unchanged rather than looking up a resource.
            return getString(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.can_not_find_version_name);
        }
    }

    private void goToNext(String imgUrl, String alias, String birthday, String gender, String getAreaInfo, String getaddress) {
        Intent intent = new Intent(this, MyPersonalDataAct.class);
        Bundle bundle = new Bundle();
        intent.putExtra("imgUrl", imgUrl);

        bundle.putString("alias", alias);
        bundle.putString("birthday", birthday);
        bundle.putString("gender", gender);
        bundle.putString("addressName", getAreaInfo);
        bundle.putString("getaddress", getaddress);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 联系客服电话
     */
    private void callCustomer() {
        WochuDialog wochuDialog = new WochuDialog(this, "提示", "是否拨打客服电话?", "取消", "拨打", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        // Dialog instances are shown through VdsAgent.showDialog, and anything else through its
        // own show().
        if (!(wochuDialog instanceof Dialog)) {
            wochuDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wochuDialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding after super clears the ButterKnife fields and the tv_test click listener.
        mUnbinder.unbind();
    }

    /**
     * A String overload beside Context.getString(int): a String argument lands here and comes back
     * unchanged.
     */
    private String getString(String s) {
        return s;
    }

    /**
     * The tv_test click is wired through the generated binding but currently does nothing.
     */
    @OnClick({R.id.tv_test})
    public void onViewClicked() {

    }
}
