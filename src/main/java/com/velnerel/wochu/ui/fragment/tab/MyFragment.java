/*
 * Builds the account tab, which shows the logged-in member's summary and order counters and opens
 * the related screens on tap. onCreateView inflates the layout, registers with EventBus and runs
 * initView then setListener, but only when the cached root view is still null, so repeated view
 * creation reuses one tree and one registration; onDestroy unregisters. Each onResume calls
 * setData, which shows the stored account and, when online, requests the personal-center JSON; its
 * callback fills the labels through setText and loads the avatar through goToUrl. Taps go through
 * one onClick switch, and several branches first make an asynchronous request and start an
 * activity from its response.
 */
package com.velnerel.wochu.ui.fragment.tab;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import okhttp3.Request;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.group.MemberIdInfo;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.mine.view.CouponNewAct;
import com.velnerel.wochu.ui.FavorityActivity;
import com.velnerel.wochu.ui.activity.mine.view.MyFeedbackAct;
import com.velnerel.wochu.ui.activity.mine.view.MyPersonalDataAct;
import com.velnerel.wochu.ui.activity.mine.view.MySetActivity;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.ui.activity.mine.view.PointsAct;
import com.velnerel.wochu.ui.activity.main.view.InviteFriendAct;
import com.velnerel.wochu.ui.activity.aftershop.AftShopListAct;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.help.MyHelpCenterAct;
import com.velnerel.wochu.ui.activity.messagecenter.MsgCenListAct;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.util.img.ImageLoader;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * <p>说明：我的</p>
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    // 设置
    private ImageView iv_my_set;
    // 收藏
    private Button favorityBtn;
    // 意见反馈
    private Button btn_feedback;
    // 帮助中心
    private Button btn_help_center;
    // 全部订单
    private RelativeLayout all_order;
    // 头像
    private ImageView circular_head;
    // 沃厨会员
    private Button btn_wochu_member;
    //消息中心
    private ImageView mIv_msg;
    /**
     * Root view cached across onCreateView calls; once it is non-null, inflation, EventBus
     * registration and listener wiring are skipped, so they happen once per fragment instance.
     */
    private View view;
    /**
     * Labels written by setText; the four order-count labels are hidden whenever their count is
     * zero.
     */
    private TextView tv_alias, tv_eMoney, tv_voucherCount, tv_refund,
            tv_tobereceived, tv_tobeevaluated, tv_obligations;
    private PullToRefreshScrollView my_scrollview;
    private LinearLayout mLin_my_evaluating, ll_coupon, ll_points, lin_my_paying, lin_my_sending, lin_my_receiving;
    private ImageView iv_level;
    private TextView tv_level;
    // 版本号
    private TextView mTv_app_version;
    // 邀请码
    private Button mBtn_invite_friend;
    /**
     * Shows the login account string and is refreshed by setData on every resume.
     */
    private TextView tv_number;
    // 我的团购
    private Button mBtn_my_group_buy;
    /**
     * Marketing image views that initView makes visible and binds to a campaign key only when
     * MarketingHelper reports that key as active.
     */
    MWImageView mImageView1;
    MWImageView mImageView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Passing a null parent means the layout_* attributes on the XML root are not applied
            // to the returned view.
            view = inflater.inflate(R.layout.fragment_my, null);
            // Registration sits inside the null check, so one fragment instance registers only
            // once, matching the single unregister in onDestroy.
            EventBus.getDefault().register(this);
            initView(view);
            setListener();
        }
        // Later calls return the same cached tree with its existing listeners and field bindings.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so balances and order counts are re-fetched
        // after returning from the screens opened in onClick.
        setData();
        // Paired with StatService.onPause in onPause so page time is counted between the two
        // calls.
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    // 初始化控件
    public void initView(View view) {
        // Each lookup must succeed before setListener runs, since setListener dereferences these
        // fields without null checks.
        iv_my_set = (ImageView) view.findViewById(R.id.iv_my_set);
        favorityBtn = (Button) view.findViewById(R.id.btn_my_collect);
        btn_feedback = (Button) view.findViewById(R.id.btn_feedback);
        btn_help_center = (Button) view.findViewById(R.id.btn_help_center);
        all_order = (RelativeLayout) view.findViewById(R.id.all_order);
        circular_head = (ImageView) view.findViewById(R.id.circular_head);
        btn_wochu_member = (Button) view
                .findViewById(R.id.btn_wochu_member);
        tv_eMoney = (TextView) view.findViewById(R.id.tv_eMoney);
        tv_voucherCount = (TextView) view.findViewById(R.id.tv_voucherCount);
        mIv_msg = (ImageView) view.findViewById(R.id.iv_msg);
        // tv_tobereceived is bound to tv_tobe_shipped, tv_tobeevaluated to tv_shipped and
        // tv_refund to tv_tobe_discuss; the field names differ from the layout ids, so follow the
        // ids when editing the layout.
        tv_tobereceived = (TextView) view.findViewById(R.id.tv_tobe_shipped);
        tv_tobeevaluated = (TextView) view.findViewById(R.id.tv_shipped);
        tv_refund = (TextView) view.findViewById(R.id.tv_tobe_discuss);
        mLin_my_evaluating = (LinearLayout) view
                .findViewById(R.id.lin_my_evaluating);
        ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
        iv_level = (ImageView) view.findViewById(R.id.iv_level);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        tv_obligations = (TextView) view.findViewById(R.id.tv_payment_due);
        tv_alias = (TextView) view.findViewById(R.id.tv_alias);
        lin_my_paying = (LinearLayout) view
                .findViewById(R.id.lin_my_paying);
        lin_my_sending = (LinearLayout) view
                .findViewById(R.id.lin_my_sending);
        lin_my_receiving = (LinearLayout) view
                .findViewById(R.id.lin_my_receiving);
        mTv_app_version = (TextView) view.findViewById(R.id.tv_app_version);
        mBtn_invite_friend = (Button) view.findViewById(R.id.btn_invite_friend);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        mBtn_my_group_buy = (Button) view.findViewById(R.id.btn_my_group_buy);
        //添加魔窗
        mImageView1 = (MWImageView) view.findViewById(R.id.mw_image1);
        // When the key is inactive nothing is changed, so the view keeps whatever visibility the
        // layout gives it and has no event bound.
        boolean isActive = MarketingHelper.currentMarketing(getContext()).isActive("JSIIBM5V");
        if (isActive) {
            mImageView1.setVisibility(View.VISIBLE);
            mImageView1.bindEvent("JSIIBM5V");
        }
        mImageView2 = (MWImageView) view.findViewById(R.id.mw_image2);
        // Same check as above for the second image view, with its own campaign key.
        boolean isActive2 = MarketingHelper.currentMarketing(getContext()).isActive("9DC9R24R");
        if (isActive2) {
            mImageView2.setVisibility(View.VISIBLE);
            mImageView2.bindEvent("9DC9R24R");
        }
    }

    // 设置监听
    public void setListener() {
        // Every view here routes to onClick; a new case added to the switch also needs its view
        // registered here, or taps on it are never delivered.
        iv_my_set.setOnClickListener(this);
        favorityBtn.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_help_center.setOnClickListener(this);
        all_order.setOnClickListener(this);
        circular_head.setOnClickListener(this);
        btn_wochu_member.setOnClickListener(this);
        mIv_msg.setOnClickListener(this);
        mLin_my_evaluating.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_points.setOnClickListener(this);
        lin_my_paying.setOnClickListener(this);
        lin_my_sending.setOnClickListener(this);
        lin_my_receiving.setOnClickListener(this);
        mBtn_invite_friend.setOnClickListener(this);
        mBtn_my_group_buy.setOnClickListener(this);
    }

    /**
     * 获取当前app版本号
     */
    private void getAppVer() {
        try {
            ApplicationInfo info = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            // The two meta-data strings are joined with no separator, e.g. "test" and "1.2" give
            // "test1.2"; a missing key yields null, which concatenation prints as "null".
            String en = info.metaData.getString("environment");
            String ver = info.metaData.getString("version");
            mTv_app_version.setText(en + ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 设置数据
    private void setData() {
        // 显示个人信息
        String account = WochuApplication.getInstance().getLoginInfo().getAccount();
        // The account comes from the cached login info, so it is shown even when offline.
        tv_number.setText(account);
        // When offline only a toast appears and the request is skipped, leaving the labels with
        // whatever values they last held.
        if (!NetUtils.isConnected(getActivity())) {
            ToastCheese("请检查网络连接!");
        } else {
            getIndividualCenter();
        }
    }

    // 监听回调
    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each id here must match one registered in setListener.
        switch (v.getId()) {
            // 设置
            case R.id.iv_my_set:
                intentTo(getActivity(), MySetActivity.class);
                break;
            case R.id.iv_msg://消息中心
                intentTo(getActivity(), MsgCenListAct.class);
                break;
            // 头像
            case R.id.circular_head:
                intentTo(getActivity(), MyPersonalDataAct.class);
                break;
            // 积分
            case R.id.ll_points:
                intentTo(getActivity(), PointsAct.class);
                break;
            // 优惠券
            case R.id.ll_coupon:
                intentTo(getActivity(), CouponNewAct.class);
                break;
            //待付款
            case R.id.lin_my_paying:
                // The three order shortcuts open the same list screen and differ only in the
                // ORDER_CATEGORY extra: 1 for awaiting payment, 2 for awaiting shipment, 3 for
                // awaiting receipt.
                Intent intent1 = new Intent(getActivity(), OrderAllListAct.class);
                intent1.putExtra("ORDER_CATEGORY", 1);
                startActivity(intent1);
                break;
            //待发货
            case R.id.lin_my_sending:
                Intent intent2 = new Intent(getActivity(), OrderAllListAct.class);
                intent2.putExtra("ORDER_CATEGORY", 2);
                startActivity(intent2);
                break;
            //待收货
            case R.id.lin_my_receiving:
                Intent intent3 = new Intent(getActivity(), OrderAllListAct.class);
                intent3.putExtra("ORDER_CATEGORY", 3);
                startActivity(intent3);
                break;
            // 待评价 ->售后
            case R.id.lin_my_evaluating:
                // This cell opens the after-sales list rather than a list filtered by category.
                intentTo(getActivity(), AftShopListAct.class);
                break;
            // 全部订单
            case R.id.all_order:
                // Opened without ORDER_CATEGORY, unlike the three shortcut cases above.
                intentTo(getActivity(), OrderAllListAct.class);
                break;
            // 沃厨团
            case R.id.btn_wochu_member:
                // Starts a network request; the only visible result is a toast built from the
                // response.
                getAccount();
                break;
            //我的团购,点击跳到团购单页面
            case R.id.btn_my_group_buy:
                // Navigation happens later, in the request callback, once the group list URL is
                // known.
                getGropuUrlByToken();
                break;
            // 收藏
            case R.id.btn_my_collect:
                intentTo(getActivity(), FavorityActivity.class);
                break;
            // 邀请好友
            case R.id.btn_invite_friend:
                //TalkingData自定义事件
                TCAgent.onEvent(getContext(), "邀好友", "个人中心");   //个人邀请
                //talkingdata
                TalkingDataAppCpa.onCustEvent5();
                // Both analytics events fire before the request, so they are counted even if the
                // request fails and no screen opens.
                goToInviteFriend();

                break;
            // 帮助中心
            case R.id.btn_help_center:
                intentTo(getActivity(), MyHelpCenterAct.class);
                break;
            // 意见反馈
            case R.id.btn_feedback:
                // Analytics events are recorded before the feedback screen opens.
                TalkingDataAppCpa.onCustEvent6();
                TCAgent.onEvent(getContext(), "意见反馈");
                intentTo(getActivity(), MyFeedbackAct.class);
                break;
            default:
                break;
        }
    }

    /**
     * 根据token获取id
     */
    private void getGropuUrlByToken() {
        // Offline, no request is made and only the net_no string is shown as a toast.
        if (NetUtils.isConnected(getActivity())) {
            ApiClients apiClients = new ApiClients();
            // The request URL is built from the app version read through Utils.getVersion.
            OkHttpClientManager.getAsyn(apiClients.getMemberIdByToken(com.velnerel.wochu.utils.Utils.getVersion(getActivity())), new OkHttpClientManager.ResultCallback<BaseBean<MemberIdInfo>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The dialog shown here is hidden in onAfter, which runs whether the request
                    // succeeds or fails.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<MemberIdInfo> response) {
                    // A server-side error is shown as its message and nothing is opened.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                    } else {
                        // A successful response with null data is ignored without any message.
                        if (response.getData() != null) {
                            String token = WochuApplication.getInstance().getLoginInfo().getAccess_token();
                            // The access token is appended with "&", e.g. a groupListUrl of
                            // "…/list?id=5" and token "abc" give "…/list?id=5&token=abc".
                            goToWochuGroup(response.getData().getGroupListUrl() + "&token=" + token);
                        }
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 去沃厨团
     *
     * @param groupUrl
     */
    private void goToWochuGroup(String groupUrl) {
        // The URL travels in the extras bundle under the key INTENT_URL.
        Intent intentGroup = new Intent(getActivity(), GroupAct.class);
        Bundle bundleGroup = new Bundle();
        bundleGroup.putString("INTENT_URL", groupUrl);
        intentGroup.putExtras(bundleGroup);
        startActivity(intentGroup);
    }

    /**
     * 跳转邀请好友界面
     */
    private void goToInviteFriend() {
        ApiClients apiConstants = new ApiClients();
        // No connectivity check or loading dialog surrounds this request; a failure only prints a
        // stack trace, so the tap then has no visible effect.
        OkHttpClientManager.getAsyn(apiConstants.getShareIndex(), new OkHttpClientManager.ResultCallback<BaseBean<GetShareIndexInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onResponse(BaseBean<GetShareIndexInfo> response) {
                // On a server-side error the message is toasted and the invite screen is not
                // opened.
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }
                Intent intent = new Intent(getActivity(), InviteFriendAct.class);
                Bundle bundle = new Bundle();
                // The response data is handed over as it arrives. A
                // source of 1 marks this screen as the entry point.
                bundle.putSerializable("intent_invite_friend_act", response.getData());
                bundle.putInt("source", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /***
     * 联网 获取返回数据
     */
    private void getIndividualCenter() {
        ApiClients apiClients = new ApiClients();
        // The response is taken as a raw string and parsed by hand, not mapped to a bean.
        OkHttpClientManager.getAsyn(apiClients.getIndividualCenter(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A null result from JSONUtil is treated as a connection failure and toasted.
                    JSONObject json = JSONUtil.getJSONObject(response);
                    if (json == null) {
                        ToastCheese("连接失败");
                    } else {
                        // getBoolean throws if hasError is missing; that JSONException is caught
                        // below and only printed.
                        boolean hasError = json.getBoolean("hasError");
                        JSONObject data = JSONUtil.getJSONObject(json, "data");
                        // Both a server error and a missing data object leave the screen unchanged
                        // without a message.
                        if (hasError || data == null) {
                            return;
                        }
                        // All values are read before any label is written, so a single missing key
                        // throws and skips the whole update instead of leaving it half done.
                        String icon = data.getString("icon");
                        String alias = data.getString("alias");
                        String level = data.getString("level");
                        String eMoney = data.getString("eMoney");
                        String score = data.getString("score");
                        String voucherCount = data.getString("voucherCount");
                        int obligations = data.getInt("obligations");
                        int tobereceived = data.getInt("tobereceived");
                        int tobeevaluated = data.getInt("tobeevaluated");
                        int refund = data.getInt("refund");
                        // The score, not eMoney, is what setText puts in the tv_eMoney label.
                        setText(alias, level,score, voucherCount, obligations,
                                tobereceived, tobeevaluated, refund);
                        // The avatar is loaded after the labels, and only when every field above
                        // parsed.
                        goToUrl(icon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 显示
     *
     * @param level
     * @param score
     * @param obligations
     * @param tobereceived
     * @param tobeevaluated
     * @param refund
     */
    protected void setText(String alias, String level, String score,
                           String voucherCount, int obligations, int tobereceived,
                           int tobeevaluated, int refund) {
        // An empty alias falls back to the placeholder "昵称".
        if (!StringUtils.isEmpty(alias)) {
            tv_alias.setText(alias);
        } else {
            tv_alias.setText("昵称");
        }
        if (!StringUtils.isEmpty(score)) {
            // 只显示整数部分
            int dotIndex = score.indexOf(".");
            // Only the integer part is kept by cutting at the first dot, e.g. "128.50" becomes
            // "128" and "7" stays "7"; an empty score shows "0".
            String substring = dotIndex >= 0 ? score.substring(0, dotIndex) : score;
            tv_eMoney.setText(substring);
        } else {
            tv_eMoney.setText("0");
        }
        // Shown as received, with no empty-value fallback unlike alias and score.
        tv_voucherCount.setText("" + voucherCount);
        // Each count works as a badge: 0 hides the label with GONE, so it takes no space, and any
        // other value, e.g. 2, shows "2".
        if (obligations != 0) {
            tv_obligations.setVisibility(View.VISIBLE);
            tv_obligations.setText("" + obligations);
        } else {
            tv_obligations.setVisibility(View.GONE);
        }
        if (tobereceived != 0) {
            tv_tobereceived.setVisibility(View.VISIBLE);
            tv_tobereceived.setText("" + tobereceived);
        } else {
            tv_tobereceived.setVisibility(View.GONE);
        }
        if (tobeevaluated != 0) {
            tv_tobeevaluated.setVisibility(View.VISIBLE);
            tv_tobeevaluated.setText("" + tobeevaluated);
        } else {
            tv_tobeevaluated.setVisibility(View.GONE);
        }
        if (refund != 0) {
            tv_refund.setVisibility(View.VISIBLE);
            tv_refund.setText("" + refund);
        } else {
            tv_refund.setVisibility(View.GONE);
        }
    }

    /***
     * 沃厨团会员 联网 获取返回数据
     */

    private void getAccount() {
        ApiClients apiClients = new ApiClients();
        // Unlike getGropuUrlByToken there is no connectivity check or loading dialog; a failure is
        // silent.
        OkHttpClientManager.getAsyn(apiClients.getAccount(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON throws here and is only printed.
                    JSONObject json = new JSONObject(response);
                    boolean hasError = json.getBoolean("hasError");
                    // errorMessage is read before hasError is checked, so a response without that
                    // key throws even when hasError is false.
                    String errorMessage = json.getString("errorMessage");
                    if (hasError) {
                        ToastCheese(errorMessage);
                        return;
                    }
                    // data is read as text and parsed again; getString on a nested object returns
                    // its JSON text, so this works when data is an object.
                    String data = json.getString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    String memberId = jsonObject.getString("memberId");
                    // getInt throws if any of these keys is missing or not numeric, so the toast
                    // below appears only when all of them parse.
                    int score = jsonObject.getInt("score");
                    int balance = jsonObject.getInt("balance");
                    int eMoney = jsonObject.getInt("eMoney");
                    int voucherCount = jsonObject.getInt("voucherCount");
                    int experience = jsonObject.getInt("experience");

                    // The experience value is shown as a toast, e.g. 120 shows "120".
                    ToastCheese(experience + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 联网 获取返回数据
     */
    private void getInfo() {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getInfo(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog is hidden again in onAfter at the end of the request.
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean hasError = json.getBoolean("hasError");
                    String datas = json.getString("data");
                    if (!hasError && datas == null) {
                        return;
                    }
                    // imgUrl from the data object is passed to goToUrl, which sets the avatar.
                    JSONObject jsonObject = new JSONObject(datas);
                    String imgUrl = jsonObject.getString("imgUrl");
                    goToUrl(imgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }
        });

    }

    protected void goToUrl(String imgUrl) {
        // An empty URL shows the bundled default avatar instead of calling the image loader.
        if (StringUtils.isEmpty(imgUrl)) {
            circular_head.setImageResource(R.drawable.center_image_user);
        } else {
            // A new ImageLoader is created on each call and loads the image into the round avatar
            // view.
            new ImageLoader(getActivity()).DisplayImage(imgUrl, circular_head);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the single register done when the root view was first inflated.
        EventBus.getDefault().unregister(this);
    }
}
