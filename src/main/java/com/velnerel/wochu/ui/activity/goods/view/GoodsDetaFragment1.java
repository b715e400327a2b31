/*
 * Shows the detail page of one product. The GoodsDetInfo passed in the arguments fills the name,
 * prices, shelf life, origin, storage, spec, tip HTML, labels and attribute icons. Two
 * asynchronous requests load the banner pictures and a horizontal row of related goods. onCreate
 * reads the arguments before onCreateView binds the ButterKnife fields, sizes the banner, finds
 * the other views and only then fills them, because setInfo writes into views and drawables
 * prepared in initView. Scrolling reports a 0 to 1 fade value to a TopColorChangeListener, and
 * clicks open the safe-buy report or the evaluation screen.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.custombanner.CustomBanner;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsCellNewAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.goods.GoodsDetBanner;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.goods.GoodsDetRef;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.CheckReportAct;
import com.velnerel.wochu.utils.HtmlUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.weight.CustScrollView;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.velnerel.wochu.view.weight.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 商品详情
 */
public class GoodsDetaFragment1 extends BaseFragment implements
        View.OnClickListener, ScrollViewListener, View.OnTouchListener {
    /**
     * 商品名
     */
    private TextView nameTv;
    /**
     * 价格
     */
    private TextView priceTv;
    /**
     * 原价格
     */
    private TextView priceOriginalTv;
    /**
     * 过期
     */
    private TextView expirationTv;
    /**
     * 原产地
     */
    private TextView originTv;
    /**
     * 储存条件
     */
    private TextView conditionTv;
    /**
     * 规格
     */
    private TextView specsTv;

    /**
     * 商品状态
     */
    private TextView statusTv;

    /**
     * Quantity field, found in initView but not otherwise read or written here.
     */
    private EditText countTv;

    /**
     * 评价
     */
    private View evaluateView;
    /**
     * Product read from the "data" argument in onCreate; initView, initMenu, setInfo and the click
     * handlers all read it.
     */
    private GoodsDetInfo goodsDetInfo;
    /**
     * Product id taken from goodsDetInfo; it keys both network requests and is required before the
     * evaluation screen opens.
     */
    private String goodsGuid;
    /**
     * Banner picture URLs, rebuilt from each banner response and handed to CustomBanner as its
     * page data.
     */
    private List<String> datas;
    private List<GoodsDetBanner> bannerList;

    public void setTopColorChangeListener(TopColorChangeListener topColorChangeListener) {
        this.topColorChangeListener = topColorChangeListener;
    }

    /**
     * Receives the fade value from onScrollChanged; stays null until set, and then scrolling
     * reports nothing.
     */
    private TopColorChangeListener topColorChangeListener;

    /**
     * 查看安全购买流程
     */
    private RelativeLayout checkReportRl;
    /**
     * 查看特殊商品说明
     */
    private RelativeLayout tipsRl;

    /**
     * Both heights come from dimension resources in initView; their difference is the scroll
     * distance over which the top fades in.
     */
    private float headerHeight;//封面图高度
    private float minHeaderHeight;//ListView Header最小高度


    TextView tvNoWash;
    private LinearLayout goods_ll;
    private TextView titleTv;
    private List<GoodsGrid> ohterUserChoice;
    private List<GoodsGrid> userloving;


    @BindView(R.id.iv_tag1)
    ImageView ivTag1;
    @BindView(R.id.iv_tag2)
    ImageView ivTag2;
    @BindView(R.id.tv_post_info)
    TextView tvPostInfo;


    @BindView(R.id.banner_imgs)
    CustomBanner bannerImgs;
    @BindView(R.id.ll_goods_new_info)
    LinearLayout llGoodsNewInfo;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private boolean isUpload = false;
    private List<GoodsDetInfo.GoodsLabelEntity> postTextInfos = new ArrayList<>();
    private List<GoodsDetInfo.GoodsLabelEntity> countInfos = new ArrayList<>();
    private TextView tv_promotion_title;


    ApiClients apiClients = new ApiClients();
    private WebView tipsContent;

    /**
     * View ids of the three right-hand attribute icons, paired by index with goodsTagsR.
     */
    private static final int[] tagRightIds = {R.id.tag_0, R.id.tag_1, R.id.tag_2};
    private static final int[] tagRight = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Filled from tagRightIds in initView; setInfo shows at most these three icons.
     */
    public ImageView[] goodsTagsR = new ImageView[3];
    private Drawable[] tagImagesR;
    /**
     * Attribute codes from the product; each code n selects drawable n - 1 of tagImagesR.
     */
    private List<Integer> tagLists;


    /**
     * Wraps the product in a Bundle under "data"; onCreate reads the same key back, so both must
     * use the same string.
     */
    public static GoodsDetaFragment1 getInstance(GoodsDetInfo goodsDetInfo) {
        GoodsDetaFragment1 fragment = new GoodsDetaFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", goodsDetInfo);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.goodsDetInfo = (GoodsDetInfo) bundle.getSerializable("data");
            // Every later lookup and request uses this id, so it is copied once while the
            // arguments are read.
            goodsGuid = goodsDetInfo.getGoodsGuid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1_goods_details, null);
        // Binding must come first, since setBannerHeight and setInfo use the ButterKnife fields
        // bannerImgs, tvPostInfo and ivTag1/ivTag2.
        unbinder = ButterKnife.bind(this, view);
        setBannerHeight();
        // initView has to run before initData because setInfo writes into the views and tag
        // drawables prepared there.
        initView(view);
        initData();
        return view;
    }

    /**
     * Makes the banner square at screen width and starts the info block at 0.9 of that width, so
     * the info overlaps the bottom tenth of the banner; for example, width 1080 gives height 1080
     * and top margin 972.
     */
    private void setBannerHeight() {
        if (bannerImgs != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerImgs.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llGoodsNewInfo.getLayoutParams();
            layoutParams.height = Utils.getWindowWidth(getActivity());
            layoutParams1.topMargin = (int) (Utils.getWindowWidth(getActivity()) * 0.9);
            bannerImgs.setLayoutParams(layoutParams);
            llGoodsNewInfo.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Starts the banner request, fills the static fields from goodsDetInfo and then starts the
     * related-goods request; the two requests finish in any order.
     */
    private void initData() {
        datas = new ArrayList<>();
        getBannerImgs(goodsGuid);
        setInfo();
        getGoodsRelevant(goodsGuid);
    }

    private void initView(View view) {
        headerHeight = getResources().getDimension(R.dimen.course_cover_heigh);
        minHeaderHeight = getResources().getDimension(R.dimen.top_height);
        nameTv = (TextView) view.findViewById(R.id.tv_goods_name);
        priceTv = (TextView) view.findViewById(R.id.tv_goods_price);
        priceOriginalTv = (TextView) view.findViewById(R.id.tv_goods_price_original);
        expirationTv = (TextView) view.findViewById(R.id.tv_goods_expiration);
        originTv = (TextView) view.findViewById(R.id.tv_goods_origin);
        conditionTv = (TextView) view.findViewById(R.id.tv_goods_condition);
        specsTv = (TextView) view.findViewById(R.id.tv_goods_specs);
        statusTv = (TextView) view.findViewById(R.id.tv_status);

        countTv = (EditText) view.findViewById(R.id.tv_num_buy);
        tv_promotion_title = (TextView) view.findViewById(R.id.tv_promotion_title);
        // The promotion line is hidden entirely when the description is null or empty, so it takes
        // no space.
        String promotion_title = goodsDetInfo.getDescription();
        if (!TextUtils.isEmpty(promotion_title)) {
            tv_promotion_title.setVisibility(View.VISIBLE);
            tv_promotion_title.setText(promotion_title);
        } else {
            tv_promotion_title.setVisibility(View.GONE);
        }
        evaluateView = view.findViewById(R.id.view_evaluate);
        goods_ll = (LinearLayout) view.findViewById(R.id.goods_ll);
        evaluateView.setOnClickListener(this);

        checkReportRl = (RelativeLayout) view.findViewById(R.id.view_check_report);
        checkReportRl.setOnClickListener(this);
        tipsRl = (RelativeLayout) view.findViewById(R.id.view_tips);

        tipsContent = (WebView) view.findViewById(R.id.wv_tips);


        // Needs checkReportRl and tipsRl, so it runs after they are found.
        initMenu();


        // Loads the drawables before setInfo indexes them by attribute code.
        initTagIngs();


        for (int i = 0; i < 3; i++) {
            goodsTagsR[i] = (ImageView) view.findViewById(tagRightIds[i]);
        }


    }

    /**
     * Index order matters: code 1 maps to the first drawable and code 8 to the last, matching the
     * eight values in tagRight.
     */
    private void initTagIngs() {
        tagImagesR = new Drawable[]{getResources().getDrawable(R.drawable.ic_tips_mianxi),
                getResources().getDrawable(R.drawable.ic_tips_mianqie),
                getResources().getDrawable(R.drawable.ic_tip_hot),
                getResources().getDrawable(R.drawable.ic_tips_tuijian),
                getResources().getDrawable(R.drawable.ic_tip_new),
                getResources().getDrawable(R.drawable.ic_tip_sale),
                getResources().getDrawable(R.drawable.ic_tip_presale),
                getResources().getDrawable(R.drawable.ic_tip_group)};
    }


    /**
     * Flag values 0 hide and 1 show the safe-buy and tip rows; any other value leaves the
     * visibility from the layout.
     */
    private void initMenu() {
        if (goodsDetInfo != null) {
            if (goodsDetInfo.getIsShowSafeBuy() == 0) {
                checkReportRl.setVisibility(View.GONE);
            } else if (goodsDetInfo.getIsShowSafeBuy() == 1) {
                checkReportRl.setVisibility(View.VISIBLE);
            }
            if (goodsDetInfo.getIsShowTip() == 0) {
                tipsRl.setVisibility(View.GONE);
            } else if (goodsDetInfo.getIsShowTip() == 1) {
                tipsRl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setInfo() {
        if (goodsDetInfo == null) {
            return;
        }
        // Appending "" turns a null name into the text "null" instead of passing null.
        nameTv.setText(goodsDetInfo.getGoodsName() + "");
        goodsDetInfo.getDescrip();

        priceTv.setText("" + getString(R.string.goods_price, goodsDetInfo.getPrice()));
        // The market price is shown only when it differs from the selling price; otherwise the
        // view is made INVISIBLE, so it keeps its space.
        if (goodsDetInfo.getPrice() != goodsDetInfo.getMarketPrice()) {
            priceOriginalTv.setText("" + getString(R.string.goods_price, goodsDetInfo.getMarketPrice()));
        } else {
            priceOriginalTv.setVisibility(View.INVISIBLE);
        }

        priceTv.getPaint().setAntiAlias(true);//抗锯齿
        // The strike-through is applied whichever branch ran above, so a visible market price
        // always appears crossed out.
        priceOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        priceOriginalTv.getPaint().setAntiAlias(true);//抗锯齿


        String shelfLife = goodsDetInfo.getShelfLife();
        expirationTv.setText("" + ((shelfLife == null || shelfLife.equals("")) ? "" : shelfLife));//保质期

        String origin = goodsDetInfo.getOrigin1();

        originTv.setText("" + ((origin == null || origin.equals("")) ? "" : origin));//原产地

        String condition = goodsDetInfo.getStorageCondition();//有时候会带.0
        if (condition != null && !condition.equals("")) {
            // replace removes every ".0", so "4.0" becomes "4" and "2.0-8.0" becomes "2-8".
            condition = condition.replace(".0", "");
            conditionTv.setText("" + ((condition == null || condition.equals("")) ? "" : condition));//储存条件
        } else {
            conditionTv.setText("");//储存条件
        }

        String spec = goodsDetInfo.getSpecification();//规格
        specsTv.setText("" + ((spec == null || spec.equals("")) ? "" : spec));

        WebSettings webSettings = tipsContent.getSettings();
        // JavaScript is enabled for the tip HTML, and mixed http/https content is refused on
        // Lollipop and later.
        webSettings.setJavaScriptEnabled(true);
        /**
         * 如果访问的页面中有Javascript，则webview必须设置支持Javascript。
         */
        // 适配5.0不允许http和https混合使用情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The tip HTML is loaded from a string with a null base URL, after HtmlUtils formats it.
        tipsContent.loadDataWithBaseURL(null, HtmlUtils.getFormatHtml(goodsDetInfo.getTipContent()),
                "text/html", "utf-8", null);


        List<GoodsDetInfo.GoodsLabelEntity> goodsLabel = goodsDetInfo.getGoodsLabel();
        // Labels of type 0 are text and type 1 are images; other types are ignored. Only the first
        // text label and the first two image labels are shown.
        if (goodsLabel != null && goodsLabel.size() > 0) {
            for (GoodsDetInfo.GoodsLabelEntity goodsLabelEntity : goodsLabel) {
                if (goodsLabelEntity.getLabelType() == 0) {//type ==0 代表文字 类型
                    postTextInfos.add(goodsLabelEntity);
                } else if (goodsLabelEntity.getLabelType() == 1) {//type ==1 代表图片 类型
                    countInfos.add(goodsLabelEntity);
                }
            }
            if (postTextInfos != null && postTextInfos.size() > 0) {
                tvPostInfo.setText(postTextInfos.get(0).getLabelName());
            } else {
                tvPostInfo.setVisibility(View.GONE);
            }
            if (countInfos != null && countInfos.size() > 0) {
                // One image label hides the second tag view; two or more fill both.
                if (countInfos.size() == 1) {
                    GlideUtil.setImgFromNet(getActivity(), countInfos.get(0).getLabelUrl(), ivTag1);
                    ivTag2.setVisibility(View.GONE);
                } else {
                    GlideUtil.setImgFromNet(getActivity(), countInfos.get(0).getLabelUrl(), ivTag1);
                    GlideUtil.setImgFromNet(getActivity(), countInfos.get(1).getLabelUrl(), ivTag2);
                }
            }
        }


        //非空
        tagLists = goodsDetInfo.getGoodsAttributeImg();
        // Shows at most three attribute icons. For example, codes [3, 5, 1, 7] show the third,
        // fifth and first drawables, and the fourth code is dropped.
        if (tagLists!=null&&tagLists.size()>0){
            int size = tagLists.size();
            if (size>=3){
                size=3;
            }
            for (int i = 0; i < size; i++) {
                goodsTagsR[i].setVisibility(View.VISIBLE);
                // Codes must lie between 1 and 8 to index tagImagesR.
                goodsTagsR[i].setImageDrawable(tagImagesR[tagLists.get(i) - 1]);
            }
        }


    }


    /**
     * Has an empty body: the product reaches this fragment only through getInstance's arguments.
     */
    public void initFagment(GoodsDetInfo goodsDetInfo) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && datas != null) {
            datas.size();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }






    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.view_check_report:
                goToCheckReportAct();
                break;
            case R.id.view_evaluate:
                // The evaluation screen opens only with a product, a non-null goods SN and a
                // non-empty goodsGuid; otherwise the click does nothing.
                if (goodsDetInfo == null) {
                    return;
                }
                if (goodsDetInfo.getGoodsSn() == null) {
                    return;
                }
                if (goodsGuid == null || goodsGuid.equals("")) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GoodsEvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("GoodsDetial", goodsDetInfo);
                bundle.putString("goodsGuid", goodsGuid);
                // The stock count is passed under "addEnable" for the evaluation screen.
                bundle.putInt("addEnable", goodsDetInfo.getGoodsStock());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Passes the safe-buy content, which may be null, to CheckReportAct under
     * "intent_safe_buy_content".
     */
    private void goToCheckReportAct() {
        if (goodsDetInfo != null) {
            String safe_buy_content = goodsDetInfo.getSafeBuyContent();

            Intent intent = new Intent(getActivity(), CheckReportAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_safe_buy_content", safe_buy_content);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 获取商品图片
     *
     * @param goodsGuid
     */
    private void getBannerImgs(String goodsGuid) {
        // The loading dialog is shown in onBefore and hidden in onAfter, so it closes on success
        // and on error alike.
        OkHttpClientManager.getAsyn(apiClients.getGoodsImgs(goodsGuid), new OkHttpClientManager.ResultCallback<BaseBean<List<GoodsDetBanner>>>() {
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
            public void onResponse(BaseBean<List<GoodsDetBanner>> listBaseBean) {
                if (listBaseBean.isHasError()) {
                    ToastCheese(listBaseBean.getErrorMessage());
                } else {
                    bannerList = listBaseBean.getData();
                    // Clears the old URLs before refilling, so a repeated response replaces the
                    // banner pages and does not add to them.
                    datas.clear();
                    if (bannerList != null && bannerList.size() > 0) {
                        for (GoodsDetBanner banner : bannerList) {
                            datas.add(banner.getPicUrl());
                        }


                        if (datas == null || datas.size() == 0) {
                            return;
                        }
                        // The banner is built only when Utils.isListHasEmpty reports false for the
                        // URL list.
                        if (!Utils.isListHasEmpty(datas)) {
                            showBanner();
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
    }


    /**
     * Each page is a FIT_XY ImageView that Glide fills from the URL at that position; the banner
     * then starts turning with the value 3000.
     */
    private void showBanner() {
        if (datas == null || datas.size() == 0 || bannerImgs == null) {
            return;
        }
        bannerImgs.setPages(new CustomBanner.ViewCreator() {

            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, Object data) {
                //加载网络图片
                Glide.with(context).load((String) data).into(((ImageView) view));
            }
        }, datas).startTurning(3000);
    }

    /**
     * Always returns "1" as the quantity.
     */
    public String goodsNum() {
        return "1";
    }

    @Override
    public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        // Reads the view's own scroll offset rather than the y argument. With a header gap of 200
        // px, scrollY 50 gives 1 - 150/200 = 0.25, and scrollY 300 clamps to 1. The value
        // therefore runs from 0 at the top to 1 once the header has scrolled past.
        float scrollY = scrollView.getScrollY();
        float headerPos = headerHeight - minHeaderHeight;//图片和工具栏高度差
        float gradientValue = Math.max((headerPos - scrollY) / headerPos, 0);
        gradientValue = 1 - gradientValue;
        if (topColorChangeListener != null) {
            topColorChangeListener.TopChange(gradientValue);
        }
    }


    /**
     * Appends one titled horizontal list of goods to goods_ll, so each call adds another row. It
     * uses getActivity, so the fragment must be attached, and a null list adds nothing.
     */
    void setRef(final List<GoodsGrid> data, String title) {
        if (data == null) {
            return;
        }
        View listLl = getActivity().getLayoutInflater().inflate(R.layout.goods_horizontal_item, goods_ll, false);
        RecyclerView listView = (RecyclerView) listLl.findViewById(R.id.recycler_goods);

        titleTv = (TextView) listLl.findViewById(R.id.cell_title);
        titleTv.setText(title);
        listView.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        goods_ll.addView(listLl);
        GoodsCellNewAdapter adapter = new GoodsCellNewAdapter(data, getActivity());
        listView.setAdapter(adapter);
        isUpload = true;
    }


    /**
     * Adds one unit of the given product through CartBO; the hosting activity must be a
     * BaseActivity for the cast.
     */
    private void oneKeyAddToCart(String goodsGuid) {
        CartBO.getInstance().addCart((BaseActivity) getActivity(), goodsGuid, 1);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.recycler_goods: {

                // Stops the parent from intercepting, so a horizontal swipe on the goods row is
                // not taken over by the vertical scroll; returning false still lets the row handle
                // the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }


    /**
     * No loading dialog here, unlike the banner request. Only the "guess you like" list is turned
     * into a row.
     */
    private void getGoodsRelevant(String goodsGuid) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsRelevant(goodsGuid), new OkHttpClientManager.ResultCallback<BaseBean<GoodsDetRef>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<GoodsDetRef> response) {
                if (response != null && response.getData() != null) {
                    ohterUserChoice = response.getData().ohterUserChoice;
                    userloving = response.getData().userloving;
                    if (userloving != null) {
                        // The response can arrive after the fragment is detached, and getString
                        // and getActivity need it attached.
                        if (isAdded()){//否则空指针异常
                        setRef(userloving, getString(R.string.goods_guess_like));
                        }
                    }
                    if (ohterUserChoice != null) {
                        isAdded();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife fields; calling unbind a second time throws
        // IllegalStateException.
        unbinder.unbind();//解绑GoodsDetaFragment1
    }

    /**
     * Walks the tree depth first, clearing each background's callback before removing the
     * children. AdapterView subclasses are skipped because they do not support removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));

            }
            ((ViewGroup) view).removeAllViews();
        }

    }


    private enum GOODS_COUNT_OP {
        SUB, ADD, OTHER
    }

    /**
     * Receives the top-bar fade value, from 0 when the top is not scrolled to 1 once the header
     * has scrolled past.
     */
    public interface TopColorChangeListener {
        void TopChange(float geadientValue);
    }


    /**
     * Holds the binding created in onCreateView until onDestroyView releases it.
     */
    Unbinder unbinder;
}
