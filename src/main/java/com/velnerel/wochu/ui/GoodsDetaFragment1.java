/*
 * Shows one product's details. onCreate reads a GoodsDetInfo from the fragment arguments, and
 * onCreateView takes goodsGuid from the host activity's intent, builds the views, fills them and
 * starts two async requests, one for banner images and one for related goods. The purchase count
 * in countTv is kept between 1 and the stock by setCntStatus. Attribute codes pick tag icons, and
 * scroll position becomes a header lightness value sent to TopColorChangeListener. Related-goods
 * rows can add an item to the cart through addToCart once the user is logged in.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.BannerAdapter;
import com.velnerel.wochu.adapter.GoodsCellAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.goods.GoodsDetBanner;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.goods.detail.GoodsDetRef;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.WCBannerPointView;
import com.velnerel.wochu.view.WCBannerView;
import com.velnerel.wochu.view.weight.CustScrollView;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;
import com.velnerel.wochu.view.weight.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetaFragment1 extends BaseFragment implements View.OnClickListener, ScrollViewListener, View.OnTouchListener {

    /**
     * View ids of the five left tag slots, matched by index with goodsTagsL.
     */
    private static final int tagLefttIds[] = {R.id.tag_tip_0, R.id.tag_tip_1, R.id.tag_tip_2,
            R.id.tag_tip_3, R.id.tag_tip_4};

    private static final int tagRightIds[] = {R.id.tag_0, R.id.tag_1, R.id.tag_2};

    /**
     * tagLeft[i] is the attribute code that selects tagImagesL[i], and tagRight[i] selects
     * tagImagesR[i], so these arrays must keep the same order as the drawables built in init.
     */
    private static final int tagLeft[] = {3, 5, 6, 7, 8},
            tagRight[] = {1, 2, 4};

    /**
     * Replaced in setInfo by the attribute code list from goodsDetInfo, then searched with
     * contains for each tag code.
     */
    private List<Integer> tagList = new ArrayList<>();
    /**
     * Built in init, which must run before setInfo reads them.
     */
    private Drawable[] tagImagesL, tagImagesR;

    /*轮播控件*/
    private WCBannerView bannerViews;
    /*轮播位置*/
    private WCBannerPointView bannerPoints;
    /*轮播Img*/
    private List<GoodsDetBanner> bannerList;

    /*商品名称*/
    private TextView nameTv, nameReTv;
    /*商品别名*/
    private TextView aliasTv;
    /*商品价格*/
    private TextView priceTv;
    /*原价*/
    private TextView priceOriginalTv;
    /*保质期*/
    private TextView expirationTv;
    /*产地*/
    private TextView originTv;
    /*储存条件*/
    private TextView conditionTv;
    /*规格*/
    private TextView specsTv;
    /*商品标签*/
    public ImageView goodsTagsL[] = new ImageView[5];
    /**
     * Sizes 5 and 3 match tagLefttIds and tagRightIds, and initView fills every slot from those
     * ids.
     */
    public ImageView goodsTagsR[] = new ImageView[3];

    private View introduceView, evaluateView;

    private Button subBtn;
    private Button addBtn;
    private TextView countTv;
    private TextView statusTv, titleTv;
    private LinearLayout goods_ll;
    private String goodsGuid;

    /**
     * Set from outside through setTopColorChangeListener and called from onScrollChanged only when
     * not null.
     */
    private TopColorChangeListener topColorChangeListener;

    private TextView tv_promotion_title;
    /*接口访问*/
    ApiClients apiClients = new ApiClients();

    /**
     * Both lists are taken from the getGoodsRelevant response and each becomes one horizontal row
     * through setRef.
     */
    private List<GoodsGrid> ohterUserChoice;
    private List<GoodsGrid> userloving;

    /**
     * Read from dimension resources in initView; their difference is the scroll distance over
     * which the header lightness goes from 0 to 1.
     */
    private float headerHeight;  //顶部图片高度
    private float minHeaderHeight;  //顶部最小高度

    private GoodsDetInfo goodsDetInfo;

    private boolean isUpload = false;

    public void setTopColorChangeListener(TopColorChangeListener topColorChangeListener){
        this.topColorChangeListener = topColorChangeListener;
    }

    /**
     * Receives values from 0 when the header is fully shown to 1 once it has scrolled past
     * headerHeight minus minHeaderHeight.
     */
    public interface TopColorChangeListener{
        void TopChange(float light);
    }

    /**
     * Puts the info into the arguments under "data" so onCreate can read it back, including after
     * the fragment is recreated from its saved arguments.
     */
    public static GoodsDetaFragment1 getInstance(GoodsDetInfo goodsDetInfo) {
        GoodsDetaFragment1 contentFragment = new GoodsDetaFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", goodsDetInfo);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // goodsDetInfo stays null when there are no arguments, and setInfo and setCntStatus
            // then do nothing.
            goodsDetInfo = (GoodsDetInfo) bundle.getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guid comes from the host activity's intent extras, not from this fragment's
        // arguments.
        goodsGuid = getActivity().getIntent().getExtras().getString("goodsGuid");
        View view = inflater.inflate(R.layout.fragment1_goods_details, null);
        // initView must run before initData because setInfo writes into the views and tag
        // drawables that initView and init prepare.
        initView(view);
        initData();
        return view;
    }

    /**
     * OTHER refreshes the buttons and status for the current count without changing it.
     */
    private enum GOODS_COUNT_OP {
        SUB, ADD, OTHER
    }

    public void initFagment(GoodsDetInfo data) {
    }

    /**
     * Starts the banner request, fills the static fields synchronously, then starts the
     * related-goods request; both requests finish later in their callbacks.
     */
    private void initData() {
        getBannerImgs(goodsGuid);
        setInfo();
        getGoodsRelevant(goodsGuid);
    }

    private void initView(View view) {
        headerHeight = getResources().getDimension(R.dimen.course_cover_heigh);
        minHeaderHeight = getResources().getDimension(R.dimen.top_height);

        bannerViews = (WCBannerView) view.findViewById(R.id.banner_imgs);
        bannerPoints = (WCBannerPointView) view.findViewById(R.id.banner_bottom_point);
        // Links the page indicator to the banner so it can follow the shown page.
        bannerViews.setBannerPoints(bannerPoints);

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
        countTv = (TextView) view.findViewById(R.id.tv_num_buy);

        /*促销标题*/
        tv_promotion_title = (TextView) view.findViewById(R.id.tv_promotion_title);
        // The promotion title is shown only when non-empty; otherwise the view keeps the
        // visibility set in the layout.
        String tip = goodsDetInfo.getPromotionTitle();
        if (tip != null && !tip.equals("")) {
            tv_promotion_title.setVisibility(View.VISIBLE);
            tv_promotion_title.setText(tip);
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

        // Loads the tag drawables that setInfo needs.
        init();
    }

    /**
     * Drawable order is paired by index with tagRight and tagLeft, so reordering either side
     * changes which icon each code shows.
     */
    public void init() {
        tagImagesR = new Drawable[]{
                getResources().getDrawable(R.drawable.ic_tips_mianxi),
                getResources().getDrawable(R.drawable.ic_tips_mianqie),
                getResources().getDrawable(R.drawable.ic_tips_tuijian)
        };

        tagImagesL = new Drawable[]{
                getResources().getDrawable(R.drawable.ic_tip_hot),
                getResources().getDrawable(R.drawable.ic_tip_new),
                getResources().getDrawable(R.drawable.ic_tip_sale),
                getResources().getDrawable(R.drawable.ic_tip_presale),
                getResources().getDrawable(R.drawable.ic_tip_group)
        };
    }

    private void setInfo() {
        if (goodsDetInfo != null) {
            // Sets the button states and status text to match the count text already in the
            // layout.
            setCntStatus(GOODS_COUNT_OP.OTHER);
            nameTv.setText(goodsDetInfo.getGoodsName() + "");

            String alias = goodsDetInfo.getAlias();
            // Shown first, then hidden again when the alias is null or empty.
            aliasTv.setVisibility(View.VISIBLE);
            aliasTv.setText(goodsDetInfo.getAlias() + "");
            if (alias == null || alias.equals("")) {
                aliasTv.setVisibility(View.GONE);
            }

            nameReTv.setText(goodsDetInfo.getGoodsName() + "");
            priceTv.setText(""
                    + getString(R.string.goods_price, goodsDetInfo.getPrice()));

            // When the selling price differs from the market price, the market price is shown;
            // otherwise it is hidden with INVISIBLE, which keeps its space in the layout.
            if (goodsDetInfo.getPrice() != goodsDetInfo.getMarketPrice()) {
                priceOriginalTv.setText(""
                        + getString(R.string.goods_price, goodsDetInfo.getMarketPrice()));
            } else {
                priceOriginalTv.setVisibility(View.INVISIBLE);
            }

            priceTv.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces every paint flag with strike-through, which is why anti-aliasing
            // is switched on again on the next line.
            priceOriginalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中间的线

            priceOriginalTv.getPaint().setAntiAlias(true);
            String shelfLife = goodsDetInfo.getShelfLife();
            expirationTv.setText("" + ((shelfLife == null || shelfLife.equals("")) ? "" : shelfLife));

            String origin = goodsDetInfo.getOrigin1();
            originTv.setText("" + ((origin == null || origin.equals("")) ? "" : origin));

            String storageCondition = goodsDetInfo.getStorageCondition();
            if (storageCondition == null || storageCondition.equals("")) {
                conditionTv.setText("");
            } else {
                // Removes every ".0" in the text, for example "0.0-4.0℃" becomes "0-4℃".
                storageCondition = storageCondition.replace(".0", "");
                conditionTv.setText("" + ((storageCondition == null || storageCondition.equals("")) ? "" : storageCondition));
            }

            String spcif = goodsDetInfo.getSpecification();
            specsTv.setText("" + ((spcif == null || spcif.equals("")) ? "" : spcif));

            // j is the next free left slot, filled from index 0 upward, and m is the next free
            // right slot, filled from index 2 downward.
            int j = 0, m = 2;
            tagList = goodsDetInfo.getGoodsAttributeImg();
            goodsDetInfo.getGoodsAttributeImg();
            // Left tags take slots in tagLeft order. For example, codes 5 and 8 put tagImagesL[1]
            // in slot 0 and tagImagesL[4] in slot 1, and slots with no match keep the layout's
            // image.
            for (int i = 0; i <= 4; i++) {
                if (tagList.contains(tagLeft[i])) {
                    goodsTagsL[j].setImageDrawable(tagImagesL[i]);
                    j++;
                    if (j > 4) break;
                }
            }
            goodsDetInfo.getGoodsAttributeImg();
            // Walking tagRight backwards right-aligns the icons. For example, only code 2 puts
            // tagImagesR[1] into slot 2, leaving slots 0 and 1 unchanged.
            for (int i = 2; i >= 0; i--) {
                if (tagList.contains(tagRight[i])) {
                    goodsTagsR[m].setImageDrawable(tagImagesR[i]);
                    m--;
                    if (m < 0) break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the fragment's resume and pause on to the banner view.
        bannerViews.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerViews.onPause();
    }

    /**
     * Returns the count currently shown, parsed from countTv's text.
     */
    public int goodsNum() {
        int num = Integer.parseInt(countTv.getText().toString());
        return num;
    }

    @Override
    public void onClick(android.view.View view) {
        int count = Integer.parseInt(countTv.getText().toString());
        switch (view.getId()) {
            case R.id.view_evaluate:
                // Opens the evaluation screen only when the info, its goods serial number and a
                // non-empty guid are present, and passes the stock under "addEnable".
                if (goodsDetInfo != null && goodsDetInfo.getGoodsSn() != null && goodsGuid != null && !goodsGuid.equals("")) {
                    Intent i = new Intent(getActivity(), GoodsEvaluteActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("GoodsDetial", goodsDetInfo);
                    b.putString("goodsGuid", goodsGuid);
                    b.putInt("addEnable", goodsDetInfo.getGoodsStock());
                    i.putExtras(b);
                    startActivity(i);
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

    /**
     * Keeps the count between 1 and the stock. For example, with stock 5 and count 4, ADD gives 5,
     * disables add and shows the low-stock text. With stock 1, both end checks match, so both
     * buttons are disabled and the low-stock text set second is the one that stays.
     */
    void setCntStatus(GOODS_COUNT_OP goods_count_op) {
        if (goodsDetInfo != null) {
            int count = Integer.parseInt(countTv.getText().toString());

            switch (goods_count_op) {
                case SUB:
                    if (count > 1) {
                        count--;
                    }
                    break;
                case ADD:
                    if (count < goodsDetInfo.getGoodsStock()) {
                        count++;
                    }
                    break;
            }

            if (count == 1) {
                subBtn.setEnabled(false);
                statusTv.setText("");
            }
            if (count == goodsDetInfo.getGoodsStock()) {
                addBtn.setEnabled(false);
                statusTv.setText("库存紧张");
            }
            // Only a count strictly between the bounds enables both buttons again, for example
            // moving from 1 to 2.
            if (count != 1 && count != goodsDetInfo.getGoodsStock()) {
                subBtn.setEnabled(true);
                addBtn.setEnabled(true);
                statusTv.setText("");
            }
            countTv.setText(count + "");
        }
    }

    /**
     * Shows the loading dialog before the request and hides it in onAfter; the banner adapter is
     * set only when the list is non-empty.
     */
    private void getBannerImgs(String goodsGuid) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsImgs(goodsGuid),
                new OkHttpClientManager.ResultCallback<BaseBean<List<GoodsDetBanner>>>() {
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
                    public void onResponse(BaseBean<List<GoodsDetBanner>> response) {
                        bannerList = response.getData();
                        if (bannerList != null && bannerList.size() > 0) {
                            bannerViews.setAdapter(new BannerAdapter(getActivity(), bannerList));
                            bannerViews.setCurrentItem(0);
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
     * With headerHeight 300 and minHeaderHeight 100 the offset is 200. A scrollY of 50 gives
     * opacity 0.75 and light 0.25, and a scrollY of 200 or more clamps opacity to 0, giving light
     * 1. The scroll view's own getScrollY is used rather than the y argument.
     */
    @Override
    public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
        float opacity = 0f;
        float scrollY = scrollView.getScrollY();
        float headerBarOffsetY = headerHeight - minHeaderHeight;
        opacity = Math.max((headerBarOffsetY - scrollY) / headerBarOffsetY, 0f);
        float light = 1.0f - opacity;
        if(topColorChangeListener != null)
            topColorChangeListener.TopChange(light);
    }

    /**
     * Each call inflates one titled horizontal row and appends it to goods_ll, so the call order
     * in getGoodsRelevant decides the row order; a null list adds nothing.
     */
    void setRef(final List<GoodsGrid> list, String tilte) {
        if (list != null) {
            View itemView = getActivity().getLayoutInflater().inflate(
                    R.layout.goods_horizontal_item, goods_ll, false);
            RecyclerView mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_goods);
            titleTv= (TextView) itemView.findViewById(R.id.cell_title);

            // Registers this fragment's onTouch, which stops the parent scroll view from taking
            // this row's horizontal swipes.
            mRecyclerView.setOnTouchListener(this);//防止父控件拦截RecyclerView的滑动事件

            titleTv.setText(tilte);
            mRecyclerView.setHasFixedSize(true);
            FullyLinearLayoutManager fullLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
            fullLinearLayoutManager.setOrientation(FullyLinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(fullLinearLayoutManager);
            goods_ll.addView(itemView);
            GoodsCellAdapter adapter = new GoodsCellAdapter(getActivity(), list);
            mRecyclerView.setAdapter(adapter);
            isUpload = true;

            // A tap on the cart icon of an item adds one unit of that item's goods through
            // oneKeyAddToCart.
            adapter.setOnItemClickLitener(new GoodsCellAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_to_cart:
                            oneKeyAddToCart(list.get(position).getGoodsGuid());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Logged-out users are sent to the login screen instead of adding to the cart.
     */
    private void oneKeyAddToCart(String guid) {
        if (WochuApplication.getInstance().isLogin()) {
            addToCart(guid, 1);
        } else {
            intentTo(getActivity(), MyLoginAct.class);
        }
    }

    /**
     * Posts a JSON array holding one object with goodsGuid and count as "text/json"; a null or
     * empty guid sends nothing.
     */
    public void addToCart(String goodsGuid, int number) {
        if (goodsGuid != null && !goodsGuid.equals("")) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goodsGuid", goodsGuid);
                jsonObject.put("count", number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            OkHttpClientManager.postAsyn(apiClients.addCart(), jsonArray.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {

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
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<OneCartInfo> response) {
                    // Error codes "001" to "003" only show the message and stop. Other errors show
                    // the add-time dialog and then still go on to the data check.
                    if (response.isHasError()) {
                        if (response.getErrorCode().equals("001") || response.getErrorCode().equals("002") || response.getErrorCode().equals("003")) {
                            ToastCheese(response.getErrorMessage());
                            return;
                        }

                        CartUtils.showAddTimeDialog(getActivity(), response.getErrorCode(), response.getErrorMessage());

                    }
                    if (response != null && response.getData() != null) {
                        int id = response.getData().getId();
                        // The success toast needs the fragment attached because it reads
                        // resources, and it shows only for a positive cart id.
                        if (id > 0 && isAdded()) {
                            ToastCheese(getResources().getString(R.string.str_one_key_add_success));
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the RecyclerView's parent not to intercept the touch sequence, and returns false so the
     * RecyclerView still handles the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.recycler_goods:
                android.view.ViewParent parent = v.getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    /**
     * No loading dialog here. Each row is added only while the fragment is attached, because
     * setRef uses getActivity and getString after the response arrives.
     */
    private void getGoodsRelevant(String goodsGuid) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsRelevant(goodsGuid),
                new OkHttpClientManager.ResultCallback<BaseBean<GoodsDetRef>>() {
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
                            // The guess-you-like row is added before the other-users'-choice row.
                            if (userloving != null && isAdded()) {
                                setRef(userloving, getString(R.string.goods_guess_like));
                            }
                            if (ohterUserChoice != null && isAdded()) {
                                setRef(ohterUserChoice, getString(R.string.goods_other_choice));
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
