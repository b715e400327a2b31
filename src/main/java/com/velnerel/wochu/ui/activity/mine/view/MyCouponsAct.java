/*
 * Shows the user's coupons under three tabs (unused, used, expired) in a pull-to-refresh scroll
 * view, plus an advertisement image that opens a web page. onCreate sets up the views and
 * listeners and loads type 1. The radio group and the pull-down gesture both call getData, which
 * starts two async requests: the coupon list for one type, and the advertisement. The shared field
 * curType holds the selected tab, and a coupon response is applied only while its type still
 * matches it. linkUrl is filled by the advertisement response and read by the image's click
 * handler.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CouponNewAdapter;
import com.velnerel.wochu.adapter.CouponNewOverDateAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.ad.AdvertisementBean;
import com.velnerel.wochu.beans.coupon.CouponResult;
import com.velnerel.wochu.decorator.MySpaceDecration;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.common.AdAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.List;

import okhttp3.Request;

/**
 * 类描述: 优惠券主界面
 */

public class MyCouponsAct extends BaseActivity {
    @BindView(R.id.rg_order_tab)
    RadioGroup rgOrderTab;
    @BindView(R.id.ptr_coupons)
    PullToRefreshScrollView ptrCoupons;
    @BindView(R.id.rv_coupons)
    NoScrollRecyclerview rvCoupons;
    @BindView(R.id.rb_unused)
    RadioButton rbUnused;
    @BindView(R.id.rb_used)
    RadioButton rbUsed;
    @BindView(R.id.rb_overdate)
    RadioButton rbOverdate;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.anime_ad)
    ImageView animeAd;
    /**
     * 1:未使用 2：已使用 3：已过期
     */

    private int curType = 1;
    /**
     * Created in onCreate before the first getData call, which builds both request URLs through
     * it.
     */
    private ApiClients apiClients;
    /**
     * Holds the link of the first advertisement from the latest ad response. It stays null until a
     * response with data arrives, so a click before then sends a null URL to AdAct.
     */
    private String linkUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupons);
        ButterKnife.bind(this);
        tvTitle.setText("优惠券");
        tvControl.setText("");
        // Only a pull down from the top triggers a refresh.
        ptrCoupons.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // refreshListener is an instance field set during construction, so it is already non-null
        // when onCreate runs.
        ptrCoupons.setOnRefreshListener(refreshListener);
        apiClients = new ApiClients();

        rvCoupons.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCoupons.addItemDecoration(new MySpaceDecration(30, LinearLayoutManager.VERTICAL));

        // This first load matches the default curType of 1, so its response passes the stale-type
        // check.
        getData(1);


        animeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(MyCouponsAct.this, AdAct.class);
                Bundle bundle = new Bundle();
                // The stored link and a fixed title go to AdAct as extras keyed webview_url and
                // webview_title.
                bundle.putString("webview_url", linkUrl);
                bundle.putString("webview_title", getString(R.string.share_send_good_gift));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rgOrderTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // curType is set before getData, so responses still in flight for the previous tab
                // fail the arg != curType check and are dropped.
                switch (checkedId) {
                    case R.id.rb_unused:
                        curType = 1;
                        getData(1);
                        break;
                    case R.id.rb_used:
                        curType = 2;
                        getData(2);
                        break;
                    case R.id.rb_overdate:
                        curType = 3;
                        getData(3);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }


    //加载数据
    private void getData(final int arg) {
        // arg is final so the callbacks can compare it with curType when the response arrives.
        // Each call also re-requests the advertisement, on every tab switch and refresh.
        OkHttpClientManager.getAsyn(apiClients.getCouponNewList(1, arg), new OkHttpClientManager.ResultCallback<BaseBean<CouponResult>>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request only closes the loading dialog, and the list keeps its current
                // adapter.
                hideLoadingDialog();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(BaseBean<CouponResult> response) {
                // The dialog is hidden before the stale check, so a stale response closes it even
                // while a newer request is still pending.
                hideLoadingDialog();
                if (arg != curType) {
                    return;
                }
                // A server-reported error is shown as a toast and leaves the list unchanged; a
                // null data payload is ignored without notice.
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                } else {
                    if (response.getData() != null) {
                        // Responses for a tab that is no longer selected are ignored above. Type 1 uses
                        // CouponNewAdapter; types 2 and 3 both use CouponNewOverDateAdapter.
                        if (curType == 1) {
                            // Every accepted response installs a new adapter, so the list is
                            // rebuilt rather than updated in place.
                            rvCoupons.setAdapter(new CouponNewAdapter(MyCouponsAct.this, response.getData().getItems()));
                        } else {
                            rvCoupons.setAdapter(new CouponNewOverDateAdapter(MyCouponsAct.this, response.getData().getItems()));
                        }
                    }
                }
            }
        });


        // Failures here are ignored, and the ad view keeps its previous state.
        OkHttpClientManager.getAsyn(apiClients.getAdvertisement(1), new OkHttpClientManager.ResultCallback<BaseBeanNew<List<AdvertisementBean>>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBeanNew<List<AdvertisementBean>> response) {
                if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                    //第一步判断是否需要展示
                    animeAd.setVisibility(View.VISIBLE);
                    // Only the first advertisement is used; any further items are ignored.
                    linkUrl = response.getData().get(0).getLinkUrl();
                    // An ad without an image is still made visible, with its link stored for
                    // clicks.
                    if (response.getData().get(0).getImageUrl() != null &&
                            !TextUtils.isEmpty(response.getData().get(0).getImageUrl())) {
                        GlideUtil.setAdImgFromNet(MyCouponsAct.this, response.getData().get(0).getImageUrl(), animeAd);
                    }
                }
            }

        });
    }

    //下拉刷新
    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // When offline, nothing is requested and only a toast is shown.
            if (!NetUtils.isConnected(MyCouponsAct.this)) {
                ToastCheese(getString(R.string.net_no));
            } else {
                getData(curType);
            }
            // This runs right after the request starts, not in a callback, so the pull indicator
            // closes at once while the load continues.
            ptrCoupons.onRefreshComplete();
        }
    };
}
