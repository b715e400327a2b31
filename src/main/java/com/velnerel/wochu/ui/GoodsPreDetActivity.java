/*
 * Shows the detail screen for one product whose guid arrives in the launching intent, and loads
 * the product details, the favorite state and the cart badge count through asynchronous HTTP
 * calls. onCreate binds the views, registers with the event bus and disables the action buttons,
 * then starts the detail request. When the details arrive, setInfo picks a normal layout with
 * add-to-cart or a presale layout with a buy-now bar, attaches the two page fragments and wires
 * the drag and header-fade listeners. The click handlers take the chosen quantity from fragment1,
 * which only exists after that response. Login and cart events from the bus refresh the badge, and
 * onDestroy reverses the registrations.
 */
package com.velnerel.wochu.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.presale.PresaleCheckoutModel;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.view.PreSale_OrderConfirm;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.ActivityStack;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.CartNumView;
import com.velnerel.wochu.view.widget.DragLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GoodsPreDetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for whereTo; TO_ADD_CART is also the only request code onActivityResult accepts.
     */
    private static final int TO_CART_LIST = 0x1;
    private static final int TO_FAVORITE = 0x2;
    private static final int TO_ADD_CART = 0x3;



    /**
     * Extra key naming the page that opened this screen; its value is passed on as sourcePage in
     * the analytics events.
     */
    public static final String INTENT_FROM="intent_from";
    private String goodsGuid;
    private GoodsPreDetaFragment1 fragment1;
    private GoodsPreDetaFragment3 fragment3;
    private WochuApplication application;
    private Unbinder bind;


    /**
     * The action that onActivityResult resumes after a returning activity; the click handlers set
     * it, and it starts as TO_CART_LIST.
     */
    private int whereTo = TO_CART_LIST;
    private String fromIntent;
    /**
     * Shared client for the detail and favorite URLs; initCartView and handlerPresale build their
     * own instance instead.
     */
    ApiClients apiClients = new ApiClients();
    private GoodsDetInfo goodsDetInfo;
    private TextView countTv;
    private float topoffset;
    private GrowingIO growingIO = GrowingIO.getInstance();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_pre_goods_details);
        // The stack length is set before this instance is pushed, and onDestroy removes the
        // instance again.
        ActivityStack.setLength(2);
        ActivityStack.addToStack(this);
        growingIO.setPageGroup(this,"goodsDetail");
        // getExtras() must be non-null here. If the "goodsGuid" key is absent, the guid is read
        // from "goodsGuidA" instead, and initData skips loading if both are missing or empty.
        goodsGuid = getIntent().getExtras().getString("goodsGuid");
        fromIntent = getIntent().getExtras().getString(INTENT_FROM);
        if(goodsGuid==null){
            goodsGuid = getIntent().getExtras().getString("goodsGuidA");
        }
        // Binding must come before initView, which touches the bound fields. Registering before
        // any request means the login and cart tags are heard from the start.
        bind = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initCartView();
    }

    /**
     * Fetches the cart item count for this device id and shows it on the badge, or shows a
     * no-network toast when offline.
     */
    private void initCartView() {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getCartCount(Utils.getDeviceId(this)),
                    new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(BaseBean<GetCartGoodsCountModel> baseBean) {
                            // Errors and empty replies are dropped silently, so the badge keeps
                            // its previous number.
                            if (baseBean == null || baseBean.isHasError()) {
                                return;
                            }
                            if (baseBean != null && baseBean.getData() != null) {
                                // The count is narrowed to int before display.
                                int count = (int) baseBean.getData().getCount();
                                // The response can land after onDestroy has unbound the views, so
                                // a null view is skipped.
                                if (cnvGoodsDetail != null) {
                                    cnvGoodsDetail.setCartNum(count);
                                }
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * Bottom bar that acts as the presale buy-now button; setInfo enables it only for presale
     * goods.
     */
    private View mView;

    @BindView(R.id.btn_add_cart)
    Button btnAddCart;

    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;

    @BindView(R.id.shared_btn)
    ImageView sharedBtn;
    
    @BindView(R.id.iv_goods_finish)
    ImageView ivGoodsFinish;

    @BindView(R.id.cnv_goods_detail)
    CartNumView cnvGoodsDetail;

    @BindView(R.id.draglayout)
    DragLayout draglayout;

    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;

    @BindView(R.id.bg_goods_top)
    RelativeLayout bgGoodsTop;

    @BindView(R.id.goods_detail_title)
    TextView goodsDetailTitle;


    private Button addBtn;


    /**
     * Puts the screen in a neutral state until the details load: buy-now is hidden, and both the
     * bottom bar and add-to-cart are disabled. The favorite button's tag holds its on/off state as
     * a Boolean, which onClick reads to decide between favoriting and cancelling.
     */
    private void initView() {
        tvBuyNow.setVisibility(View.INVISIBLE);
        mView = findViewById(R.id.cart_bottom);
        mView.setOnClickListener(this);
        mView.setEnabled(false);
        favoriteBtn.setTag(false);
        ivGoodsFinish.setOnClickListener(this);
        btnAddCart.setOnClickListener(this);
        favoriteBtn.setOnClickListener(this);
        btnAddCart.setEnabled(false);

    }

    /**
     * Starts the detail request, and checks the favorite state only for a logged-in user, because
     * that check needs an account.
     */
    private void initData() {
        if (goodsGuid == null || goodsGuid.equals("")) {
            return;
        }
        getDet(goodsGuid);

        if (Util.getMyApplication(this).isLogin()) {
            isFavorite(goodsGuid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image loading is paused in onPause and resumed here; fragment1 likewise rebuilds the
        // views it cleared on pause.
        Glide.with(this).resumeRequests();
        if(fragment1 != null){
            fragment1.resumeViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
        if(fragment1 != null){
            fragment1.clearViews();
        }
    }

    /**
     * Dispatches the screen's buttons. Both purchase paths read the quantity as a string from
     * fragment1 and refuse an empty string or "0" with a toast.
     */
    @Override
    public void onClick(View v) {
        JSONObject jsonGo;
        String goodsAmount;
        switch (v.getId()) {
            case R.id.btn_add_cart:
                // Before the details arrive there is no fragment1, so the amount counts as empty
                // and the user only sees the toast.
                if (fragment1 == null) {
                    goodsAmount = "";
                } else {
                    goodsAmount = fragment1.goodsNum();
                }
                if (goodsAmount.equals("") || goodsAmount.equals("0")) {
                    ToastCheese(getString(R.string.goods_detail_not));
                    return;
                }
                // Recorded before addCart so that a later RESULT_OK for TO_ADD_CART repeats the
                // add with the current quantity; for example, "3" gives addCart(..., 3).
                whereTo = TO_ADD_CART;
                CartBO.getInstance().addCart(this, goodsGuid, Integer.parseInt(goodsAmount));
                TCAgent.onEvent(getApplicationContext(), "加入购物车", "商品详情");
                try {
                    jsonGo = new JSONObject();
                    // goodsDetInfo is set here because fragment1 is only created in setInfo after
                    // the details were stored.
                    jsonGo.put("goodsSn", goodsDetInfo.getGoodsSn());
                    jsonGo.put("goodName", goodsDetInfo.getGoodsName());
                    jsonGo.put("goodPrice", goodsDetInfo.getPrice() + "");
                    jsonGo.put("OS", "Android");
                    jsonGo.put("Version", Utils.getVersion(this));
                    jsonGo.put("cnt", Integer.parseInt(goodsAmount));
                    jsonGo.put("sourcePage", fromIntent);
                    growingIO.track("goodsDetail", jsonGo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_goods_finish:
                finish();
                break;
            // Only enabled for presale goods, so fragment1 and goodsDetInfo already exist when
            // this branch runs. Offline, the click does nothing; logged out, it opens the login
            // screen.
            case R.id.cart_bottom:
                if (baseHasNet()) {
                    Boolean login = Util.getMyApplication(this).isLogin();
                    if (login == true) {
                        goodsAmount = fragment1.goodsNum();
                        if (goodsAmount.equals("") || goodsAmount.equals("0")) {
                            ToastCheese(getString(R.string.goods_detail_not));
                            return;
                        }
                        // The checkout request runs first, and the click is then tracked without a
                        // quantity, unlike the add-to-cart event.
                        handlerPresale(goodsGuid, Integer.parseInt(goodsAmount));
                        try {
                            jsonGo = new JSONObject();
                            jsonGo.put("goodsSn", goodsDetInfo.getGoodsSn());
                            jsonGo.put("goodName", goodsDetInfo.getGoodsName());
                            jsonGo.put("goodPrice", goodsDetInfo.getPrice() + "");
                            jsonGo.put("OS", "Android");
                            jsonGo.put("Version", Utils.getVersion(this));
                            growingIO.track("presalePageClick", jsonGo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        intentTo(this, MyLoginAct.class);
                    }
                }
                break;
            case R.id.shared_btn:
                TCAgent.onEvent(getApplicationContext(), "分享");
                share();
                break;
            // The tag set in initView and in the favorite callbacks picks the direction: false
            // favorites the product, true cancels it. The event is logged even when the user is
            // not logged in; the case then falls into default, which only breaks.
            case R.id.favorite_btn:
                whereTo = TO_FAVORITE;
                if (isLogin()) {
                    if (!(boolean) v.getTag()) {
                        favorite(goodsGuid);
                    } else {
                        cancelFavorite(goodsGuid);
                    }
                }
                TCAgent.onEvent(this, "收藏");
            default:
                break;
        }
    }

    /**
     * Posts a presale checkout for the given quantity, with no points used and a zero old delivery
     * time. From the reply, deadline status 0 with capacity status 0 opens order confirmation with
     * the guid and count. Capacity status 1 or deadline status 1 shows the full-capacity dialog,
     * and any other status code does nothing.
     */
    private void handlerPresale(String goodsGuid, int cnt) {
        Map<String, Object> map = new HashMap<>();
        map.put("versionNo", Utils.getVersion(this));
        map.put("goodsGuid", goodsGuid);
        map.put("cnt", cnt);
        map.put("scoreUsed", 0);
        map.put("oldDeliveryTimeBegin", 0);
        JSONObject jsonObject = new JSONObject(map);
        OkHttpClientManager.postAsyn(new ApiClients().postPresaleCheckout(), jsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<PresaleCheckoutModel>>() {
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
            public void onResponse(BaseBean<PresaleCheckoutModel> baseBean) {
                // A null reply just ends the call; onAfter still hides the loading dialog.
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isHasError()) {
                    ToastCheese(baseBean.getErrorMessage());
                    return;
                }
                if (baseBean.getData() != null) {
                    int code = baseBean.getData().getOutOfDeadLineTimeStaus();
                    switch (code) {
                        case 0:
                            int statusCode = baseBean.getData().getShippingCapacityStatus();
                            switch (statusCode) {
                                case 1:
                                    showInfoDialog();
                                    break;
                                case 0:
                                    Intent intent = new Intent(GoodsPreDetActivity.this, PreSale_OrderConfirm.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("intent_presale_goodsGuid", goodsGuid);
                                    bundle.putInt("intent_presale_num", cnt);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                            }
                            break;

                        case 1:
                            showInfoDialog();
                            break;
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
     * Tells the user delivery capacity is full. Confirming opens the dialer with the service
     * number filled in; ACTION_DIAL does not place the call itself.
     */
    private void showInfoDialog() {
        new WochuDialog(this,"(╯_╰)","运力已满！如有需要请联系客服\n是否拨打客服电话", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(dialIntent);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    // 购物车列表
    void toCart() {
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("currentPos", 3);
        startActivity(intent);
    }

    // 分享
    void share() {
        // Sharing needs both the loaded details and a picture URL; otherwise the click is ignored.
        if (goodsDetInfo==null||goodsDetInfo.getPicUrl() == null) {
            return;
        }
        // The share link is built from the product guid.
        String shareUrl = "http://mall.example/h5/mall/goodsDetail.html?goodsId=" +goodsGuid;
        showShareDialog(shareUrl, goodsDetInfo.getGoodsName() + getResources().getString(R.string.share_about_title_add), getResources().getString(R.string.share_about_description_add), goodsDetInfo.getPicUrl());
    }

    /**
     * Opens the combine screen for this product, and does nothing without a guid.
     */
    void toCombine() {
        if (goodsGuid == null) {
            return;
        }
        Intent intent = new Intent(this, CombineActivity.class);
        intent.putExtra("goodsGuid", goodsGuid);
        startActivity(intent);
    }

    /**
     * Favorite id from the last reply: favorite() stores the "Id" field and isFavorite() stores
     * the "crow" count. cancelFavorite sends the goods guid, not this value.
     */
    private int favId;

    /**
     * Posts {"favorite":{"type":0,"targetId":guid}} when online and logged in. On success the
     * heart icon and tag switch to favorited; any parse failure, including a missing "data"
     * object, ends in the failure toast.
     */
    private void favorite(final String targetId) {
        JSONObject params = new JSONObject();
        JSONObject favorite = new JSONObject();
        try {
            favorite.put("type", 0);
            favorite.put("targetId", targetId);
            params.put("favorite", favorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (baseHasNet() && isLogin()) {
            OkHttpClientManager.postAsyn(apiClients.favoriteGoods(), params.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<String>() {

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
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean hasError = jsonObject.getBoolean("hasError");
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (hasError || data == null) {
                            ToastCheese("收藏失败");
                            return;
                        }
                        favId = data.getInt("Id");
                        if (favoriteBtn != null) {
                            favoriteBtn.setImageResource(R.drawable.favorited_icon);
                            favoriteBtn.setTag(true);
                        }
                        ToastCheese("收藏成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastCheese("收藏失败");
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite(String id) {
        // Mirrors favorite(): on success it resets the icon and tag to unfavorited, and a missing
        // "data" or a hasError reply shows the failure toast.
        if (baseHasNet() && isLogin()) {
            OkHttpClientManager.getAsyn(apiClients.delFavorite(id), new OkHttpClientManager.ResultCallback<String>() {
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
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean hasError = jsonObject.getBoolean("hasError");
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (hasError || data == null) {
                            ToastCheese("取消失败");
                            return;
                        }
                        if (favoriteBtn != null) {
                            favoriteBtn.setImageResource(R.drawable.favorite_icon);
                            favoriteBtn.setTag(false);
                        }
                        ToastCheese("取消收藏");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastCheese("取消失败");
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Asks whether the product is already favorited, using lenient JSONUtil getters so a malformed
     * reply just returns. A "crow" value above zero, with no error flag, marks the button as
     * favorited; zero leaves it unchanged.
     */
    private void isFavorite(String goodsGuid) {
        if (goodsGuid == null) {
            return;
        }
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.isFavorite(0, goodsGuid), new OkHttpClientManager.ResultCallback<String>() {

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
                public void onResponse(String result) {
                    JSONObject jsonObject = JSONUtil.getJSONObject(result);

                    if (jsonObject == null) {
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(jsonObject, "hasError");
                    JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                    if (data == null) {
                        return;
                    }
                    favId = JSONUtil.getInt(data, "crow");
                    if (hasError || data == null || favId <= 0 || favoriteBtn == null) {
                        return;
                    }
                    favoriteBtn.setImageResource(R.drawable.favorited_icon);
                    favoriteBtn.setTag(true);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Acts only on TO_ADD_CART with RESULT_OK, then resumes the action stored in whereTo: open the
     * cart, recheck the favorite, or retry the add with the same quantity checks onClick uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TO_ADD_CART || resultCode != Activity.RESULT_OK) {
            return;
        }
        String goodsAmount;
        switch (whereTo) {
            case TO_CART_LIST:
                toCart();
                break;
            case TO_FAVORITE:
                isFavorite(goodsGuid);
                break;
            case TO_ADD_CART:
                goodsAmount = fragment1.goodsNum();
                if (goodsAmount.equals("") || goodsAmount.equals("0")) {
                    ToastCheese(getString(R.string.goods_detail_not));
                    return;
                }
                CartBO.getInstance().addCart(this, goodsGuid, Integer.parseInt(goodsAmount));
                break;
            default:
                break;
        }
    }

    /**
     * Loads the product details. On success it stores them and builds the page unless the activity
     * is finishing, which avoids committing fragments to a screen being torn down.
     */
    private void getDet(String goodsGuid) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsDet(goodsGuid), new OkHttpClientManager.ResultCallback<BaseBean<GoodsDetInfo>>() {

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
            public void onResponse(BaseBean<GoodsDetInfo> response) {
                // An error reply shows the server message and never builds the page, so the
                // buttons stay disabled.
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }
                goodsDetInfo = response.getData();
                if (!isFinishing()) {
                    setInfo();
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
     * Configures the screen from the preSale flag. With 0, add-to-cart is enabled only if the
     * product is on shelf with stock above zero. A product on shelf with zero stock stays disabled
     * from initView, and offShelve 1 disables it explicitly. With 1, the cart controls are hidden
     * and the orange bottom bar becomes the buy-now button. For any other value the layout is left
     * as it is, but the fragments are still attached.
     */
    protected void setInfo() {
        JSONObject jsonGo;
        int preSale = goodsDetInfo.getPreSale();
        switch (preSale) {
            case 0:
                mView.setEnabled(false);
                int goodsStock = goodsDetInfo.getGoodsStock();
                int offShelve = goodsDetInfo.getOffShelve();
                if (offShelve == 0 && goodsStock > 0) {
                    btnAddCart.setEnabled(true);
                } else if (offShelve == 1) {
                    btnAddCart.setEnabled(false);
                }
               try{
                    jsonGo = new JSONObject();
                    jsonGo.put("goodsSn", goodsDetInfo.getGoodsSn());
                    jsonGo.put("goodName", goodsDetInfo.getGoodsName());
                    jsonGo.put("goodPrice", goodsDetInfo.getPrice()+"");
                    jsonGo.put("OS", "Android");
                    jsonGo.put("Version", Utils.getVersion(this));
                    jsonGo.put("sourcePage", fromIntent);
                    growingIO.track("goodsDetailPage",jsonGo);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case 1:
                btnAddCart.setVisibility(View.INVISIBLE);
                favoriteBtn.setVisibility(View.INVISIBLE);
                cnvGoodsDetail.setVisibility(View.INVISIBLE);
                tvBuyNow.setVisibility(View.VISIBLE);
                mView.setEnabled(true);
                mView.setBackgroundColor(Color.parseColor("#fe9a31"));

                try{
                    jsonGo = new JSONObject();
                    jsonGo.put("goodsSn", goodsDetInfo.getGoodsSn());
                    jsonGo.put("goodName", goodsDetInfo.getGoodsName());
                    jsonGo.put("goodPrice", goodsDetInfo.getPrice()+"");
                    jsonGo.put("OS", "Android");
                    jsonGo.put("Version", Utils.getVersion(this));
                    jsonGo.put("sourcePage", fromIntent);
                    growingIO.track("presalePage",jsonGo);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
        // Called once per successful detail load. fragment1 shows the first page from the details;
        // fragment3 gets them later, when the user drags to the next page.
        fragment1 = GoodsPreDetaFragment1.getInstance(goodsDetInfo);
        fragment3 = new GoodsPreDetaFragment3();
        // Allowing state loss keeps the commit from throwing if the response arrives after the
        // state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment3).commitAllowingStateLoss();
        DragLayout.ShowNextPageNotifier listener = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // The second page is filled only when the user drags to it, so its content is not
                // built until needed.
                fragment3.initFagment(goodsDetInfo);
            }
        };
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        draglayout.setNextPageListener(listener);

        // Fades the header in as the first page scrolls. offSet is scaled by 255 into an alpha;
        // for example, 0.5 gives 127 for both the title colour and the grey bar. At 0 the title is
        // fully transparent and the bar is transparent black.
        fragment1.setTopColorChangeListener(new GoodsPreDetaFragment1.TopColorChangeListener() {
            @Override
            public void TopChange(float offSet) {
                topoffset = offSet;
                if (offSet > 0) {
                    goodsDetailTitle.setTextColor(Color.argb((int) (255 * offSet), 155, 128, 0));
                } else {
                    goodsDetailTitle.setTextColor(Color.parseColor("#00000000"));
                }

                float alpha = 255 * offSet;
                if (alpha == 0) {
                    bgGoodsTop.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
                } else {
                    bgGoodsTop.setBackgroundColor(Color.argb((int) alpha, 71, 71, 71));
                }


            }
        });

    }


    /**
     * Removes this instance from the stack and unregisters from the bus. It then clears
     * fragment1's views and unbinds last, so no bound field is used after release.
     */
    @Override
    public void onDestroy() {
        ActivityStack.deleteToStack(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (fragment1 != null) {
            fragment1.clearViews();
        }
        bind.unbind();
    }

    /**
     * Posted with value 1 after a login, so the badge can reload the cart count for the new
     * session.
     */
    @Subscriber(tag = "login_success")
    private void getCartNum(int login_ok) {
        if (login_ok == 1) {
            initCartView();
        }
    }

    /**
     * Posted with value 1 when the cart count changes, for example after addCart, so the badge
     * reloads.
     */
    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int tag) {
        if (tag == 1) {
            initCartView();
        }
    }


    private void displayBriefMemory() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        final int memClass = activityManager.getMemoryClass();
    }

}
