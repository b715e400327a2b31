/*
 * Builds the home tab: an address and delivery-time bar, a flipping notice strip, a banner
 * carousel, a horizontal list of recommended goods, a vertical list of activity blocks and four
 * shortcut buttons. onCreateView inflates and wires the layout once and registers with EventBus.
 * initData then starts asynchronous OkHttp requests whose callbacks store their beans in fields
 * (dayInfo, indexData, tmplates, mIndexNotice) and fill the matching views. Pull-to-refresh and
 * EventBus events re-run the same requests. Banner and activity-block taps are routed by an
 * integer type to web, goods, activity-list or group screens, while a self-reposting Handler,
 * started in onResume and stopped in onPause, advances the notice strip.
 */
package com.velnerel.wochu.ui.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mobstat.StatService;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.opensource.zxing.activity.CaptureActivity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.IndexActsAdapter;
import com.velnerel.wochu.adapter.IndexBannerAdapter;
import com.velnerel.wochu.adapter.IndexEntryAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.index.CarouselActionInfo;
import com.velnerel.wochu.beans.index.CarouselInfo;
import com.velnerel.wochu.beans.index.IndexData;
import com.velnerel.wochu.beans.index.IndexLayoutTemplate;
import com.velnerel.wochu.beans.index.IndexNotice;
import com.velnerel.wochu.beans.index.IndexTemplate;
import com.velnerel.wochu.beans.index.RecommendedEntriesInfo;
import com.velnerel.wochu.beans.main.ActivitiesInfo;
import com.velnerel.wochu.beans.main.GetShareIndexInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.GoodsDetActivity;
import com.velnerel.wochu.ui.MyLoginAct;
import com.velnerel.wochu.ui.RechargeAct;
import com.velnerel.wochu.ui.activity.InviteFriendAct;
import com.velnerel.wochu.ui.activity.goods.view.SeaGooAct;
import com.velnerel.wochu.ui.activity.addressmanager.view.TimAddSelAct;
import com.velnerel.wochu.ui.activity.group.GroupAct;
import com.velnerel.wochu.ui.activity.main.page.ActivitiesAct;
import com.velnerel.wochu.ui.activity.msgnot.MsgCenNoticeAct;
import com.velnerel.wochu.ui.common.WebviewAct;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.WCBannerPointView;
import com.velnerel.wochu.view.WCBannerView;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener for the fixed header and shortcut views, and as a touch listener
 * used only on the recommended-goods list.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private TextView addrTv;
    private LinearLayout searchTv;
    private LinearLayout scannerTv;

    private ViewFlipper noticeView;

    private WCBannerView bannerViews;
    private WCBannerPointView bannerPoints;

    private TextView recomTv;
    private RecyclerView mRecyclerView;
    private IndexEntryAdapter indexEntryAdapter;

    private TextView mHot_tv;   //时令尝鲜
    private TextView mSale_tv;  //限时特惠
    private TextView mInvite_tv;    //邀请好友
    private TextView mPay_tv;   //充值

    private RecyclerView mRecyclerActs;
    private IndexActsAdapter actsAdapter;

    private LinearLayout mLl_add_time;
    private TextView mTv_time;

    /**
     * Each field holds the last response of its request. initData treats a non-null value as
     * already loaded and skips re-fetching it, except dayInfo, which is requested every time.
     */
    private GetLoadHomeSameDayInfo dayInfo;
    private IndexData indexData;
    private IndexLayoutTemplate tmplates;
    private IndexNotice mIndexNotice;

    MWImageView mImageView;

    public View mwView;

    private View view;

    /**
     * Shipping date (formatted yyyy-MM-dd) and time slot from the last address/time response,
     * handed to the time selector when the bar is tapped. They start as empty strings, so a tap
     * before any response passes empty values.
     */
    private String mshiDat = "";
    private String mTime = "";

    private PullToRefreshScrollView my_scrollview;

    /**
     * Pull-down handler: when online it re-issues all four requests without checking the cached
     * fields that initData looks at; when offline it only shows a toast.
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            if (!NetUtils.isConnected(getActivity())) {
                ToastCheese("请检查网络连接!");
            } else {
                // Uses the same page size 100 and page 1 as initData.
                getNotice(Utils.getVersion(getActivity()), 100, 1);
                getData(Utils.getVersion(getActivity()));
                getRecGooAddTim();
                getIndexActs();
            }
            // Reached on both branches, so the refresh indicator closes as soon as the requests
            // are sent, not when their callbacks arrive.
            my_scrollview.onRefreshComplete();
        }
    };

    /**
     * Shared click handler for activity blocks; it expects the adapter to have tagged each
     * clickable view with its IndexTemplate.IndexInfo.
     */
    View.OnClickListener actsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IndexTemplate.IndexInfo info = (IndexTemplate.IndexInfo) v.getTag();
            skipViewByType(info);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated fragment view returns the same
        // tree. Inflation, EventBus registration and view setup run only the first time, which
        // keeps registration paired with the single unregister in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, null);
            EventBus.getDefault().register(this);
            initView(view);

            setListener();
        }
        // Runs on every onCreateView, so returning to this tab re-requests the parts that are
        // still missing plus the address/time bar.
        initData();
        return view;
    }

    // 每3秒滚动一次公告
    private Handler mNoticHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 2 is handled; onResume posts the first one and onPause removes
            // pending ones, which ends the chain.
            switch (msg.what) {
                case 2:
                    // Automatic flipping is switched off so that page changes come only from this
                    // handler; each message shows the next notice and queues the next message.
                    noticeView.setAutoStart(false);
                    noticeView.stopFlipping();
                    noticeView.showNext();
                    mNoticHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        }
    };

    public void initView(View v) {
        addrTv = (TextView) v.findViewById(R.id.tv_address);
        searchTv = (LinearLayout) v.findViewById(R.id.ll_search);
        scannerTv = (LinearLayout) v.findViewById(R.id.ll_qr);
        addrTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        scannerTv.setOnClickListener(this);

        noticeView = (ViewFlipper) v.findViewById(R.id.my_flipper);
        noticeView.setInAnimation(getActivity(), R.anim.slide_in_from_bottom);
        noticeView.setOutAnimation(getActivity(), R.anim.slide_out_to_top);

        bannerViews = (WCBannerView) v.findViewById(R.id.banner_imgs);
        bannerPoints = (WCBannerPointView) v.findViewById(R.id.banner_bottom_point);

        // Links the dot indicator to the carousel so the dots follow the current banner.
        bannerViews.setBannerPoints(bannerPoints);

        recomTv = (TextView) v.findViewById(R.id.cell_title);
        recomTv.setText("劲爆商品");

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_goods);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        FullyLinearLayoutManager fullLinearLayoutManager = new FullyLinearLayoutManager(getContext());
        fullLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mwView = view.findViewById(R.id.mw_layout);
        // The marketing banner is shown and bound to its event key only when the marketing helper
        // reports that key active; otherwise mwView keeps the visibility set in the layout.
        if (MarketingHelper.currentMarketing(getContext()).isActive("ILYKKGRS")) {
            mwView.setVisibility(View.VISIBLE);

            mImageView = (MWImageView) view.findViewById(R.id.homeBanner);

            mImageView.bindEvent("ILYKKGRS");
        }

        // The touch listener keeps the outer pull-to-refresh scroll view from taking horizontal
        // swipes on this list; see onTouch.
        mRecyclerView.setOnTouchListener(this);
        mRecyclerView.setLayoutManager(fullLinearLayoutManager);

        mRecyclerActs = (RecyclerView) v.findViewById(R.id.recycler_acts);
        mRecyclerActs.setHasFixedSize(true);
        // Uses the manager's default vertical orientation, unlike the horizontal goods list above.
        FullyLinearLayoutManager fullListManager = new FullyLinearLayoutManager(getContext());
        mRecyclerActs.setLayoutManager(fullListManager);

        mHot_tv = (TextView) v.findViewById(R.id.hot_tv);
        mHot_tv.setOnClickListener(this);

        mSale_tv = (TextView) v.findViewById(R.id.sale_tv);
        mSale_tv.setOnClickListener(this);

        mInvite_tv = (TextView) v.findViewById(R.id.invite_tv);
        mInvite_tv.setOnClickListener(this);

        mPay_tv = (TextView) v.findViewById(R.id.pay_tv);
        mPay_tv.setOnClickListener(this);

        mTv_time = (TextView) v.findViewById(R.id.tv_time);
        mLl_add_time = (LinearLayout) v.findViewById(R.id.ll_add_time);
        mLl_add_time.setOnClickListener(this);

        my_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.my_scrollview);
        // Only pulling down from the top triggers a refresh, handled by refreshListener.
        my_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        my_scrollview.setOnRefreshListener(refreshListener);

    }

    private void initData() {
        // Notices are requested when nothing was received yet or the last response had no items;
        // index data only when no response body has been stored.
        if (mIndexNotice == null || mIndexNotice.items == null) {
            getNotice(Utils.getVersion(getActivity()), 100, 1);
        }

        if (indexData == null) {
            getData(Utils.getVersion(getActivity()));
        }

        // Requested unconditionally, so each time the view is created the bar reflects the
        // server's current address and slot.
        getRecGooAddTim();
        if (tmplates == null || tmplates.getActs() == null) {
            getIndexActs();
        }
    }


    /**
     * Requests the delivery address and slot, returning silently when offline. On success the
     * address label gets the address followed by a line break, and the time label shows the
     * formatted date and slot, or just the prefix when the server sent no shipping date.
     */
    private void getRecGooAddTim() {
        if (!NetUtils.isConnected(getContext())) {
            return;
        }
        ApiClients apiClients = new ApiClients();

        OkHttpClientManager.getAsyn(apiClients.getLoadHomeSameDayInfo(), new OkHttpClientManager.ResultCallback<BaseBean<GetLoadHomeSameDayInfo>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<GetLoadHomeSameDayInfo> response) {
                dayInfo = response.getData();
                // A null data body leaves both labels and the stored date and time unchanged.
                if (dayInfo != null) {
                    String mAdd = dayInfo.getAddress() + "\n";
                    if (dayInfo.getShippingDate() != null && !dayInfo.getShippingDate().equals("")) {
                        // The shipping date is converted by CommonUtil.getStrTime with a
                        // yyyy-MM-dd pattern and kept in mshiDat for the time selector.
                        mshiDat = CommonUtil.getStrTime(dayInfo.getShippingDate() + "", new SimpleDateFormat("yyyy-MM-dd"));
                        mTime = dayInfo.getShippingTime();
                        mTv_time.setText("配送时间：" + mshiDat + " " + mTime);
                    } else {
                        // mshiDat is not cleared on this branch, so the selector later receives
                        // the date from the last response that had one.
                        mTv_time.setText("配送时间：");
                    }

                    // mTime is set on both branches, so a response with an empty shipping date
                    // still updates the slot passed to the time selector.
                    mTime = dayInfo.getShippingTime();
                    addrTv.setText(mAdd + "");
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });

    }

    /**
     * Loads the layout template for the activity blocks and returns without a request when
     * offline. A response without data or without acts leaves any existing adapter in place.
     */
    private void getIndexActs() {
        if (!NetUtils.isConnected(getContext())) {
            return;
        }
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.getMyIndexActs(Utils.getVersion(getActivity())), new OkHttpClientManager.ResultCallback<BaseBean<IndexLayoutTemplate>>() {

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
            public void onResponse(BaseBean<IndexLayoutTemplate> response) {
                tmplates = response.getData();
                if (tmplates == null || tmplates.getActs() == null) {
                    return;
                }

                // A new adapter replaces the old one on every successful load, with actsListener
                // as the click handler for its items.
                actsAdapter = new IndexActsAdapter(getActivity(), response.getData().getActs(), actsListener);
                mRecyclerActs.setAdapter(actsAdapter);
            }
        });
    }

    /**
     * Routes an activity block by info.type: 1 opens a web page at source, 2 a goods detail for
     * source, 3 the activity list with source as keyword, 5 the group page, and 6 the activity
     * area by category id; any other type does nothing. This numbering differs from toProm, where
     * 3 is the category area and 5 the keyword list.
     */
    private void skipViewByType(IndexTemplate.IndexInfo info) {
        switch (info.type) {
            case 1:
                Intent intent = new Intent(getActivity(), WebviewAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", info.source);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                toGoodsDet(info.source);//商品详情
                break;
            case 3:
                if (info != null) {
                    goToActivityList(new ActivitiesInfo(info.source));
                }
                break;
            case 5:
                goToWochuGroup(info.source);
                break;
            case 6:
                //跳转到活动专区
                Intent cateIntent = new Intent(getActivity(), ActivitiesAct.class);
                Bundle cateBundle = new Bundle();
                // The category screen receives the same source three ways: as a category id, with
                // the type string categoryId, and wrapped in an ActivitiesInfo under the keyword
                // key.
                cateBundle.putString("INTENT_ACTIVITIES_ACT_category_id", info.source);
                cateBundle.putString("INTENT_ACTIVITIES_ACT_CATEGORY_ID_type", "categoryId");
                cateBundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", new ActivitiesInfo(info.source));
                cateIntent.putExtras(cateBundle);
                startActivity(cateIntent);
                break;
        }
    }

    /**
     * Opens the group screen with source as its INTENT_URL extra.
     */
    private void goToWochuGroup(String source) {
        Intent intentGroup = new Intent(getActivity(), GroupAct.class);
        Bundle bundleGroup = new Bundle();
        bundleGroup.putString("INTENT_URL", source);
        intentGroup.putExtras(bundleGroup);
        startActivity(intentGroup);
    }

    /**
     * Empty; all listeners are attached in initView.
     */
    public void setListener() {
    }

    /**
     * Opens the activity list with the given ActivitiesInfo as its keyword extra. The shortcut
     * buttons, activity blocks and banners all share it; the intent is built with the application
     * context but started from this fragment.
     */
    private void goToActivityList(ActivitiesInfo activitiesInfo) {
        Intent intent = new Intent(WochuApplication.getInstance(), ActivitiesAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", activitiesInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Handles the fixed header and shortcut views. When no user is logged in, the invite,
        // recharge and delivery-time entries open the login screen instead.
        switch (v.getId()) {
            case R.id.ll_qr://二维码搜索
                intentTo(WochuApplication.getInstance(), CaptureActivity.class);
                break;
            case R.id.ll_search://搜索
                TalkingDataAppCpa.onCustEvent1();
                TCAgent.onEvent(getContext(), "搜索");
                intentTo(WochuApplication.getInstance(), SeaGooAct.class);
                break;
            case R.id.hot_tv://热卖
                // The hot and sale shortcuts open the activity list with a fixed keyword string
                // rather than a server value.
                goToActivityList(new ActivitiesInfo("时令尝鲜"));
                break;
            case R.id.sale_tv://特惠
                goToActivityList(new ActivitiesInfo("特惠"));
                break;
            case R.id.invite_tv://邀请好友
                if (WochuApplication.getInstance().isLogin()) {
                    TCAgent.onEvent(getContext(), "邀好友", "首页");
                    // Opening the invite screen first needs a network request for share data; see
                    // goToInviteFriend.
                    goToInviteFriend();
                } else {
                    intentTo(getActivity(), MyLoginAct.class);
                }
                break;
            case R.id.pay_tv://充值
                if (WochuApplication.getInstance().isLogin()) {
                    intentTo(getContext(), RechargeAct.class);
                } else {
                    intentTo(getActivity(), MyLoginAct.class);
                }
                break;

            case R.id.ll_add_time://收货时间

                if (WochuApplication.getInstance().isLogin()) {
                    TCAgent.onEvent(getContext(), "修改时间地址", "首页");
                    Intent intent = new Intent(getActivity(), TimAddSelAct.class);
                    Bundle bundle = new Bundle();
                    // Passes the current date and slot so the selector can start from the present
                    // choice; both are empty strings if the address/time request has not yet
                    // succeeded.
                    bundle.putString("intent_from_index_page_date", mshiDat);
                    bundle.putString("intent_from_index_page_time", mTime);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    intentTo(getActivity(), MyLoginAct.class);
                }
                break;
        }
    }

    /**
     * Fetches share data and only then opens the invite screen, passing the data and source 1.
     * Offline nothing happens, a server error shows its message, and a network failure is only
     * logged.
     */
    private void goToInviteFriend() {
        if (!NetUtils.isConnected(getContext())) {
            return;
        }
        ApiClients apiConstants = new ApiClients();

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
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }
                Intent intent = new Intent(getActivity(), InviteFriendAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_invite_friend_act", response.getData());
                bundle.putInt("source", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    // 以下事件到达时刷新首页配送地址和时间
    @Subscriber(tag = "update")
    private void updateTodayAddTimeByUpdate(int tag) {
        // Each of these handlers re-requests the address and time bar only when the posted int is
        // 1; any other value is ignored.
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "login_success")
    private void updateTodayAddTimeByLogin(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "register_success")
    private void updateTodayAddTimeByRegister(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "default_success")
    private void updateTodayAddTimeByDefault(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "delete_success")
    private void updateTodayAddTimeByDelete(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "alter_success")
    private void updateTodayAddTimeByUpdateList(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "edit_success")
    private void updateTodayAddTimeByEdit(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "exit_account_success")
    private void updateTodayAddTimeByExitAccount(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "alter_time_success")
    private void alterTimeSuccess(int tag) {
        if (tag == 1) {
            getRecGooAddTim();
        }
    }

    @Subscriber(tag = "add_address_success")
    private void alterAddSuccess(int tag) {
        // Unlike the other handlers, the add-address event triggers a refresh only for the value
        // 3.
        if (tag == 3) {
            getRecGooAddTim();
        }
    }

    /**
     * Loads up to pageSize notices from page pageIndex (callers pass 100 and 1). A loading dialog
     * is shown from onBefore until onAfter.
     */
    private void getNotice(String version, int pageSize, int pageIndex) {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.indexNotice(version, pageSize, pageIndex), new OkHttpClientManager.ResultCallback<BaseBean<IndexNotice>>() {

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
            public void onResponse(BaseBean<IndexNotice> response) {
                // The whole bean is kept, not just its items, because each notice row opens the
                // notice center with it.
                mIndexNotice = response.getData();
                if (mIndexNotice != null) {
                    setNoticeData(mIndexNotice.items);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }
        });
    }

    /**
     * Loads the banner and recommended-goods data. Like getNotice, it does not check connectivity
     * first, and a failure is only logged.
     */
    private void getData(String version) {
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.indexInfo(version), new OkHttpClientManager.ResultCallback<BaseBean<IndexData>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<IndexData> response) {
                indexData = response.getData();
                // A null body keeps indexData null, so the next initData call requests it again.
                if (indexData != null) {
                    setBannerData(indexData.getCarousel());
                    setRecommdData(indexData.getRecommendedEntries());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });

    }

    void setBannerData(List<CarouselInfo> list) {
        // A null list keeps whatever carousel adapter was set before; otherwise a fresh adapter is
        // set and the carousel returns to the first banner.
        if (list != null) {
            bannerViews.setAdapter(new IndexBannerAdapter(getActivity(), list, bannerClick));
            bannerViews.setCurrentItem(0);
        }

    }

    /**
     * Each banner view carries its CarouselInfo as tag, which toProm reads to pick the
     * destination.
     */
    View.OnClickListener bannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TCAgent.onEvent(getContext(), "banner");
            toProm((CarouselInfo) v.getTag());
        }
    };

    /**
     * Routes a banner tap by its action data type: 1 opens a web page titled with the banner
     * title, 2 a goods detail, 3 the activity area by category id, and 5 the activity list with
     * the target as keyword. Other types, or a missing action or data, do nothing.
     */
    void toProm(CarouselInfo ci) {
        if (ci != null && ci.getAction() != null) {
            CarouselActionInfo ca = ci.getAction();
            if (ca.getData() != null) {
                // Only a tap on the banner at index 0 also records the second custom conversion
                // event.
                if (ci.getIndex() == 0) {
                    TalkingDataAppCpa.onCustEvent2();
                }
                switch (ca.getData().getType()) {
                    case 1:
                        toH5(ci.getTitle(), ca.getData().getTarget());
                        break;
                    case 2:
                        toGoodsDet(ca.getData().getTarget());
                        break;
                    case 3:
                        //跳转到活动专区
                        Intent cateIntent = new Intent(getActivity(), ActivitiesAct.class);
                        Bundle cateBundle = new Bundle();
                        cateBundle.putString("INTENT_ACTIVITIES_ACT_category_id", ci.getAction().getData().getTarget());
                        cateBundle.putString("INTENT_ACTIVITIES_ACT_CATEGORY_ID_type", "categoryId");
                        cateBundle.putSerializable("INTENT_ACTIVITIES_ACT_KEYWORD", new ActivitiesInfo(ci.getAction().getData().getTarget()));
                        cateIntent.putExtras(cateBundle);
                        startActivity(cateIntent);
                        break;
                    case 5:
                        //筛选
                        goToActivityList(new ActivitiesInfo(ca.getData().getTarget()));

                        break;

                }
            }

        }

    }

    /**
     * Opens goods detail with the id as the goodsGuid extra; used by banners and activity blocks.
     */
    void toGoodsDet(String goodsGuid) {
        Intent intent = new Intent(getContext(), GoodsDetActivity.class);
        intent.putExtra("goodsGuid", goodsGuid);
        startActivity(intent);
    }

    void toH5(String title, String url) {
        Intent intent = new Intent(getContext(), WebviewAct.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        startActivity(intent);
    }

    /**
     * The list is final because the item-click callback reads the tapped entry from it by
     * position.
     */
    void setRecommdData(final List<RecommendedEntriesInfo> list) {
        if (list != null) {
            indexEntryAdapter = new IndexEntryAdapter(getActivity(), list);
            mRecyclerView.setAdapter(indexEntryAdapter);
            indexEntryAdapter.setOnItemClickLitener(new IndexEntryAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only taps on the add-to-cart icon are handled: the entry's action target is
                    // taken as the goods id and one unit is added.
                    switch (view.getId()) {
                        case R.id.iv_to_cart:
                            String mGoodsGuid = list.get(position).getAction().getData().getTarget();
                            oneKeyAddToCart(mGoodsGuid);
                            break;
                    }
                }
            });
        }

    }

    /**
     * Users who are not logged in are sent to the login screen, and no cart request is made.
     */
    private void oneKeyAddToCart(String target) {
        if (WochuApplication.getInstance().isLogin()) {
            addToCart(target, 1);
        } else {
            intentTo(getActivity(), MyLoginAct.class);
        }
    }

    /**
     * Posts the cart request as a JSON array holding one object, sent with media type text/json.
     * For example, target G1 with count 1 gives [{"goodsGuid":"G1","count":1}]. A JSONException
     * only prints a trace, and the array is still sent with whatever keys were set.
     */
    private void addToCart(String target, int count) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("goodsGuid", target);
            object.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        ApiClients apiClients = new ApiClients();

        OkHttpClientManager.postAsyn(apiClients.addCart(), array.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
            @Override
            public void onAfter() {
                super.onAfter();
                hideLoadingDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastCheese("加入购物车失败，请重试");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(BaseBean<OneCartInfo> response) {
                if (response.isHasError()) {
                    // Error codes 001, 002 and 003 show the server message and stop. Any other
                    // error code goes to CartUtils.showAddTimeDialog with the code and message.
                    if (response.getErrorCode().equals("001") ||
                            response.getErrorCode().equals("002") ||
                            response.getErrorCode().equals("003")
                            ) {
                        ToastCheese(response.getErrorMessage());
                        return;
                    }
                    CartUtils.showAddTimeDialog(getActivity(), response.getErrorCode(), response.getErrorMessage());
                }
                // The success toast depends only on a returned cart item id above 0; a response
                // with id 0 or no data shows nothing.
                if (response != null && response.getData() != null && response.getData().getId() > 0) {
                    ToastCheese(getResources().getString(R.string.str_one_key_add_success));
                }
            }
        });
    }

    /**
     * Rebuilds the flipper from scratch: it is hidden, emptied, filled with one inflated row per
     * notice and shown again. A null list leaves the current rows, while an empty list leaves the
     * flipper visible with no rows.
     */
    void setNoticeData(List<IndexNotice.NoticeInfo> list) {
        if (list != null) {
            noticeView.setVisibility(View.GONE);
            noticeView.removeAllViews();

            for (int i = 0; i < list.size(); i++) {
                View v = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.notice_item, null);
                TextView txt = (TextView) v.findViewById(R.id.notice_content);
                txt.setText(list.get(i).title);
                // Whichever notice is tapped, the row's click opens the notice center with the
                // whole mIndexNotice bean.
                v.setTag(list.get(i).type);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WochuApplication.getInstance(), MsgCenNoticeAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_Msg_Cen_Notice_Act", mIndexNotice);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                noticeView.addView(v);
            }
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes banner auto-scrolling and starts the notice timer; the first page change comes
        // 3000 ms later.
        bannerViews.onResume();
        mNoticHandler.sendEmptyMessageDelayed(2, 3000);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerViews.onPause();
        // Removing pending code-2 messages breaks the self-reposting chain, so no page change runs
        // while paused.
        noticeView.stopFlipping();
        mNoticHandler.removeMessages(2);
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in the first onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.recycler_goods:
                // 横向列表滑动时不让外层滚动视图拦截
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning false leaves the event unconsumed so the list still scrolls itself. The
        // disallow request is made for every event type, including the initial touch down.
        return false;
    }

}
