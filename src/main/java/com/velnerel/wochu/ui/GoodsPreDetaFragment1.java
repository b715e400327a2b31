/*
 * Fills the first page of a goods detail screen: a banner of images, the name, prices, shelf life,
 * origin, storage, specs, attribute tag icons, a tips web view and a quantity stepper. The goods
 * info comes from the fragment arguments and is read in onCreate. onCreateView finds the views and
 * loads the tag drawables, then fills the text at once and starts two asynchronous requests, one
 * for banner images and one for related goods. Banner URLs are kept in datas, so the banner can be
 * refilled after onPause clears it. Scrolling is turned into a 0-to-1 ratio for a top-bar
 * listener.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.recker.flybanner.FlyBanner;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsCellAdapter;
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
import com.velnerel.wochu.ui.activity.goods.view.GoodsEvaluateActivity;
import com.velnerel.wochu.utils.HtmlUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.weight.CustScrollView;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.velnerel.wochu.view.weight.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class GoodsPreDetaFragment1 extends BaseFragment implements View.OnClickListener, ScrollViewListener, View.OnTouchListener {

    private FlyBanner bannerViews;
    private TextView nameTv, priceTv, priceOriginalTv, statusTv, nameReTv, titleTv, expirationTv, originTv,
            conditionTv, specsTv,aliasTv;

    private TextView tv_promotion_title;
    private Button subBtn;
    private Button addBtn;
    private EditText countTv;
    private RelativeLayout tipsRl;
    private TextView tipsTitle;
    private WebView tipsContent;
    private RelativeLayout checkReportRl;
    private View introduceView;// 商品介绍

    private View evaluateView;
    private LinearLayout goods_ll;
    private float headerHeight;// 顶部图片的高度
    /**
     * Together with headerHeight, this sets the scroll range over which onScrollChanged moves its
     * ratio from 0 to 1.
     */
    private float minHeaderHeight;
    private TopColorChangeListener topColorChangeListener;
    /**
     * Image slots for left tags, filled in this order by initView; there are five, matching
     * goodsTagsL.
     */
    private static final int[] tagLefttIds = {R.id.tag_tip_0, R.id.tag_tip_1, R.id.tag_tip_2, R.id.tag_tip_3,
            R.id.tag_tip_4};
    private static final int[] tagRightIds = {R.id.tag_0, R.id.tag_1, R.id.tag_2};
    /**
     * Attribute codes looked for in getGoodsAttributeImg; the code at index i selects
     * tagImagesL[i], so code 3 shows the first drawable built in init.
     */
    private static final int[] tagLeft = {3, 5, 6, 7, 8};
    /**
     * Codes for the right-hand tags; the code at index i selects tagImagesR[i].
     */
    private static final int[] tagRight = {1, 2, 4};
    private Drawable[] tagImagesR,tagImagesL;
    public ImageView[] goodsTagsL = new ImageView[5];
    public ImageView[] goodsTagsR = new ImageView[3];
    private GoodsDetInfo goodsDetInfo;
    private List<GoodsDetBanner> bannerList;
    private String goodsGuid;
    /**
     * Banner picture URLs, filled by getBannerImgs and reused by setUserVisibleHint and
     * resumeViews to refill the banner.
     */
    List<String> datas;
    ApiClients apiClients = new ApiClients();

    public void setTopColorChangeListener(
            TopColorChangeListener topColorChangeListener) {
        this.topColorChangeListener = topColorChangeListener;
    }

    public interface TopColorChangeListener {
        void TopChange(float changerangle);
    }

    /**
     * The info is stored under "data", the same key onCreate reads back.
     */
    public static GoodsPreDetaFragment1 getInstance(GoodsDetInfo goodsDetInfo) {
        GoodsPreDetaFragment1 fragment = new GoodsPreDetaFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", goodsDetInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private List<GoodsGrid> ohterUserChoice;
    private List<GoodsGrid> userloving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Callers are expected to create this fragment through getInstance, because initView and
        // setInfo read goodsDetInfo right after this.
        if (bundle != null) {
            goodsDetInfo = (GoodsDetInfo) bundle.getSerializable("data");
            goodsGuid = goodsDetInfo.getGoodsGuid();
        }
    }

    public void initFagment(GoodsDetInfo goodsDetInfo) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1_pre_goods_details, null);
        // initView must run first: setInfo writes into the views it finds, and the tag loops use
        // the drawables that init loads there.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        datas = new ArrayList<>();
        // Both requests are asynchronous, so setInfo fills the text before either response
        // arrives.
        getBannerImgs(goodsGuid);
        setInfo();
        getGoodsRelevant(goodsGuid);
    }

    private void initView(View view) {
        headerHeight = getResources().getDimension(R.dimen.course_cover_heigh);
        minHeaderHeight = getResources().getDimension(R.dimen.top_height);
        bannerViews = (FlyBanner) view.findViewById(R.id.banner_imgs);
        nameTv = (TextView) view.findViewById(R.id.tv_goods_name);
        aliasTv = (TextView) view.findViewById(R.id.tv_goods_alias);
        priceTv = (TextView) view.findViewById(R.id.tv_goods_price);
        priceOriginalTv = (TextView) view.findViewById(R.id.tv_goods_price_original);
        expirationTv = (TextView) view.findViewById(R.id.tv_goods_expiration);
        originTv = (TextView) view.findViewById(R.id.tv_goods_origin);
        conditionTv = (TextView) view.findViewById(R.id.tv_goods_condition);
        specsTv = (TextView) view.findViewById(R.id.tv_goods_specs);
        statusTv = (TextView) view.findViewById(R.id.tv_status);
        nameReTv = (TextView) view.findViewById(R.id.tv_goods_name1);
        subBtn = (Button) view.findViewById(R.id.btn_num_sub);
        addBtn = (Button) view.findViewById(R.id.btn_num_add);
        countTv = (EditText) view.findViewById(R.id.tv_num_buy);
        tv_promotion_title = (TextView) view.findViewById(R.id.tv_promotion_title);
        // The promotion title is shown only when it is non-empty; otherwise the visibility set in
        // the layout stays as it is.
        String promotionTitle = goodsDetInfo.getPromotionTitle();
        if (promotionTitle != null && !promotionTitle.equals("")) {
            tv_promotion_title.setVisibility(View.VISIBLE);
            tv_promotion_title.setText(promotionTitle);
        }
        evaluateView = view.findViewById(R.id.view_evaluate);
        goods_ll = (LinearLayout) view.findViewById(R.id.goods_ll);
        for (int i = 0; i < 5; i++) {
            goodsTagsL[i] = (ImageView) view.findViewById(tagLefttIds[i]);
        }
        for (int i = 0; i < 3; i++) {
            goodsTagsR[i] = (ImageView) view.findViewById(tagRightIds[i]);
        }
        subBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        evaluateView.setOnClickListener(this);
        // The tag drawables are loaded here, before setInfo (run from initData) puts them into the
        // slots.
        init();
        checkReportRl = (RelativeLayout) view.findViewById(R.id.view_check_report);
        checkReportRl.setOnClickListener(this);
        tipsRl = (RelativeLayout) view.findViewById(R.id.view_tips);
        tipsTitle = (TextView) view.findViewById(R.id.tv_tips_title);
        tipsContent = (WebView) view.findViewById(R.id.wv_tips);
        initMenu();
    }

    private void initMenu() {
        if (goodsDetInfo != null) {
            // For values other than 0 or 1, the visibility from the layout is kept; the same holds
            // for the tips block below.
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

    /**
     * Builds the two drawable arrays in the same index order as tagRight and tagLeft, which the
     * tag loops in setInfo rely on.
     */
    public void init() {
        Resources res = getResources();
        Drawable mTagMianxi = res.getDrawable(R.drawable.ic_tips_mianxi);
        Drawable mTagMianqie = res.getDrawable(R.drawable.ic_tips_mianqie);
        Drawable mTagTuijian = res.getDrawable(R.drawable.ic_tips_tuijian);
        tagImagesR = new Drawable[]{mTagMianxi, mTagMianqie, mTagTuijian};
        Drawable mTagHot = res.getDrawable(R.drawable.ic_tip_hot);
        Drawable mTagNew = res.getDrawable(R.drawable.ic_tip_new);
        Drawable mTagSale = res.getDrawable(R.drawable.ic_tip_sale);
        Drawable mTagPressale = res.getDrawable(R.drawable.ic_tip_presale);
        Drawable mTagGroup = res.getDrawable(R.drawable.ic_tip_group);
        tagImagesL = new Drawable[]{mTagHot, mTagNew, mTagSale, mTagPressale, mTagGroup};

    }

    private void setInfo() {
        if (goodsDetInfo == null) {
            return;
        }
        // OTHER changes nothing: it only reads the current count (an empty field becomes 1) and
        // refreshes the stepper buttons and status text.
        setCntStatus(GOODS_COUNT_OP.OTHER);
        nameTv.setText("" + goodsDetInfo.getGoodsName());
        String descrip = goodsDetInfo.getDescrip();
        // The alias is first made visible, then hidden again when the description is null or
        // empty.
        aliasTv.setVisibility(View.VISIBLE);
        aliasTv.setText("" + goodsDetInfo.getDescrip());
        if (descrip == null || descrip.equals("")) {
           aliasTv.setVisibility(View.GONE);
        }
        nameReTv.setText("" + goodsDetInfo.getGoodsName());
        priceTv.setText("" + getString(R.string.goods_price, goodsDetInfo.getPrice()));
        // When the two prices match, the struck-through original price is set INVISIBLE, so it
        // still keeps its space in the layout.
        if (goodsDetInfo.getPrice() != goodsDetInfo.getMarketPrice()) {
            priceOriginalTv.setText("" + getString(R.string.goods_price, goodsDetInfo.getMarketPrice()));
        } else {
            priceOriginalTv.setVisibility(View.INVISIBLE);
        }
        priceTv.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag with strike-through only, which clears anti-aliasing;
        // the next line turns it back on.
        priceOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceOriginalTv.getPaint().setAntiAlias(true);
        String expiration = goodsDetInfo.getShelfLife();
        expiration = (expiration == null || expiration.equals("") ? "" : expiration);
        expirationTv.setText("" + expiration);
        String origin = goodsDetInfo.getOrigin1();
        origin = (origin == null || origin.equals("") ? "" : origin);
        originTv.setText("" + origin);
        String condition = goodsDetInfo.getStorageCondition();
        if (condition != null && !condition.equals("")) {
            // Every ".0" substring is removed, so "2.0-8.0" is shown as "2-8".
            String str = condition.replace(".0", "");
            condition = (str == null || str.equals("") ? "" : str);
            conditionTv.setText("" + condition);
        }else {
            conditionTv.setText("");
        }
        String specs = goodsDetInfo.getSpecification();
        specs = (specs == null || specs.equals("") ? "" : specs);
        specsTv.setText("" + specs);
        tagList = goodsDetInfo.getGoodsAttributeImg();
        List<Integer> goodsAttributeImg = goodsDetInfo.getGoodsAttributeImg();
        int ll = 0;
        // Matched codes are packed from slot 0 upward in tagLeft order. For codes {5, 7}, slot 0
        // gets tagImagesL[1] and slot 1 gets tagImagesL[3]; the slots that are not matched keep
        // their layout image.
        for (int i = 0; i <= 4; i++) {
            if (tagList.contains(tagLeft[i])) {
                goodsTagsL[ll].setImageDrawable(tagImagesL[i]);
                ll++;
                if (ll > 4) break;
            }
        }
        List<Integer> goodsAttributeImgs = goodsDetInfo.getGoodsAttributeImg();
        int rr = 2;
        // The right tags are packed from slot 2 downward by scanning tagRight backwards. For codes
        // {1, 4}, slot 2 gets tagImagesR[2] and slot 1 gets tagImagesR[0].
        for (int i = 2; i >= 0; i--) {
            if (tagList.contains(tagRight[i])) {
                goodsTagsR[rr].setImageDrawable(tagImagesR[i]);
                rr--;
                if (rr < 0) break;
            }
        }
        tipsTitle.setText(goodsDetInfo.getTipTitle());
        WebSettings webSettings = tipsContent.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check; JavaScript is
        // turned on for the tip HTML on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);

        // The tip content is passed through HtmlUtils and loaded with no base URL.
        tipsContent.loadDataWithBaseURL(null, HtmlUtils.getFormatHtml(goodsDetInfo.getTipContent()), "text/html", "utf-8", null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // datas is non-null only after onCreateView, so bannerViews has already been found when
        // this branch runs; it refills the images that onPause cleared.
        if (isVisibleToUser && datas != null && datas.size() > 0) {
            bannerViews.setImagesUrl(datas);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts here and stops in onPause; the images themselves are put back by
        // setUserVisibleHint or resumeViews.
        bannerViews.startAutoPlay();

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
        // Stopping playback and clearing the images frees the banner while the page is paused; the
        // URLs stay in datas for refilling.
        if (bannerViews != null)
            bannerViews.stopAutoPlay();

        if (bannerViews != null)
            bannerViews.clearImgs();
    }


    /**
     * Returns the trimmed quantity text. An empty field is reset to "1". Callers pass the result
     * to Integer.parseInt, so the field must hold digits.
     */
    public String goodsNum() {
        String num = countTv.getText().toString().trim();
        if (!TextUtils.isEmpty(num)) {
            return num;

        } else {
            countTv.setText("1");
            return "1";
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Parsing runs on every click, so an empty quantity field is written back as "1" even for
        // the report and evaluate taps.
        String s = goodsNum();
        int currentNum = Integer.parseInt(s);
        switch (view.getId()) {
            case R.id.view_check_report:
                goToCheckReportAct();
                break;
            case R.id.view_evaluate:
                // The evaluate page opens only when there is a serial number and a non-empty guid;
                // it passes the stock under the key "addEnable".
                if (goodsDetInfo != null && goodsDetInfo.getGoodsSn() != null && goodsGuid != null && !goodsGuid.equals("")) {
                    Intent intent = new Intent(getActivity(), GoodsEvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("GoodsDetial", goodsDetInfo);
                    bundle.putString("goodsGuid", goodsGuid);
                    bundle.putInt("addEnable", goodsDetInfo.getGoodsStock());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.btn_num_sub:
                setCntStatus(GOODS_COUNT_OP.SUB);
                break;
            case R.id.btn_num_add:
                setCntStatus(GOODS_COUNT_OP.ADD);
                break;
        }
    }

    private void goToCheckReportAct() {
        if (goodsDetInfo != null) {
            String safeBuyContent = goodsDetInfo.getSafeBuyContent();
            Intent intent = new Intent(getActivity(), CheckReportAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_safe_buy_content", safeBuyContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Keeps the quantity between 1 and the stock. With a stock of 5, ADD at 4 gives 5, turns add
     * off and sets a fixed status message. ADD at 5 leaves it at 5. SUB at 3 gives 2, and both
     * buttons stay on.
     */
    void setCntStatus(GOODS_COUNT_OP op) {
        if (goodsDetInfo == null) {
            return;
        }
        int cnt = Integer.parseInt(goodsNum());

        switch (op) {
            case ADD:
                if (cnt < goodsDetInfo.getGoodsStock()) {
                    cnt++;
                }
                break;
            case SUB:
                if (cnt > 1) {
                    cnt--;
                }
                break;
        }
        // These bounds set the first enabled states; the blocks below then override them and set
        // the status text.
        subBtn.setEnabled(cnt > 1);
        addBtn.setEnabled(cnt < goodsDetInfo.getGoodsStock());
        if (cnt == 1) {
            subBtn.setEnabled(false);
            statusTv.setText("");
        }
        // This check runs after the cnt == 1 check, so with a stock of 1 both buttons are off and
        // the stock message wins.
        if (cnt == goodsDetInfo.getGoodsStock()) {
            addBtn.setEnabled(false);
            statusTv.setText("\u5e93\u5b58\u7d27\u5f20");
        }

        // A count strictly between the limits turns both buttons on and clears the message.
        if (!(cnt == 1 || cnt == goodsDetInfo.getGoodsStock())) {
            subBtn.setEnabled(true);
            addBtn.setEnabled(true);
            statusTv.setText("");
        }
        // The new count is written back, because goodsNum reads it from this field on the next
        // click.
        countTv.setText("" + cnt);
    }

    private enum GOODS_COUNT_OP {
        SUB, ADD, OTHER;
    }

    //获取轮播图片
    private void getBannerImgs(String goodsGuid) {
        // The loading dialog is shown in onBefore and hidden in onAfter, so it closes on both
        // success and error.
        OkHttpClientManager.getAsyn(apiClients.getGoodsImgs(goodsGuid), new OkHttpClientManager.ResultCallback<BaseBean<List<GoodsDetBanner>>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                GoodsPreDetaFragment1.this.showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<List<GoodsDetBanner>> response) {
                bannerList = response.getData();
                // datas is cleared first, so an empty response leaves no stale URLs for
                // resumeViews to reload.
                datas.clear();
                if (bannerList != null && bannerList.size() > 0) {
                    for (GoodsDetBanner bannBean : bannerList) {
                        datas.add(bannBean.getPicUrl());
                    }
                    if (datas == null || datas.size() == 0) {
                        return;
                    }
                    // The banner is updated only when no URL in the list is empty, as checked by
                    // Utils.isListHasEmpty.
                    if (!Utils.isListHasEmpty(datas)) {
                        bannerViews.setImagesUrl(datas);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                GoodsPreDetaFragment1.this.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Reads the view's own scroll offset, not the y argument. With headerHeight 300 and
        // minHeaderHeight 100, scrollY 50 gives percent (200-50)/200 = 0.75 and a ratio of 0.25. A
        // scroll of 200 or more gives percent 0 or less, so the ratio is 1.
        float y1 = scrollView.getScrollY();//获取滚动条的Y距离
        float percent = (headerHeight - minHeaderHeight - y1) / (headerHeight - minHeaderHeight);
        float changerangle = 1 - Math.max(percent, 0.0f);
        if (topColorChangeListener != null) {
            topColorChangeListener.TopChange(changerangle);
        }
    }
    private boolean isUpload = false;
    /**
     * Starts empty and is replaced by the goods' attribute list in setInfo.
     */
    private List<Integer> tagList = new ArrayList<>();

    /**
     * Each call inflates one more horizontal strip with a title and appends it to goods_ll, so
     * repeated calls stack strips. The titleTv field ends up pointing to the latest strip's title.
     */
    void setRef(final List<GoodsGrid> list, String title) {
        if (list == null) {
            return;
        }
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.goods_horizontal_item, goods_ll, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_goods);
        titleTv = (TextView) view.findViewById(R.id.cell_title);
        titleTv.setText(title);
        recyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        goods_ll.addView(view);
        GoodsCellAdapter adapter = new GoodsCellAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        isUpload = true;
        // Only taps on the cart icon act: they add one unit of the tapped item to the cart.
        adapter.setOnItemClickLitener(new GoodsCellAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_to_cart:
                        oneKeyAddToCart(list.get(position).getGoodsGuid());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void oneKeyAddToCart(String goodsGuid) {

        // The host activity must extend BaseActivity, or this cast fails.
        CartBO.getInstance().addCart((BaseActivity) getActivity(), goodsGuid, 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.recycler_goods) {
            // Stops the parent from taking the touch, so a horizontal swipe stays in the goods
            // list. Returning false still lets the view handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);

        }
        return false;
    }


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
                if (response == null || response.getData() == null) {
                    return;
                }
                GoodsDetRef goodsDetRef = response.getData();
                ohterUserChoice = goodsDetRef.ohterUserChoice;
                userloving = goodsDetRef.userloving;
                // The response may arrive after the fragment is detached, and isAdded guards the
                // getString and getActivity calls inside setRef.
                if (userloving != null && isAdded()) {
                    setRef(userloving, getString(R.string.goods_guess_like));
                }
                if (ohterUserChoice != null && isAdded()) {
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
        // Only the banner's subtree is released when the view is destroyed.
        unbindDrawables(bannerViews);
    }

    /**
     * Walks the tree depth-first. It detaches each background drawable's callback, then removes
     * the children of each ViewGroup. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView))

        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Public counterpart of the image clearing in onPause, for a host that hides this page.
     */
    public void clearViews() {
        if (bannerViews != null)
            bannerViews.clearImgs();
    }

    /**
     * Refills the banner from the cached URLs, just as setUserVisibleHint does when the page
     * becomes visible.
     */
    public void resumeViews() {
        if (datas != null && datas.size() > 0){
            bannerViews.setImagesUrl(datas);
        }
    }
}
