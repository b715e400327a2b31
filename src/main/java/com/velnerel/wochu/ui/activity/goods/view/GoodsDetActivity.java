/*
 * Shows one product's detail page, fetched by a goods id taken from the launching intent's extras,
 * and lets the user add it to the cart, buy it on presale, favorite it or share it. onCreate binds
 * the views and registers for EventBus, then initView wires the clicks, initData requests the
 * detail and favorite state, and initCartView requests the cart badge count. When the detail
 * arrives, setInfo picks the bottom-bar mode (normal or presale), adds two page fragments to a
 * DragLayout, and links the first page's scroll to the top bar's color. Favorite state is kept as
 * a Boolean in favoriteBtn's tag, which the click handler reads and every favorite response
 * rewrites. EventBus events tagged login_success and getCartCnt refresh the badge.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tendcloud.tenddata.TCAgent;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.presale.PresaleCheckoutModel;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.CombineActivity;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.view.PreSale_OrderConfirm;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.ActivityStack;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.CartNumGoodsDetView;
import com.velnerel.wochu.view.widget.DragLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the single OnClickListener for its own controls, so onClick dispatches on the view id;
 * every async callback below runs against this activity's bound views.
 */
public class GoodsDetActivity extends BaseActivity implements View.OnClickListener {
    private WochuApplication application;
    private FragmentManager mFragmentManager;

    @BindView(R.id.iv_goods_finish)
    ImageView ivGoodsFinish;
    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;
    @BindView(R.id.shared_btn)
    ImageView sharedBtn;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.rl_go_to_cart)
    RelativeLayout rlGoToCart;
    @BindView(R.id.cnv_goods_detail)
    CartNumGoodsDetView cnvGoodsDetail;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.first)
    FrameLayout first;
    @BindView(R.id.second)
    FrameLayout second;
    @BindView(R.id.draglayout)
    DragLayout draglayout;
    @BindView(R.id.bg_goods_top)
    RelativeLayout bgGoodsTop;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    /**
     * Request and destination codes: whereTo remembers which action the user started, and
     * onActivityResult acts on it only for RESULT_OK with requestCode TO_ADD_CART.
     */
    private static final int TO_CART_LIST = 1;
    private static final int TO_FAVORITE = 2;
    private static final int TO_ADD_CART = 3;
    private int whereTo = TO_CART_LIST;
    /**
     * Null until getDet's response arrives; setInfo runs only after it is set, and share checks
     * for null itself.
     */
    private GoodsDetInfo goodsDetInfo;
    /**
     * Read from the "goodsGuid" extra, or from "goodsGuidA" when the first key is absent.
     */
    private String goodsGuid;
    private String fromIntent;
    private Button addBtn;
    private TextView countTv;
    private View mView;
    private TextView btnAddCart;
    ApiClients apiClients = new ApiClients();
    /**
     * Holds the "Id" returned by a successful favorite call, or the "crow" count from isFavorite,
     * where a value above zero marks the goods as favorited.
     */
    private int favId;
    private GoodsDetaFragment3 fragment3;
    private GoodsDetaFragment1 fragment1;
    /**
     * Last fraction reported by fragment1's top color listener.
     */
    private float topoffset;
    private Unbinder bind;
    private GrowingIO growingIO = GrowingIO.getInstance();

    /**
     * Extra key for the page the user came from; its value is forwarded to the selection fragment
     * and sent as sourcePage in analytics events.
     */
    public static final String INTENT_FROM = "intent_from";
    public static final int GOODS_NORMAL = 4;//商品详情页进入商品选规界面：加入购物车
    public static final int GOODS_PRE_SALE = 5;//商品详情页进入商品选规界面：预售购买


    /**
     * ButterKnife.bind runs before initView because initView uses the bound fields.
     * mFragmentManager is assigned last; the selection fragments that use it are created only from
     * clicks, which are dispatched after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_details);
        // Registers this instance in ActivityStack; onDestroy removes it again.
        ActivityStack.setLength(2);
        ActivityStack.addToStack(this);
        growingIO.setPageGroup(this, "goodsDetail");
        goodsGuid = getIntent().getExtras().getString("goodsGuid");
        fromIntent = getIntent().getExtras().getString(INTENT_FROM);
        if (goodsGuid == null) {
            goodsGuid = getIntent().getExtras().getString("goodsGuidA");
        }
        bind = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Keeps the keyboard hidden when the page opens and resizes the window when it does show,
        // so bottom-anchored views stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
        initCartView();
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Asks the server for the cart count keyed by the device id and shows it on the badge. A null
     * response, a response with hasError, or a network error leaves the badge as it was. When
     * offline, no request is sent and a toast is shown. Called from onCreate and again from both
     * EventBus subscribers.
     */
    private void initCartView() {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getCartCount(Utils.getDeviceId(this)), new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(BaseBean<GetCartGoodsCountModel> baseBean) {
                    if (baseBean == null) {
                        return;
                    } else if (baseBean.isHasError()) {
                        return;
                    } else {
                        if (baseBean != null && baseBean.getData() != null) {
                            // The count is narrowed to int for the badge view.
                            int count = (int) baseBean.getData().getCount();
                            // The field becomes null after onDestroy unbinds ButterKnife, so a
                            // response that arrives late must not touch it.
                            if (cnvGoodsDetail != null) {
                                cnvGoodsDetail.setCartNum(count);
                            }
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
     * The buy-now label stays hidden and the cart_bottom bar stays disabled until setInfo learns
     * whether the goods is presale. The false tag is the initial favorite state, which onClick
     * casts to Boolean.
     */
    private void initView() {
        tvBuyNow.setVisibility(View.INVISIBLE);
        mView = findViewById(R.id.cart_bottom);
        mView.setOnClickListener(this);
        mView.setEnabled(false);
        favoriteBtn.setTag(false);
        btnAddCart = (TextView) findViewById(R.id.tv_add_cart);
        ivGoodsFinish.setOnClickListener(this);
        btnAddCart.setOnClickListener(this);
        favoriteBtn.setOnClickListener(this);
        sharedBtn.setOnClickListener(this);
        rlGoToCart.setOnClickListener(this);
    }

    /**
     * With a null or empty id no request is made at all, so the page stays unfilled. Favorite
     * state is queried only for a logged-in user, because the favorite endpoints are per user.
     */
    private void initData() {
        if (goodsGuid == null || goodsGuid.equals("")) {
            return;
        }
        getDet(goodsGuid);
        LogUtils.i(goodsGuid);
        if (Util.getMyApplication(this).isLogin()) {
            isFavorite(goodsGuid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_finish:
                CommonUtil.hideSoftInput(GoodsDetActivity.this);
                finish();
                break;
            // cart_bottom is enabled only in setInfo's presale branch, so this path is the presale
            // buy-now. Without a network nothing further happens here; a user who is not logged in
            // is sent to the login screen instead.
            case R.id.cart_bottom:
                if (baseHasNet()) {
                    if (Util.getMyApplication(this).isLogin()) {
                        //直接购买
                        //用户购买行为监测：预售页面点击立即购买
                        showPreGoodsSelectFragment();
                        // Tracks the click after the selection fragment has been shown, using the
                        // goods fields from the loaded detail.
                        try {
                            JSONObject presalePageClick = new JSONObject();
                            presalePageClick.put("goodsSn", goodsDetInfo.getGoodsSn());
                            presalePageClick.put("goodName", goodsDetInfo.getGoodsName());
                            presalePageClick.put("goodPrice", goodsDetInfo.getPrice() + "");
                            presalePageClick.put("OS", "Android");
                            presalePageClick.put("Version", Utils.getVersion(this));
                            growingIO.track("presalePageClick", presalePageClick);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        intentTo(GoodsDetActivity.this, MyLoginAct.class);
                    }
                }
                break;
            case R.id.rl_go_to_cart:
                // whereTo is recorded before the login check so onActivityResult can resume the
                // cart navigation.
                whereTo = TO_CART_LIST;
                if (isLogin()) {
                    toCart();
                }
                break;
            case R.id.tv_add_cart:
                //加入购物车
                showGoodsSelectFragment();
                break;
            case R.id.favorite_btn:
                whereTo = TO_FAVORITE;
                if (isLogin()) {
                    // The tag holds the last known favorite state: false sends a favorite request,
                    // true sends a cancel. The tag changes only after the server confirms.
                    Boolean isFavorite = (Boolean) v.getTag();
                    if (!isFavorite) {
                        favorite(goodsGuid);
                    } else {
                        cancelFavorite(goodsGuid);
                    }
                }
                // The event is logged whether or not the user is logged in.
                TCAgent.onEvent(this, "收藏");
                break;
            case R.id.shared_btn:
                TCAgent.onEvent(getApplicationContext(), "分享");
                share();
                break;
            default:
                break;
        }
    }

    /**
     * 选择商品界面Fragment（加入购物车）
     */
    private void showGoodsSelectFragment() {
        // Opens the spec selection fragment in add-to-cart mode over the root frame. replace
        // removes any selection fragment already there, and the transaction is not added to the
        // back stack.
        GoodsDetailSelectFragment goodsDetailSelectFragment = new GoodsDetailSelectFragment(GoodsDetActivity.this, mFragmentManager, goodsDetInfo, goodsGuid, fromIntent, GOODS_NORMAL);
        //显示刚才创建的Fragment
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_root, goodsDetailSelectFragment);
        fragmentTransaction.commit();
    }

    /**
     * 选择商品界面Fragment（预售购买）
     */
    private void showPreGoodsSelectFragment() {
        // Same as showGoodsSelectFragment, but passes GOODS_PRE_SALE so the fragment runs the
        // presale purchase flow.
        GoodsDetailSelectFragment goodsDetailSelectFragment = new GoodsDetailSelectFragment(GoodsDetActivity.this, mFragmentManager, goodsDetInfo, goodsGuid, fromIntent, GOODS_PRE_SALE);
        //显示刚才创建的Fragment
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_root, goodsDetailSelectFragment);
        fragmentTransaction.commit();
    }

    /**
     * 商品选规弹窗(预售)
     */
    private void showPreSaleGoodsSelectDialog() {
        // show() is called first so the dialog's window exists; its content is then replaced with
        // the custom selection layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_goods_select_dialog_layout);
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        //设置对话框大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出动画
        window.setWindowAnimations(R.style.AnimBottom);
        // A transparent window background lets the layout's own drawable be the only visible
        // background.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ImageView ivGoodsThumb = (ImageView) window.findViewById(R.id.iv_thumb_img);
        GlideUtil.setImgFromNet(this, goodsDetInfo.getPicUrl(), ivGoodsThumb);

        TextView tvPrice = (TextView) window.findViewById(R.id.tv_price);
        tvPrice.setText(goodsDetInfo.getPrice() + "");

        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final EditText editText = (EditText) window.findViewById(R.id.tv_num_buy);
        Button btnNumSub = (Button) window.findViewById(R.id.btn_num_sub);
        btnNumSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only while the value is above 1, so this button never goes below 1: 2
                // becomes 1, and at 1 a toast is shown instead.
                if (editText != null && Integer.valueOf(editText.getText().toString().trim()) > 1) {
                    editText.setText(Integer.valueOf(editText.getText().toString().trim()) - 1 + "");
                } else {
                    ToastCheese(getString(R.string.goods_detail_not_sub));
                }
            }
        });
        Button btnNumAdd = (Button) window.findViewById(R.id.btn_num_add);
        btnNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    // Increments with no upper bound here; any stock limit is left to the server.
                    editText.setText(Integer.valueOf(editText.getText().toString().trim()) + 1 + "");
                }
            }
        });

        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = editText.getText().toString().trim();
                // The dialog closes as soon as the request is sent; the outcome is reported by
                // handlerPresale's callback.
                handlerPresale(goodsGuid, Integer.valueOf(number));
                dialog.dismiss();
            }
        });
    }

    /**
     * 商品选规弹窗（加入购物车）.
     */
    private void showGoodsSelectDialog() {
        // Uses the same layout and quantity controls as the presale dialog; only the confirm
        // action differs, calling addGoodsToCart.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_goods_select_dialog_layout);
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        //设置对话框大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出动画
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        ImageView ivGoodsThumb = (ImageView) window.findViewById(R.id.iv_thumb_img);
        GlideUtil.setImgFromNet(this, goodsDetInfo.getPicUrl(), ivGoodsThumb);

        TextView tvPrice = (TextView) window.findViewById(R.id.tv_price);
        tvPrice.setText(goodsDetInfo.getPrice() + "");

        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final EditText editText = (EditText) window.findViewById(R.id.tv_num_buy);
        Button btnNumSub = (Button) window.findViewById(R.id.btn_num_sub);
        btnNumSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null && Integer.valueOf(editText.getText().toString().trim()) > 1) {
                    editText.setText(Integer.valueOf(editText.getText().toString().trim()) - 1 + "");
                } else {
                    ToastCheese(getString(R.string.goods_detail_not_sub));
                }
            }
        });
        Button btnNumAdd = (Button) window.findViewById(R.id.btn_num_add);
        btnNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    editText.setText(Integer.valueOf(editText.getText().toString().trim()) + 1 + "");
                }
            }
        });

        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = editText.getText().toString().trim();
                addGoodsToCart(Integer.valueOf(number));
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds the goods to the cart through CartBO, then logs one TalkingData event and one GrowingIO
     * event carrying the quantity and source page.
     */
    private void addGoodsToCart(int num) {
        CartBO.getInstance().addCart(GoodsDetActivity.this, goodsGuid, num);
        TCAgent.onEvent(getApplicationContext(), "加入购物车", "商品详情");
        //用户购买行为监测：点击商品详情页加入购物车
        try {
            JSONObject addCartPage = new JSONObject();
            addCartPage.put("goodsSn", goodsDetInfo.getGoodsSn());
            addCartPage.put("goodName", goodsDetInfo.getGoodsName());
            addCartPage.put("goodPrice", goodsDetInfo.getPrice() + "");
            addCartPage.put("OS", "Android");
            addCartPage.put("Version", Utils.getVersion(GoodsDetActivity.this));
            addCartPage.put("cnt", num);
            addCartPage.put("sourcePage", fromIntent);
            growingIO.track("goodsDetail", addCartPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a presale checkout check as a JSON body (version, goods id, count, with scoreUsed and
     * oldDeliveryTimeBegin fixed at 0). When both returned statuses are 0 it opens the presale
     * order confirmation with the id and count. If either status is 1 it shows the capacity
     * dialog. For example, outOfDeadLineTimeStaus 0 with shippingCapacityStatus 1 shows the
     * dialog, and any other value does nothing. A hasError response shows its message as a toast.
     */
    private void handlerPresale(String goodsGuid, int num) {
        //        handler接口调用
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("versionNo", Utils.getVersion(GoodsDetActivity.this));
        map1.put("goodsGuid", goodsGuid);
        map1.put("cnt", num);
        map1.put("scoreUsed", 0);
        map1.put("oldDeliveryTimeBegin", 0);
        JSONObject jsonObject = new JSONObject(map1);
        OkHttpClientManager.postAsyn(new ApiClients().postPresaleCheckout(), jsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<PresaleCheckoutModel>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog is shown in onBefore and hidden in onAfter, so it is also
                // hidden after an error.
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(BaseBean<PresaleCheckoutModel> presaleCheckoutModelBaseBeanNew) {
                if (presaleCheckoutModelBaseBeanNew != null) {
                    if (presaleCheckoutModelBaseBeanNew.isHasError()) {
                        ToastCheese(presaleCheckoutModelBaseBeanNew.getErrorMessage());
                    } else {
                        if (presaleCheckoutModelBaseBeanNew.getData() != null) {
                            int outOfDeadLineTimeStaus = presaleCheckoutModelBaseBeanNew.getData().getOutOfDeadLineTimeStaus();
                            if (outOfDeadLineTimeStaus == 0) {
                                int shippingCapacityStatus = presaleCheckoutModelBaseBeanNew.getData().getShippingCapacityStatus();
                                if (shippingCapacityStatus == 0) {
                                    Intent intent = new Intent(GoodsDetActivity.this, PreSale_OrderConfirm.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("intent_presale_goodsGuid", goodsGuid);
                                    bundle.putInt("intent_presale_num", num);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (shippingCapacityStatus == 1) {
                                    showInfoDialog();
                                }
                            } else if (outOfDeadLineTimeStaus == 1) {
                                showInfoDialog();
                            }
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
     * Used for both the deadline status and the capacity status. Confirm opens the dialer with the
     * number filled in through ACTION_DIAL, which lets the user place the call and needs no call
     * permission; cancel does nothing.
     */
    private void showInfoDialog() {
        WochuDialog wochuDialog = new WochuDialog(GoodsDetActivity.this, "(╯_╰)", "运力已满！如有需要请联系客服\n是否拨打客服电话", "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                phoneCallIntent.setData(data);
                startActivity(phoneCallIntent);
            }

            @Override
            public void cancel() {
            }
        });
        wochuDialog.show();
    }

    /**
     * Opens MainAct with a currentPos extra of 3 instead of a separate cart screen.
     */
    private void toCart() {
        // 直接跳购物车
        Intent intent = new Intent(GoodsDetActivity.this, MainAct.class);
        intent.putExtra("currentPos", 3);
        startActivity(intent);
    }

    /**
     * Returns without sharing until the detail has loaded with a picture, because the share card
     * needs the picture URL and the goods name. The link carries goodsGuid as its goodsId
     * parameter.
     */
    private void share() {
        if (goodsDetInfo == null || goodsDetInfo.getPicUrl() == null) {
            return;
        }
        showShareDialog(
                "http://mall.example/h5/mall/goodsDetail.html?goodsId=" + goodsGuid,
                goodsDetInfo.getGoodsName() + getResources().getString(R.string.share_about_title_add),
                getResources()
                        .getString(R.string.share_about_description_add),
                goodsDetInfo.getPicUrl());
    }

    /**
     * Opens CombineActivity for this goods; nothing happens without an id.
     */
    private void toCombine() {
        if (goodsGuid == null)
            return;
        Intent intent = new Intent(GoodsDetActivity.this,
                CombineActivity.class);
        intent.putExtra("goodsGuid", goodsGuid);
        startActivity(intent);
    }

    /**
     * Sends {"favorite":{"type":0,"targetId":id}} only when online and logged in. Success requires
     * hasError false and a "data" object; it stores data.Id in favId, switches the icon, and sets
     * the tag to true. A missing key makes getBoolean or getJSONObject throw JSONException, which
     * is reported as a failure.
     */
    private void favorite(String goodsID) {

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("type", 0);
            jsonObject1.put("targetId", goodsID);
            jsonObject.put("favorite", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (baseHasNet() && isLogin()) {
            OkHttpClientManager.postAsyn(apiClients.favoriteGoods(), jsonObject.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<String>() {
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
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean hasError = jsonObject.getBoolean("hasError");
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        if (!hasError && jsonObjectData != null) {
                            favId = jsonObjectData.getInt("Id");
                            // favoriteBtn is null once the activity has been destroyed and
                            // unbound.
                            if (favoriteBtn != null) {
                                favoriteBtn.setImageResource(R.drawable.ic_favorite_selected);
                                favoriteBtn.setTag(true);
                            }
                            ToastCheese("收藏成功");
                        } else {
                            ToastCheese("收藏失败");
                        }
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
     * Called with goodsGuid from onClick, not with favId. On success the icon turns unselected and
     * the tag turns false; a response that cannot be parsed leaves both unchanged.
     */
    private void cancelFavorite(String id) {
        if (!(baseHasNet() && isLogin())) {
            return;
        }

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
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean hasError = jsonObject.getBoolean("hasError");
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    if (!hasError && jsonObjectData != null) {
                        if (favoriteBtn != null) {
                            favoriteBtn.setImageResource(R.drawable.ic_favorite_unselected);
                            favoriteBtn.setTag(false);
                        }
                        ToastCheese("取消收藏");
                    } else {
                        ToastCheese("取消失败");
                    }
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

    /**
     * Uses type 0, the same type the favorite payload uses, for this goods. It parses through
     * JSONUtil and returns quietly when the body or data is null. It only ever switches the button
     * to selected, when data.crow is above zero; a zero count leaves the unselected state set in
     * initView.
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
                public void onResponse(String response) {
                    JSONObject json = JSONUtil.getJSONObject(response);
                    if (json == null) {
                        return;
                    }
                    boolean hasError = JSONUtil.getBoolean(json, "hasError");
                    JSONObject jsonObjectData = JSONUtil.getJSONObject(json, "data");
                    if (jsonObjectData == null) {
                        return;
                    }
                    favId = JSONUtil.getInt(jsonObjectData, "crow");
                    if (!hasError && jsonObjectData != null && favId > 0 && favoriteBtn != null) {
                        favoriteBtn.setImageResource(R.drawable.ic_favorite_selected);
                        favoriteBtn.setTag(true);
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
     * Acts only on RESULT_OK with requestCode TO_ADD_CART, then resumes whichever action whereTo
     * recorded. In the add-to-cart case the quantity is read from fragment1 as text, and an empty
     * or "0" value shows a toast instead of adding.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == TO_ADD_CART) {

                    switch (whereTo) {
                        case TO_CART_LIST:
                            toCart();
                            break;
                        case TO_FAVORITE:
                            isFavorite(goodsGuid);
                            break;
                        case TO_ADD_CART:
                            String num = fragment1.goodsNum();

                            if (num.equals("") || num.equals("0")) {
                                ToastCheese(getString(R.string.goods_detail_not));
                            } else {
                                CartBO.getInstance().addCart(GoodsDetActivity.this,
                                        goodsGuid, Integer.parseInt(num));
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A response whose data is null shows the server's error message and leaves goodsDetInfo
     * untouched. setInfo is skipped when the activity is already finishing, so views are not
     * changed on a closing page.
     */
    private void getDet(String guid) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsDet(guid), new OkHttpClientManager.ResultCallback<BaseBeanNew<GoodsDetInfo>>() {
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
            public void onResponse(BaseBeanNew<GoodsDetInfo> bbn) {
                if (bbn.getData() == null) {
                    ToastCheese(bbn.getErrorMessage());
                    return;
                }

                goodsDetInfo = bbn.getData();

                if (!(GoodsDetActivity.this.isFinishing())) {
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
     * preSale 0 keeps the normal add-to-cart bar; preSale 1 hides it and enables the cart_bottom
     * bar as buy-now. Any other value skips both branches, but the fragments below are still
     * added.
     */
    protected void setInfo() {
        switch (goodsDetInfo.getPreSale()) {
            //0：非预售
            case 0:
                mView.setEnabled(false);
                int goodsStock = goodsDetInfo.getGoodsStock();
                // Add-to-cart is enabled only for goods that are on the shelf and have stock. For
                // example, offShelve 0 with stock 0 disables it and shows the replenishment text
                // on grey.
                if (goodsDetInfo.getOffShelve() == 0 && goodsStock > 0) {
                    btnAddCart.setEnabled(true);
                } else {
                    btnAddCart.setEnabled(false);
                    btnAddCart.setText(getString(R.string.goods_replenishment));
                    btnAddCart.setTextColor(getResources().getColor(R.color.white));
                    btnAddCart.setBackgroundColor(Color.parseColor("#999999"));
                }
                //用户购买行为监测：点击商品详情页进入
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goodsSn", goodsDetInfo.getGoodsSn());
                    jsonObject.put("goodName", goodsDetInfo.getGoodsName());
                    jsonObject.put("goodPrice", goodsDetInfo.getPrice() + "");
                    jsonObject.put("OS", "Android");
                    jsonObject.put("Version", Utils.getVersion(GoodsDetActivity.this));
                    jsonObject.put("sourcePage", fromIntent);
                    growingIO.track("goodsDetailPage", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //1：预售商品
            case 1:
                btnAddCart.setVisibility(View.INVISIBLE);
                cnvGoodsDetail.setVisibility(View.INVISIBLE);
                tvBuyNow.setVisibility(View.VISIBLE);
                rlGoToCart.setVisibility(View.GONE);
                mView.setEnabled(true);
                mView.setBackgroundColor(Color.parseColor("#FB4115"));
                //用户购买行为监测：点击商品详情页进入（预售商品）
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goodsSn", goodsDetInfo.getGoodsSn());
                    jsonObject.put("goodName", goodsDetInfo.getGoodsName());
                    jsonObject.put("goodPrice", goodsDetInfo.getPrice() + "");
                    jsonObject.put("OS", "Android");
                    jsonObject.put("Version", Utils.getVersion(GoodsDetActivity.this));
                    jsonObject.put("sourcePage", fromIntent);
                    growingIO.track("presalePage", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        fragment1 = GoodsDetaFragment1.getInstance(goodsDetInfo);
        fragment3 = new GoodsDetaFragment3();
        // commitAllowingStateLoss is used because this runs from a network callback, which may
        // arrive after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment3).commitAllowingStateLoss();
        // The second page is filled only when the user drags to it, so its content is built on
        // demand.
        DragLayout.ShowNextPageNotifier showNextPageNotifier = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                fragment3.initFagment(goodsDetInfo);
            }
        };
        // Looked up again by id, which gives the same view that ButterKnife bound.
        draglayout = (DragLayout)findViewById(R.id.draglayout);
        draglayout.setNextPageListener(showNextPageNotifier);
        fragment1.setTopColorChangeListener(new GoodsDetaFragment1.TopColorChangeListener() {
            @Override
            public void TopChange(float f) {
                topoffset = f;
                // Maps the scroll fraction to alpha: 0.5 gives 127.5, cast to 127, so the bar
                // becomes argb(127, 71, 71, 71). A fraction of exactly 0 uses a fully transparent
                // black.
                float mTopViewAlpha = 255 * f;
                if (mTopViewAlpha == 0){
                    bgGoodsTop.setBackgroundColor(Color.argb((int) mTopViewAlpha, 0, 0, 0));
                } else {
                    bgGoodsTop.setBackgroundColor(Color.argb((int) mTopViewAlpha, 71, 71, 71));
                }
            }
        });

    }

    /**
     * Removes the page from ActivityStack, unregisters from EventBus, and unbinds the views; after
     * that the bound fields are null, which the callbacks' null checks allow for. Glide's memory
     * cache is then cleared.
     */
    @Override
    public void onDestroy() {
        ActivityStack.deleteToStack(GoodsDetActivity.this);
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
        bind.unbind();
        //Glide停止加载图片
        GlideUtil.clearMemory(GoodsDetActivity.this);
    }

    /**
     * Posted with tag login_success; only flag 1 reloads the cart badge.
     */
    @Subscriber(tag = "login_success")
    private void getCartNum(int flag) {
        if (flag == 1) {
            initCartView();
        }
    }

    /**
     * Posted with tag getCartCnt, for example after a cart change; only flag 1 reloads the badge.
     */
    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int flag) {
        if (flag == 1) {
            initCartView();
        }
    }

    /**
     * Reads the device memory info and this app's memory class into locals.
     */
    private void displayBriefMemory() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);

        int memClass = activityManager.getMemoryClass();
    }

}
