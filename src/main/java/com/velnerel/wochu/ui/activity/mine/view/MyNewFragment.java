/*
 * Builds the personal-center screen: it inflates and caches one root view, binds its widgets, and
 * on every resume asks the server for the account summary and for a banner ad, then fills in the
 * balance, coupon count, masked phone number, avatar and order badges. Pull-to-refresh repeats
 * only the summary request. Taps are routed through one click handler to other activities, and two
 * of them (after-sale and group buying) first make a request whose answer picks the destination.
 * The cached root view, two ButterKnife unbinders and the loaded ad list are shared between the
 * lifecycle methods, the network callbacks and the click handler.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.ad.AdvertisementBean;
import com.velnerel.wochu.beans.after.RestoreGoodsInfo;
import com.velnerel.wochu.beans.group.MemberIdInfo;
import com.velnerel.wochu.beans.percen.GetIndicidualModel;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.AddListAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopListAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopShowAct;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.help.MyHelpCenterAct;
import com.velnerel.wochu.ui.common.AdAct;
import com.velnerel.wochu.ui.dialog.CustomerServiceDialog;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.math.MathUtils;

import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 个人用户中心一级界面
 */
public class MyNewFragment extends BaseFragment {

    @BindView(R.id.circular_head)
    ImageView circularHead;
    @BindView(R.id.ll_person_info)
    LinearLayout llPersonInfo;
    @BindView(R.id.unpay)
    ImageView unpay;
    @BindView(R.id.tv_payment_due)
    TextView tvPaymentDue;
    @BindView(R.id.lin_my_paying)
    LinearLayout linMyPaying;
    @BindView(R.id.send)
    ImageView send;
    @BindView(R.id.tv_tobe_shipped)
    TextView tvTobeShipped;
    @BindView(R.id.lin_my_sending)
    LinearLayout linMySending;
    @BindView(R.id.receive)
    ImageView receive;
    @BindView(R.id.tv_shipped)
    TextView tvShipped;
    @BindView(R.id.lin_my_receiving)
    LinearLayout linMyReceiving;
    @BindView(R.id.discuss)
    ImageView discuss;
    @BindView(R.id.tv_tobe_discuss)
    TextView tvTobeDiscuss;
    @BindView(R.id.lin_my_evaluating)
    LinearLayout linMyEvaluating;

    @BindView(R.id.ll_shezhi)
    LinearLayout llShezhi;
    @BindView(R.id.ll_guanyu)
    LinearLayout llGuanyu;
    @BindView(R.id.ll_bangzhu)
    LinearLayout llBangzhu;
    @BindView(R.id.ll_kefu)
    LinearLayout llKefu;
    @BindView(R.id.ll_yijian)
    LinearLayout llYijian;
    @BindView(R.id.iv_person_center_bg)
    ImageView ivPersonCenterBg;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_all_order)
    ImageView ivAllOrder;
    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;
    @BindView(R.id.ll_all_order)
    LinearLayout llAllOrder;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.ll_yue)
    LinearLayout llYue;
    @BindView(R.id.tv_youhuiquan)
    TextView tvYouhuiquan;
    @BindView(R.id.ll_youhuiquan)
    LinearLayout llYouhuiquan;
    @BindView(R.id.ll_shouchang)
    LinearLayout llShouchang;
    @BindView(R.id.ll_shouhuodiz)
    LinearLayout llShouhuodiz;
    @BindView(R.id.ll_wodetuangou)
    LinearLayout llWodetuangou;
    @BindView(R.id.tv_apk_version)
    TextView tvApkVersion;
    @BindView(R.id.ptrsv)
    PullToRefreshScrollView ptrsv;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance even when the view is recreated.
     */
    private View view;
    /**
     * Binding made once against the host activity when the view is first inflated, and released
     * only in onDestroy.
     */
    private Unbinder mUnbinder;
    Unbinder unbinder;
    /**
     * Ads from the last successful ad request; only element 0 is ever shown or opened, and it
     * stays null until a response with data arrives.
     */
    private List<AdvertisementBean> mAdvertisementBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and EventBus registration sit inside this check so registration happens once
        // per instance, matching the single unregister in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_new, null);
            EventBus.getDefault().register(this);
            mUnbinder = ButterKnife.bind(getActivity());
        }
        // Must run on every call, because onDestroyView unbinds and ButterKnife unbinding clears
        // the bound fields, which later lines dereference.
        unbinder = ButterKnife.bind(this, view);
        // Both helpers use bound widgets, so they have to come after the bind call above.
        setBannerHeight();
        initView();
        return view;
    }
    private void setBannerHeight() {
        if(ivPersonCenterBg != null) {
            //设置banner的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPersonCenterBg.getLayoutParams();
            // Height follows the window width at a fixed 685/1125 ratio using integer arithmetic;
            // for example, a width of 1080 gives 1080*685/1125 = 657 after truncation.
            layoutParams.height = Utils.getWindowWidth(getActivity()) * 685 / 1125;
            ivPersonCenterBg.setLayoutParams(layoutParams);
        }
    }
    private void initView() {
        // Only a pull from the top triggers refreshListener; no pull-up loading is enabled.
        ptrsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrsv.setOnRefreshListener(refreshListener);
        // The version label is hidden unconditionally, so no code here ever fills it.
        tvApkVersion.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新回调接口
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Without a connection only a toast is shown, and the indicator is still closed below.
            if (!NetUtils.isConnected(getActivity())) {
                ToastCheese(getString(R.string.net_no));
            } else {

                // Unlike onResume, a refresh reloads the account summary but not the ad.
                setPersonalCenterOtherData();
            }
            // Runs right after the request is queued, not in its callback, so the refresh
            // indicator closes before the asynchronous summary response arrives.
            ptrsv.onRefreshComplete();
        }


    };

    private void setPersonalCenterOtherData() {
        if (!NetUtils.isConnected(getActivity())) {
            ToastCheese("请检查网络连接!");
        } else {
            getIndividualCenter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the counts current after the user comes back from an
        // order, recharge or coupon screen.
        setPersonalCenterData();
    }

    private void setPersonalCenterData() {
        if (!NetUtils.isConnected(getActivity())) {
            ToastCheese("请检查网络连接!");
        } else {
            // The summary and ad requests are independent and run asynchronously, so their
            // callbacks may arrive in either order.
            getIndividualCenter();
            //获取广告
            fetchAdDataFromServer(2);
        }
    }

    /**
     * 获取广告数据，个人中心type=2
     * @param linkType
     */
    private void fetchAdDataFromServer(int linkType) {
        if (NetUtils.isConnected(getActivity())) {
            String url = new ApiClients().getAdvertisement(linkType);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBeanNew<List<AdvertisementBean>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Loading dialog covers only the ad request; it is hidden again in onAfter.
                    showLoadingDialog("");
                }

                // Failures are ignored, leaving the ad view as it was.
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(BaseBeanNew<List<AdvertisementBean>> response) {
                    // A response without data shows the server's error message and changes nothing
                    // else.
                    if (response.getData() == null) {
                        MyNewFragment.this.ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response.getData() != null) {
                        mAdvertisementBeans = response.getData();
                        // An empty list leaves the ad view's visibility unchanged; only a
                        // non-empty list decides between showing and hiding it.
                        if (mAdvertisementBeans != null && mAdvertisementBeans.size() > 0) {
                            String imgUrl = mAdvertisementBeans.get(0).getImageUrl();
                            // An empty image URL for the first ad hides the ad view instead of
                            // loading a blank image.
                            if (!TextUtils.isEmpty(imgUrl)) {
                                ivAd.setVisibility(View.VISIBLE);
                                GlideUtil.setAdImgFromNet(getActivity(), imgUrl, ivAd);
                            } else {
                                ivAd.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    private void getIndividualCenter() {
        // No connectivity check and no loading dialog here; callers check the network first.
        String url = new ApiClients().getIndividualCenter();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<GetIndicidualModel>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<GetIndicidualModel> response) {
                // A null field means the view was unbound in onDestroyView, so a late response is
                // dropped rather than written into released widgets.
                if (tvYue == null) {
                    return;
                }
                // A server-side error shows its message and stops, leaving the previous values on
                // screen.
                if (response.isHasError()) {
                    MyNewFragment.this.ToastCheese(response.getErrorMessage());
                    return;
                }
                if (response.getData() != null) {
                    // Text fields and avatar are filled only when the response carries data.
                    setPersonalCenterText(response.getData());
                    setPersonHeadImage(response.getData().getIcon());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void setPersonHeadImage(String icon) {
        // An empty icon URL falls back to the bundled placeholder; otherwise Glide loads the URL
        // with a 1000 ms cross-fade.
        if (StringUtils.isEmpty(icon)) {
            circularHead.setImageResource(R.drawable.center_image_user);
        } else {
            Glide.with(getActivity())
                    .load(icon)
                    .crossFade(1000)
                    .into(circularHead);
        }
    }


    private void setPersonalCenterText(GetIndicidualModel getIndicidualModel) {
        // The phone number comes from the stored login info, not from the summary response, and is
        // left untouched when not logged in.
        if (WochuApplication.getInstance().isLogin()) {
            tvPhoneNum.setText(handlePhoneNum(WochuApplication.getInstance().getLoginInfo().getAccount()));
        }
        // A zero score is shown as "0" directly; any other score is passed through
        // MathUtils.subOneHundred before display.
        if (getIndicidualModel.getScore() != 0) {
            tvYue.setText(MathUtils.subOneHundred(getIndicidualModel.getScore()) + "");
        } else {
            tvYue.setText("0");
        }

        // The coupon count is always shown, including zero.
        tvYouhuiquan.setText(getIndicidualModel.getVoucherCount() + "");

        // Each badge follows the same rule: a non-zero count shows the number and a zero count
        // hides the badge entirely.
        if (getIndicidualModel.getObligations() != 0) {
            tvPaymentDue.setVisibility(View.VISIBLE);
            tvPaymentDue.setText(getIndicidualModel.getObligations() + "");
        } else {
            tvPaymentDue.setVisibility(View.GONE);
        }
        // Field-to-badge pairing as coded: tobereceived fills tvTobeShipped, tobeevaluated fills
        // tvShipped, and refund fills tvTobeDiscuss.
        if (getIndicidualModel.getTobereceived() != 0) {


            tvTobeShipped.setVisibility(View.VISIBLE);
            tvTobeShipped.setText(getIndicidualModel.getTobereceived() + "");
        } else {
            tvTobeShipped.setVisibility(View.GONE);
        }

        if (getIndicidualModel.getTobeevaluated() != 0) {
            tvShipped.setVisibility(View.VISIBLE);
            tvShipped.setText(getIndicidualModel.getTobeevaluated() + "");
        } else {
            tvShipped.setVisibility(View.GONE);
        }

        if (getIndicidualModel.getRefund() != 0) {
            tvTobeDiscuss.setVisibility(View.VISIBLE);
            tvTobeDiscuss.setText(getIndicidualModel.getRefund() + "");
        } else {
            tvTobeDiscuss.setVisibility(View.GONE);
        }
    }

    /**
     * Masks the middle of the account string only when CommonUtil.isMobileNO accepts it; empty
     * input and non-matching strings are returned unchanged.
     */
    private String handlePhoneNum(String phoneNumb) {
        String retNumb = phoneNumb;
        if (TextUtils.isEmpty(phoneNumb))
            return retNumb;
        boolean isPhoneNumber = CommonUtil.isMobileNO(phoneNumb);
        if (isPhoneNumber)
            retNumb = phoneNumb.substring(0, 3) + "****" + phoneNumb.substring(7);
        return retNumb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, matching the once-per-instance
        // registration in onCreateView.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fragment binding; any callback arriving afterwards sees null widgets, which
        // the summary callback checks for.
        unbinder.unbind();
    }

    /**
     * One listener is attached to every listed resource id; ids with no matching case in the
     * switch below do nothing.
     */
    @OnClick({2131231402, 2131231401, 2131231639, 2131230901, 2131232034, 2131231375, 2131232128, 2131232127,
            2131232141, 2131232030, 2131231310, 2131231718, 2131232117, 2131231312, 2131231577, 2131232088, 2131231311,
            2131230973, 2131232116, 2131231309, 2131231863, 2131231336, 2131231399, 2131231389, 2131231388, 2131231360,
            2131231341, 2131231400, 2131231386, 2131231367, 2131231207})
    public void onViewClicked(View view) {
        // Shared by the cases that need extras; the rest navigate through intentTo.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.circular_head:
                intentTo(getActivity(), MyPersonalDataAct.class);
                break;
            case R.id.rl_recharge:        //充值
                intentTo(getActivity(), WochuRechargeAct.class);
                break;
            case R.id.unpay://待付款
                 intent = new Intent(getActivity(), OrderAllListAct.class);
                // ORDER_CATEGORY 1, 2 and 3 open the order list on the category named in each case
                // label, while ll_all_order opens the same activity without this extra.
                intent.putExtra("ORDER_CATEGORY", 1);
                startActivity(intent);
                break;
            case R.id.send://待收货
                intent = new Intent(getActivity(), OrderAllListAct.class);
                intent.putExtra("ORDER_CATEGORY", 2);
                startActivity(intent);
                break;
            case R.id.receive://待评价
                intent = new Intent(getActivity(), OrderAllListAct.class);
                intent.putExtra("ORDER_CATEGORY", 3);
                startActivity(intent);
                break;
            case R.id.discuss://售后
                // Destination is decided only after a network request.
                judgeEvaluate();
                break;
            case R.id.ll_shezhi:
                intentTo(getActivity(), MySetActivity.class);
                break;
            case R.id.ll_youhuiquan:
                intentTo(getActivity(), MyCouponsAct.class);
                break;
            case R.id.ll_guanyu:
                intentTo(getActivity(), AboutWochuActivity.class);
                break;
            case R.id.ll_bangzhu:
                intentTo(getActivity(), MyHelpCenterAct.class);
                break;
            case R.id.ll_kefu:
                showKefuDialog();
                break;
            case R.id.ll_yijian:
                // Two analytics events are sent before the feedback screen opens.
                TalkingDataAppCpa.onCustEvent6();
                TCAgent.onEvent(getContext(), "意见反馈");

                intentTo(getActivity(), MyFeedbackAct.class);
                break;
            case R.id.iv_ad:        //广告
                // A tap before any ad has loaded does nothing; the page title comes from a string
                // resource, not from the ad data.
                if (mAdvertisementBeans != null && mAdvertisementBeans.size() > 0) {
                    intent = new Intent(getActivity(), AdAct.class);
                    Bundle adBundle = new Bundle();
                    String adUrl = mAdvertisementBeans.get(0).getLinkUrl();        //url
                    adBundle.putString("webview_url", adUrl);
                    adBundle.putString("webview_title", getString(R.string.share_send_good_gift));
                    intent.putExtras(adBundle);

                    startActivity(intent);
                }
                break;
            case R.id.ll_all_order:
                intentTo(getActivity(), OrderAllListAct.class);
                break;
            case R.id.ll_yue:
                intentTo(getActivity(), WochuRechargeAct.class);
                break;
            case R.id.ll_shouchang:
                intentTo(getActivity(), FavoriteActivity.class);
                break;
            case R.id.ll_shouhuodiz:
                intentTo(getActivity(), AddListAct.class);
                break;
            case R.id.ll_wodetuangou:
                // App version name is sent with the request that returns the group-buying page
                // URL.
                getGropuUrlByToken(Utils.getVersion(getActivity()));
                break;
        }
    }

    private void showKefuDialog()
    {
        CustomerServiceDialog csd = new CustomerServiceDialog(getContext());
        // Tip text and the click listener are set after show().
        csd.show();

        csd.setTips(getContext().getString(R.string.str_call_customer_service));
        csd.setOnClickListenter(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
    }

    /**
     * 获取我的团购页面Url
     */
    private void getGropuUrlByToken(String versionName) {
        // Without a connection, a toast is shown and no request is made.
        if (NetUtils.isConnected(getActivity())) {
            String url = new ApiClients().getMemberIdByToken(versionName);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<MemberIdInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(getString(R.string.data_error));
                }

                @Override
                public void onResponse(BaseBean<MemberIdInfo> response) {
                    // A null response, an error flag and missing data each end differently: the
                    // first two show a toast, and missing data does nothing.
                    if (response != null) {
                        if (response.isHasError()) {
                            MyNewFragment.this.ToastCheese(response.getErrorMessage());
                            return;
                        }
                        if (response.getData()!= null) {
                            String access_token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
                            // Only the returned group-list URL is forwarded; the access token read
                            // on the line above is not passed on.
                            goToWochuGroup(response.getData().getGroupListUrl());

                        }
                    } else {
                        ToastCheese(getString(R.string.data_error));
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }
    /**
     * 去我的团购,组织Intent跳转页面
     *
     * @param grouplistUrl
     */
    private void goToWochuGroup(String grouplistUrl) {
        // URL travels in the extras under the key "INTENT_URL".
        Intent intent = new Intent(getActivity(), GroupAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_URL", grouplistUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 根据售后商品数量跳转到对应的售后页面
     */
    private void judgeEvaluate() {
        // Asks for the after-sale goods list with argument 1 and uses only its pagination count to
        // choose the screen.
        if (NetUtils.isConnected(getActivity())) {
            OkHttpClientManager.getAsyn(new ApiClients().getRestoreGoodsList(1), new OkHttpClientManager.ResultCallback<BaseBean<RestoreGoodsInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Errors are only printed, so a failed request leaves the user on this screen
                    // with no message.
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<RestoreGoodsInfo> response) {
                    if (response != null && response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    if (response != null && response.getData() != null) {
                        // Assumes getPagination() is non-null whenever data is present.
                        int count = response.getData().getPagination().getCount();
                        // Count 0 opens AftShopShowAct and any count from 1 up opens
                        // AftShopListAct; a negative count opens nothing.
                        if (count == 0) {
                            intentTo(getActivity(), AftShopShowAct.class);
                        } else if (count >= 1) {
                            intentTo(getActivity(), AftShopListAct.class);
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

}
