/*
 * Builds the app's home screen from three independent asynchronous requests: a layout request that
 * fills the image carousel, two rows of four icons, a special banner and a floating button; a
 * home-page request whose activity list feeds a non-scrolling RecyclerView; and an address request
 * that sets the header text. The parsed responses are kept in fields, and the click handler and
 * analytics helpers later read them by fixed index, so clicks only act once the matching response
 * has arrived. Pull-to-refresh, onResume and tagged event-bus messages re-run these requests.
 * Clicks are debounced, open a target screen and post click events and analytics payloads.
 */
package com.velnerel.wochu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.recker.flybanner.FlyBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.newmain.IndexAdapter;
import com.velnerel.wochu.adapter.newmain.IndexNewBannerAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.address.GetLoadHomeSameDayInfo;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.beans.newmain.GetAppLayoutAmendEntity;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.addressmanager.view.TimAddSelAct;
import com.velnerel.wochu.ui.activity.goods.view.SeaGooAct;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.PreferenceUtils;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.BannerJumpLogicUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 新首页模块
 */

public class IndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so later onCreateView calls return the same hierarchy and skip
     * registration and the initial fetch.
     */
    private View view;
    private TextView mTv_new_address;
    private ImageView mIv_one, mIv_two, mIv_three, mIv_four, mIv_five, mIv_six, mIv_seven, mIv_eight;
    private FlyBanner mBanner_imgs;
    private LinearLayout mLl_address_time, mSecondLl;
    private NoScrollRecyclerview mRecycler_acts;
    private IndexAdapter mNewMainPageAdapter;
    private SmartRefreshLayout mMy_scrollview;
    /**
     * Set by refreshIndex after it has already reloaded; onResume reloads once more while it is
     * true and then clears it.
     */
    private boolean needRefresh = false;
    /**
     * Only read in toTimAddSelAct, where both go into the bundle under the intent_from_index_page
     * keys.
     */
    private String userDate, userTime;
    IndexNewBannerAdapter indexNewBannerAdapter;
    /**
     * Builds the URLs for the layout request and the home-page request; apiClients below builds
     * the address URL.
     */
    ApiClients clients = new ApiClients();
    /**
     * Picture URLs handed to the carousel, filled in response order from the carousel entries of
     * the layout response.
     */
    List<String> imagesUrls = new ArrayList<>();

    ApiClients apiClients = new ApiClients();
    /**
     * Set to the number of ten-item pages in the last home-page response, and reset to 1 before a
     * pull refresh.
     */
    int page = 1;
    private boolean noMore = false;
    /**
     * Toasts the no-network message when offline; otherwise reloads all three home sections
     * through getMainPageData.
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            if (!NetUtils.isConnected(getActivity())) {
                ToastCheese(getString(R.string.net_no));
            } else {
                getMainPageData();
            }
        }
    };
    private MWImageView mMWImageView;
    private ImageView mIv_search;
    /**
     * Last home-page response; while it is non-null, initData skips the home-page request.
     */
    private ActsamendEntity actsamendEntity;
    /**
     * Last layout response; initData skips the layout request while it is set, and trackBanner,
     * trackIcon and trackIconNew read carousel and recommended groups from it.
     */
    private GetAppLayoutAmendEntity getAppLayoutAmendEntity;
    /**
     * Special banners from the layout response; the banner view and its click case both use item 0
     * of entry 0.
     */
    private List<GetAppLayoutAmendEntity.SpBannerItem> specialBanners;
    private ImageView iv_spBanner;

    /**
     * Items of recommended group 0; indexes 0 to 3 back icons one to four in both loading and
     * clicks.
     */
    private List<GetAppLayoutAmendEntity.RecommendedContentEntity.ItemsEntity> itemsEntities;
    /**
     * Items of recommended group 1; indexes 0 to 3 back icons five to eight, and it is only
     * assigned when that second row is shown.
     */
    private List<GetAppLayoutAmendEntity.RecommendedContentEntity.ItemsEntity> itemsEntitiesNew;

    private ImageView iv_floating;
    private GetAppLayoutAmendEntity.FloatingBean floatingWindow;
    private GrowingIO growingIO;

    /**
     * Copies of sort index and description of groups 0 and 1, taken when the layout response is
     * applied.
     */
    private int iconSortIndex;
    private int iconSortIndexNew;
    private String iconSortDesNew;
    private String iconSortDes;

    /**
     * The event-bus registration and initial data load run only on the first call, while the root
     * view is still null, so a returning fragment does not register twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated without a parent, so the layout is not attached here; the caller places the
            // returned view.
            view = inflater.inflate(R.layout.fragment_indexlayout, null);
            // Registration enables the @Subscriber methods below; it is paired with unregister in
            // onDestroy.
            EventBus.getDefault().register(this);
            initView(view);
            initData();
        }
        // Fetched on every call so the trackers use the current analytics instance.
        growingIO = GrowingIO.getInstance();
        return view;
    }

    /**
     * Runs only when the network is up; otherwise only a toast is shown and nothing is fetched.
     * The layout and home-page requests are skipped when their cached entity already exists, while
     * the address request always runs.
     */
    private void initData() {
        boolean connected = NetUtils.isConnected(getActivity());
        if (connected) {
            String version = Utils.getVersion(getActivity());
            if (getAppLayoutAmendEntity == null) {
                fetchTopDataFromServer(version);
            }
            if (actsamendEntity == null) {
                fetchMainDataFromServer(version);
            }
            fetchAddressTimeFromServer();
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }


    /**
     * Binds views, attaches the refresh and load-more listeners and routes all clickable views to
     * onClick; it must run before any fetch, because the response callbacks write into these
     * views.
     */
    private void initView(View v) {
        mSecondLl = (LinearLayout) v.findViewById(R.id.ll_second);

        mMy_scrollview = (SmartRefreshLayout) v.findViewById(R.id.my_scrollview);
        mMy_scrollview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!NetUtils.isConnected(getActivity())) {
                    ToastCheese(getString(R.string.net_no));
                } else {
                    // Resets the page count before the reload; the home-page response overwrites
                    // it again.
                    page = 1;
                    // The reload is posted 100 ms later on the refresh layout's queue instead of
                    // running inside the refresh callback.
                    mMy_scrollview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMainPageData();
                        }
                    }, 100);
                }
                // The header is closed after 1.5 s on every pull, online or offline, regardless of
                // when the requests finish.
                mMy_scrollview.finishRefresh(1500);
            }
        });

        mBanner_imgs = (FlyBanner) v.findViewById(R.id.banner_imgs);
        mBanner_imgs.setPoinstPosition(0);

        mIv_one = (ImageView) v.findViewById(R.id.iv_one);
        mIv_one.setOnClickListener(this);
        mIv_two = (ImageView) v.findViewById(R.id.iv_two);
        mIv_two.setOnClickListener(this);
        mIv_three = (ImageView) v.findViewById(R.id.iv_three);
        mIv_three.setOnClickListener(this);
        mIv_four = (ImageView) v.findViewById(R.id.iv_four);
        mIv_four.setOnClickListener(this);

        mIv_five = (ImageView) v.findViewById(R.id.iv_five);
        mIv_five.setOnClickListener(this);
        mIv_six = (ImageView) v.findViewById(R.id.iv_six);
        mIv_six.setOnClickListener(this);
        mIv_seven = (ImageView) v.findViewById(R.id.iv_seven);
        mIv_seven.setOnClickListener(this);
        mIv_eight = (ImageView) v.findViewById(R.id.iv_eight);
        mIv_eight.setOnClickListener(this);
        iv_spBanner = (ImageView) v.findViewById(R.id.iv_spBanner);
        iv_floating = (ImageView) v.findViewById(R.id.iv_floating);

        //指示灯下部Banner
        mRecycler_acts = (NoScrollRecyclerview) v.findViewById(R.id.recycler_acts);
        // Vertical scrolling is turned off in the manager and nested scrolling below, so the list
        // grows to full height and scrolls with the outer refresh layout.
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this.getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecycler_acts.setLayoutManager(localLinearLayoutManager);
        mRecycler_acts.setNestedScrollingEnabled(false);
        // Load-more only closes the footer after 2 s; no further data is requested here.
        mMy_scrollview.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mMy_scrollview.finishLoadmore(2000);
            }
        });
        mLl_address_time = (LinearLayout) v.findViewById(R.id.ll_address_time);
        mLl_address_time.setOnClickListener(this);
        mTv_new_address = (TextView) v.findViewById(R.id.tv_new_address);
        mIv_search = (ImageView) v.findViewById(R.id.iv_search);
        mIv_search.setOnClickListener(this);

        // The view is shown and bound only when the marketing helper reports the given key as
        // active; otherwise it is removed from layout with GONE.
        mMWImageView = (MWImageView) v.findViewById(R.id.mw_banner);
        MarketingHelper marketingHelper = MarketingHelper.currentMarketing(getActivity());
        if (marketingHelper.isActive("ILYKKGRS")) {
            mMWImageView.setVisibility(View.VISIBLE);
            mMWImageView.bindEvent("ILYKKGRS");
        } else {
            mMWImageView.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the layout, home-page and address requests; the home-page request is posted 10 ms
     * later on the list's queue, so the layout request is issued first. version is captured by the
     * Runnable, which the compiler allows because it is never reassigned.
     */
    public void getMainPageData() {
        String version = Utils.getVersion(getActivity());
        fetchTopDataFromServer(version);
        mRecycler_acts.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchMainDataFromServer(version);
            }
        }, 10);
        fetchAddressTimeFromServer();
    }

    /**
     * Header address for the current user. The loading dialog opens in onBefore and closes in
     * onAfter; errors are ignored, so the old text stays. A stored choice in the
     * key_choice_address preference wins over the server address whenever it is non-empty.
     */
    private void fetchAddressTimeFromServer() {
        //获取地址数据
        OkHttpClientManager.getAsyn(apiClients.getLoadHomeSameDayInfo(), new OkHttpClientManager.ResultCallback<BaseBean<GetLoadHomeSameDayInfo>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<GetLoadHomeSameDayInfo> bean) {
                if (bean != null) {
                    if (bean.isHasError()) {
                        ToastCheese(bean.getErrorMessage());
                    } else {
                        GetLoadHomeSameDayInfo data = bean.getData();
                        if (data != null) {
                            //展示地址
                            if (mTv_new_address != null) {
                                // The empty-string default makes a missing preference behave like
                                // an empty one, falling through to the server address.
                                String pref_choice_address = PreferenceUtils.getPrefString(getContext(), "key_choice_address", "");
                                if (!"".equals(pref_choice_address)) {
                                    mTv_new_address.setText(pref_choice_address);
                                } else {
                                    // When the server returns this fixed placeholder, a fixed
                                    // default text is shown instead; any other value is shown as
                                    // returned.
                                    if ("请填写地址".equals(data.getAddress())) {
                                        mTv_new_address.setText("上海市");
                                    } else {
                                        mTv_new_address.setText(data.getAddress());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A null body only shows the data-error toast; the address text is left
                    // unchanged.
                    ToastCheese(getString(R.string.data_error));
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
     * Loads the activity list for the lower list with the fixed argument "A". The adapter is
     * created on the first non-null response and later responses go through refreshData, so the
     * RecyclerView keeps one adapter instance.
     */
    private void fetchMainDataFromServer(String version) {
        // In this request the dialog is closed in onError and after every result, not in
        // onAfter.
        OkHttpClientManager.getAsyn(clients.getHomePage(version, "A"), new OkHttpClientManager.ResultCallback<BaseBeanNew<ActsamendEntity>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBeanNew<ActsamendEntity> actsamendEntityBaseBeanNew) {
                if (actsamendEntityBaseBeanNew != null) {
                    // The cached field is replaced even by a null payload, which lets initData
                    // fetch again later.
                    actsamendEntity = actsamendEntityBaseBeanNew.getData();
                    if (actsamendEntity != null) {
                        List<ActsamendEntity.ActsEntity> acts = actsamendEntity.getActs();
                        // Rounds the item count up to whole pages of ten: 20 acts give 20 / 10 =
                        // 2, while 23 acts give 23 / 10 = 2 plus 1 for the remainder, so 3.
                        if (acts.size() % 10 == 0) {
                            page = (acts.size() / 10);
                        } else {
                            page = (acts.size() / 10) + 1;
                        }
                        //分析数据
                        //更新或初始化Banner
                        if (mNewMainPageAdapter == null) {
                            mNewMainPageAdapter = new IndexAdapter(acts, getContext());
                            mRecycler_acts.setAdapter(mNewMainPageAdapter);
                        } else {
                            mNewMainPageAdapter.refreshData(acts);
                        }
                    }
                }
                //刷新完成
                hideLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Applies the layout response in a fixed order: carousel, recommended icon rows, special
     * banner, floating button. Each part is skipped or hidden when its data is missing, except the
     * recommended groups, which are read without a null check.
     */
    private void fetchTopDataFromServer(String version) {
        OkHttpClientManager.getAsyn(clients.getAppLayoutAmend(version), new OkHttpClientManager.ResultCallback<BaseBean<GetAppLayoutAmendEntity>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(BaseBean<GetAppLayoutAmendEntity> bean) {
                if (bean != null) {
                    if (bean.isHasError()) {
                        ToastCheese(bean.getErrorMessage());
                    } else {
                        // Stored before any view work, so click handlers and trackers see the new
                        // layout even if a later step stops.
                        getAppLayoutAmendEntity = bean.getData();
                        if (getAppLayoutAmendEntity != null) {
                            List<GetAppLayoutAmendEntity.CarouselEntity> carouselEntities = getAppLayoutAmendEntity.getCarousel();
                            if (carouselEntities != null) {
                                // The carousel is only filled while indexNewBannerAdapter is null,
                                // and the URL list is cleared first so repeated fills do not
                                // append duplicates.
                                if (carouselEntities.size() > 0) {
                                    //分析数据
                                    //更新或初始化Banner
                                    if (indexNewBannerAdapter == null) {
                                        // Every fill clears and refills the URL list and attaches
                                        // the click listener again. The listener looks positions
                                        // up in the carouselEntities list of the response that
                                        // installed it.
                                        imagesUrls.clear();
                                        mBanner_imgs.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                GetAppLayoutAmendEntity.CarouselEntity carouselEntity = carouselEntities.get(position);
                                                toBanner(carouselEntity);
                                                onclickEvent(carouselEntity);
                                                trackBanner(position);
                                            }
                                        });
                                        for (GetAppLayoutAmendEntity.CarouselEntity carouselEntity : carouselEntities) {
                                            String picUrl = carouselEntity.getPicUrl();
                                            imagesUrls.add(picUrl);
                                        }
                                        //更新轮播
                                        if (imagesUrls != null && imagesUrls.size() != 0) {
                                            boolean listHasEmpty = Utils.isListHasEmpty(imagesUrls);
                                            if (!listHasEmpty) {
                                                mBanner_imgs.setImagesUrl(imagesUrls);
                                            }
                                            List<String> datas = new ArrayList<>();
                                            for (GetAppLayoutAmendEntity.CarouselEntity entity : carouselEntities) {
                                                datas.add("首页banner:" + entity.getTitle());
                                            }
                                        }
                                    }
                                }
                            }
                            List<GetAppLayoutAmendEntity.RecommendedContentEntity> recommended_content = getAppLayoutAmendEntity.getRecommendedContent();
                            // Group 0 is read at items 0 to 3 by both the loading code and the
                            // click cases, so it is expected to hold at least four items.
                            if (recommended_content.size() > 0) {
                                int size1 = recommended_content.size();
                                GetAppLayoutAmendEntity.RecommendedContentEntity recommendedEntity = recommended_content.get(0);
                                iconSortIndex = recommendedEntity.getSortIndex();
                                iconSortDes = recommendedEntity.getSortIndexDes();
                                itemsEntities = recommendedEntity.getItems();
                                // Each icon is loaded as a bitmap, with the source image kept in
                                // Glide's disk cache and scaled with fitCenter.
                                Glide.with(IndexFragment.this).load(itemsEntities.get(0).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_one);
                                Glide.with(IndexFragment.this).load(itemsEntities.get(1).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_two);
                                Glide.with(IndexFragment.this).load(itemsEntities.get(2).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_three);
                                Glide.with(IndexFragment.this).load(itemsEntities.get(3).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_four);

                                // The second icon row is filled only when there are exactly two
                                // groups and the second has at least four items. Otherwise the row
                                // is hidden. Slots five to eight take items 0 to 3 of that group.
                                if (size1 == 2 && recommended_content.get(1) != null && recommended_content.get(1).getItems() != null && recommended_content.get(1).getItems().size() > 3) {
                                    mSecondLl.setVisibility(View.VISIBLE);
                                    GetAppLayoutAmendEntity.RecommendedContentEntity recommendedContentEntity = recommended_content.get(1);
                                    iconSortIndexNew = recommendedContentEntity.getSortIndex();
                                    iconSortDesNew = recommendedContentEntity.getSortIndexDes();
                                    itemsEntitiesNew = recommendedContentEntity.getItems();
                                    Glide.with(IndexFragment.this).load(itemsEntitiesNew.get(0).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_five);
                                    Glide.with(IndexFragment.this).load(itemsEntitiesNew.get(1).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_six);
                                    Glide.with(IndexFragment.this).load(itemsEntitiesNew.get(2).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_seven);
                                    Glide.with(IndexFragment.this).load(itemsEntitiesNew.get(3).getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(mIv_eight);
                                } else {
                                    mSecondLl.setVisibility(View.GONE);
                                }

                                // Only item 0 of special banner 0 is shown; the click listener is
                                // attached only here, together with making the view visible.
                                specialBanners = getAppLayoutAmendEntity.getSpecialBanner();
                                if (!(specialBanners == null || specialBanners.size() <= 0)) {
                                    GlideUtil.setImgFromNet(IndexFragment.this, specialBanners.get(0).getItems().get(0).getImgUrl(), iv_spBanner);
                                    iv_spBanner.setOnClickListener(IndexFragment.this);
                                    iv_spBanner.setVisibility(View.VISIBLE);
                                } else {
                                    iv_spBanner.setVisibility(View.GONE);
                                }

                                // The floating button gets its image and listener only when
                                // present; its visibility is not changed here.
                                floatingWindow = getAppLayoutAmendEntity.getFloatingWindow();
                                if (!(floatingWindow == null)) {
                                    GlideUtil.setImgFromNet(IndexFragment.this, floatingWindow.getImageUrl(), iv_floating);
                                    iv_floating.setOnClickListener(IndexFragment.this);
                                }
                            }
                        }
                    }
                }
            }

            // The loading dialog closes here after any outcome, since onError does nothing.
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

    /**
     * Loads url into the view only when it has no drawable yet, so an already-filled view keeps
     * its image; a null url or view is a no-op.
     */
    void displayImg(String url, ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }
        if (imageView.getDrawable() == null) {
            GlideUtil.setImgFromNet(this, url, imageView);
        }
    }

    /**
     * Opens the carousel target from the action data's type and target; nothing happens when the
     * entity, its action or the action data is null.
     */
    private void toBanner(GetAppLayoutAmendEntity.CarouselEntity carouselEntity) {
        if (carouselEntity != null) {
            GetAppLayoutAmendEntity.CarouselEntity.ActionEntity action = carouselEntity.getAction();
            if (action != null) {
                action.getType();
                if (action.getData() != null) {
                    new BannerJumpLogicUtil(getActivity(), action.getData().getType(), action.getData().getTarget()).jumpLogic();
                }
            }
        }
    }

    /**
     * Posts a click event for the carousel entry with its sort index as the position, under the
     * same null checks as toBanner.
     */
    private void onclickEvent(GetAppLayoutAmendEntity.CarouselEntity carouselEntity) {
        if (carouselEntity != null) {
            GetAppLayoutAmendEntity.CarouselEntity.ActionEntity action = carouselEntity.getAction();
            if (action != null && action.getData() != null) {
                EventModel eventModel = new EventModel(getActivity(), action.getData().getType(), action.getData().getTarget(), "1", String.valueOf(carouselEntity.getSortIndex()), "1");
                eventModel.post();
            }
        }
    }

    /**
     * Timestamps of the current and previous click in milliseconds, used by onClick to drop quick
     * repeats.
     */
    private long curMiles = 0;
    private long lastTime = 0;

    /**
     * The analytics agent is told of every click first, before debouncing. All clickable views
     * share this handler and are told apart by id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // lastTime moves forward even on dropped clicks, so each click is measured against the one
        // just before it. Example: clicks at 1000 ms and 1300 ms give 300 < 500, so the second is
        // ignored; the first click after start compares against 0 and always passes.
        lastTime = curMiles;
        curMiles = System.currentTimeMillis();
        // 两次点击间隔不足500毫秒时忽略
        boolean b = curMiles - lastTime < 500 ? false : true;
        if (b) {
            switch (v.getId()) {
                // Icons one to four each open item 0 to 3 of group 0, post an event with slot "1"
                // to "4", then report to analytics. A type that does not parse as an integer falls
                // back to 0.
                case R.id.iv_one:
                    // Before the layout response arrives the list is null and the click is
                    // dropped.
                    if (itemsEntities == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntities.get(0).getType(), 0), itemsEntities.get(0).getSource()).jumpLogic();
                    EventModel eventModel = new EventModel(getActivity(), StringUtils.toInt(itemsEntities.get(0).getType(), 0), itemsEntities.get(0).getSource(), "1", "1", "2");
                    eventModel.post();
                    trackIcon(0);
                    break;
                case R.id.iv_two:
                    if (itemsEntities == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntities.get(1).getType(), 0), itemsEntities.get(1).getSource()).jumpLogic();
                    EventModel eventModel1 = new EventModel(getActivity(), StringUtils.toInt(itemsEntities.get(1).getType(), 0), itemsEntities.get(1).getSource(), "1", "2", "2");
                    eventModel1.post();
                    trackIcon(1);
                    break;
                case R.id.iv_three:
                    if (itemsEntities == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntities.get(2).getType(), 0), itemsEntities.get(2).getSource()).jumpLogic();
                    EventModel eventModel2 = new EventModel(getActivity(), StringUtils.toInt(itemsEntities.get(2).getType(), 0), itemsEntities.get(2).getSource(), "1", "3", "2");
                    eventModel2.post();
                    trackIcon(2);
                    break;
                case R.id.iv_four:
                    if (itemsEntities == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntities.get(3).getType(), 0), itemsEntities.get(3).getSource()).jumpLogic();
                    EventModel eventModel3 = new EventModel(getActivity(), StringUtils.toInt(itemsEntities.get(3).getType(), 0), itemsEntities.get(3).getSource(), "1", "4", "2");
                    eventModel3.post();
                    trackIcon(3);
                    break;
                // Icons five to eight use the second group's items 0 to 3 with slots "5" to "8",
                // and report through trackIconNew instead of trackIcon.
                case R.id.iv_five:
                    if (itemsEntitiesNew == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(0).getType(), 0), itemsEntitiesNew.get(0).getSource()).jumpLogic();
                    EventModel eventModel4 = new EventModel(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(0).getType(), 0), itemsEntitiesNew.get(0).getSource(), "1", "5", "2");
                    eventModel4.post();
                    trackIconNew(0);
                    break;
                case R.id.iv_six:
                    if (itemsEntitiesNew == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(1).getType(), 0), itemsEntitiesNew.get(1).getSource()).jumpLogic();
                    EventModel eventModel5 = new EventModel(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(1).getType(), 0), itemsEntitiesNew.get(1).getSource(), "1", "6", "2");
                    eventModel5.post();
                    trackIconNew(1);
                    break;
                case R.id.iv_seven:
                    if (itemsEntitiesNew == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(2).getType(), 0), itemsEntitiesNew.get(2).getSource()).jumpLogic();
                    EventModel eventModel6 = new EventModel(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(2).getType(), 0), itemsEntitiesNew.get(2).getSource(), "1", "7", "2");
                    eventModel6.post();
                    trackIconNew(2);
                    break;
                case R.id.iv_eight:
                    if (itemsEntitiesNew == null) return;
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(3).getType(), 0), itemsEntitiesNew.get(3).getSource()).jumpLogic();
                    EventModel eventModel7 = new EventModel(getActivity(), StringUtils.toInt(itemsEntitiesNew.get(3).getType(), 0), itemsEntitiesNew.get(3).getSource(), "1", "8", "2");
                    eventModel7.post();
                    trackIconNew(3);
                    break;
                // Reachable only after the layout response attached this listener, which requires
                // a non-empty special-banner list.
                case R.id.iv_spBanner:
                    GetAppLayoutAmendEntity.SpBannerItem.ItemsBean itemsBeen = specialBanners.get(0).getItems().get(0);
                    // The type is turned into text and parsed, with 0 used when parsing fails.
                    new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt("" + itemsBeen.getType(), 0), itemsBeen.getSource()).jumpLogic();
                    break;
                case R.id.iv_floating:
                    if (floatingWindow != null) {
                        // Opens the floating button's redirect; a null window makes the click do
                        // nothing.
                        new NewPageJumpLogicUtil(getActivity(), StringUtils.toInt("" + floatingWindow.getRedirectType(), 0), floatingWindow.getRedirectValue()).jumpLogic();
                    }
                    break;
                case R.id.ll_address_time:
                    toTimAddSelAct();
                    break;
                case R.id.iv_search:
                    // The search screen receives where it was opened from in the source extra.
                    Intent intent = new Intent();
                    intent.putExtra("source", "首页");
                    intent.setClass(getActivity(), SeaGooAct.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Logged-in users go to the address/time selection screen with the stored date and time;
     * others are sent to login instead.
     */
    private void toTimAddSelAct() {
        if (WochuApplication.getInstance().isLogin()) {
            Intent it = new Intent(getActivity(), TimAddSelAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_from_index_page_date", userDate);
            bundle.putString("intent_from_index_page_time", userTime);
            it.putExtras(bundle);
            startActivity(it);
        } else {
            intentTo(getActivity(), MyLoginAct.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made on the first onCreateView, so this instance stops
        // receiving tagged events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public so the host can stop the carousel's handler; it requires initView to have run, as it
     * uses the bound banner view.
     */
    public void releaseFlyBanner() {
        mBanner_imgs.releaseHandler();
    }

    /**
     * Each tagged subscriber below re-fetches only the header address, and only when the posted
     * value matches; the other home sections are untouched.
     */
    @Subscriber(tag = "update")
    private void updateTodayAddTimeByUpdate(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    /**
     * 登陆更新
     */
    @Subscriber(tag = "login_success")
    private void updateTodayAddTimeByLogin(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "register_success")
    private void updateTodayAddTimeByRegister(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "default_success")
    private void updateTodayAddTimeByDefault(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "delete_success")
    private void updateTodayAddTimeByDelete(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "alter_success")
    private void updateTodayAddTimeByUpdateList(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "edit_success")
    private void updateTodayAddTimeByEdit(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "exit_account_success")
    private void updateTodayAddTimeByExitAccount(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "alter_time_success")
    private void alterTimeSuccess(int result) {
        if (result == 1) {
            fetchAddressTimeFromServer();
        }
    }

    @Subscriber(tag = "add_address_success")
    private void alterAddSuccess(int result) {
        // This tag reacts to the value 3, unlike the other address tags, which react to 1.
        if (result == 3) {
            fetchAddressTimeFromServer();
        }
    }

    /**
     * Reloads once if refreshIndex asked for it, restarts carousel autoplay, and shows the refresh
     * layout again 10 ms later, undoing the hiding done in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            //刷新数据
            getMainPageData();
            needRefresh = false;
        }
        mBanner_imgs.startAutoPlay();
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMy_scrollview.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 10);
        }
    }

    /**
     * Stops carousel autoplay and hides the refresh layout while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        mBanner_imgs.stopAutoPlay();
        if (view != null) {
            mMy_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads all sections at once and sets needRefresh, so the next onResume reloads one more
     * time.
     */
    @Subscriber(tag = "refreshIndex")
    private void refreshIndex(int result) {
        if (result == 1) {
            getMainPageData();
            needRefresh = true;
        }
    }

    /**
     * Sends a click payload for carousel entry indexBanner: its sort index and title from the
     * cached layout, plus the position itself. The product fields are sent empty. It returns early
     * when no layout has been received.
     */
    private void trackBanner(int indexBanner) {
        if (getAppLayoutAmendEntity == null) return;
        List<GetAppLayoutAmendEntity.CarouselEntity> carousel = getAppLayoutAmendEntity.getCarousel();
        // indexBanner comes from the carousel listener and is looked up in the cached layout's
        // carousel, the one from the latest response.
        int sortIndex = carousel.get(indexBanner).getSortIndex();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodID", "");
            jsonObject.put("goodName", "");
            jsonObject.put("goodPrice", "");
            jsonObject.put("OS", "Android");
            jsonObject.put("Version", Utils.getVersion(getContext()));
            jsonObject.put("elementPlace1", "" + sortIndex);
            jsonObject.put("elementPlace2", "" + indexBanner);
            jsonObject.put("elementDescription1", "轮播图");
            jsonObject.put("pageName", "首页");
            jsonObject.put("elementDescription2", carousel.get(indexBanner).getTitle());
            // JSON errors are only printed; the click has already been handled, so a failed
            // payload only loses the analytics event.
            growingIO.track("elementclick", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload for icons one to four: group 0's sort index and description as place 1, the clicked
     * item's own position and description as place 2.
     */
    private void trackIcon(int clickIndex) {
        //index固定取0
        GetAppLayoutAmendEntity.RecommendedContentEntity recommendedContentEntity = getAppLayoutAmendEntity.getRecommendedContent().get(0);
        GetAppLayoutAmendEntity.RecommendedContentEntity.ItemsEntity itemsEntity = itemsEntities.get(clickIndex);
        int pos = itemsEntity.getPos();
        String posDes = itemsEntity.getPosDes();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodID", "");
            jsonObject.put("goodName", "");
            jsonObject.put("goodPrice", "");
            jsonObject.put("OS", "Android");
            jsonObject.put("Version", Utils.getVersion(getContext()));
            jsonObject.put("elementPlace1", "" + recommendedContentEntity.getSortIndex());//混合型排序号
            jsonObject.put("elementPlace2", "" + pos);//图标型排序号
            jsonObject.put("elementDescription1", recommendedContentEntity.getSortIndexDes());
            jsonObject.put("elementDescription2", posDes);
            jsonObject.put("pageName", "首页");
            growingIO.track("elementclick", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as trackIcon. The group fields are read from recommended entry 1 and
     * the item from itemsEntitiesNew.
     */
    private void trackIconNew(int clickIndex) {
        GetAppLayoutAmendEntity.RecommendedContentEntity recommendedContentEntity = getAppLayoutAmendEntity.getRecommendedContent().get(1);
        GetAppLayoutAmendEntity.RecommendedContentEntity.ItemsEntity itemsEntity = itemsEntitiesNew.get(clickIndex);
        int pos = itemsEntity.getPos();
        String posDes = itemsEntity.getPosDes();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodID", "");
            jsonObject.put("goodName", "");
            jsonObject.put("goodPrice", "");
            jsonObject.put("OS", "Android");
            jsonObject.put("Version", Utils.getVersion(getContext()));
            jsonObject.put("elementPlace1", "" + recommendedContentEntity.getSortIndex());//混合型排序号
            jsonObject.put("elementPlace2", "" + pos);//图标型排序号
            jsonObject.put("elementDescription1", recommendedContentEntity.getSortIndexDes());
            jsonObject.put("elementDescription2", posDes);
            jsonObject.put("pageName", "首页");
            // Same event name as the other trackers, so both icon rows and the carousel report
            // into one event told apart by elementPlace1 and elementDescription1.
            growingIO.track("elementclick", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
