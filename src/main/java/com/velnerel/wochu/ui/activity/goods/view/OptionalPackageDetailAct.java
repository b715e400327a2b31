/*
 * Shows a package detail screen where the user picks goods from several groups and adds the
 * resulting combination to the cart. On creation it reads the package id from the intent, binds
 * views and fetches the package detail. That response fills the texts, the HTML description, the
 * banner and the share fields, and inflates one three-column grid per group into the root layout.
 * Each selection change re-checks whether every group reports checked, toggles the add-to-cart
 * button and the savings label, then posts the current picks to get the discount amount.
 * groupsEntities is the state shared by all of these: it is set only by the detail response and is
 * read by checkStatus and by both payload builders.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.recker.flybanner.FlyBanner;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.OptionalItemAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.optional.OPtionalPackageDetailEntity;
import com.velnerel.wochu.beans.optional.OptionalPackageSaveEntity;
import com.velnerel.wochu.beans.optional.OptionalSelectedEntity;
import com.velnerel.wochu.beans.optional.PackageCreateResultEntity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.HtmlUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.CartNumOldView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 爆款组合详情
 */
public class OptionalPackageDetailAct extends BaseActivity implements View.OnClickListener {


    /**
     * 套餐ID
     */
    public static final String INTENT_OPTIONAL_PACKAGE_DETAIL_ACT_PID = "packageId";
    /**
     * Groups from the detail response, each holding its goods list and the checked flags read
     * later. It stays null until that response arrives, and checkStatus returns false while it is
     * null.
     */
    private List<OPtionalPackageDetailEntity.GroupsEntity> groupsEntities;
    /**
     * 顶部图片轮播
     */
    private FlyBanner mBanner_imgs;
    /**
     * 窝厨爆款商品名称
     */
    private TextView mTv_optional_pname;
    /**
     * 窝厨爆款商品描述
     */
    private TextView mTv_optional_description;
    private LinearLayout mLl_root;
    /**
     * 已优惠 金额
     */
    private TextView mTv_save;
    /**
     * 加入购物车
     */
    private Button mBut_add_cart;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private List<OptionalSelectedEntity> selectedList = new ArrayList<>();

    private int mRowNum;
    private int mLineNum;
    /**
     * 套餐详情
     */
    private WebView mGoodsDescription;
    /**
     * The four share fields are copied from the detail response, and the share control opens the
     * dialog only when all four are non-null and non-empty.
     */
    private String shareIcon;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private TextView mTv_control;
    /**
     * Package id from the intent. It stays 0 when neither the int extra nor the string extra
     * supplies one.
     */
    private int pid;
    /**
     * Reassigned for every group in the inflate loop, so after loading it refers to the adapter of
     * the last group.
     */
    private OptionalItemAdapter optionalItemAdapter;
    /**
     * 窝厨价 textview
     */
    private TextView mTvWochuPrice;
    private CartNumOldView mCartNumView;
    /**
     * Overwritten in each pass of the group loop, so it ends up holding the last group's package
     * id.
     */
    private int packageId;
    /**
     * Sum of selectedCount over all groups; it grows each time a group view is inflated.
     */
    private int countSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_optional_package_detail_layout);
        EventBus.getDefault().register(this);
        // The int lookup returns the default 0 when the extra is missing or is not an int. In that
        // case the same key is tried as a string, so a string extra of "12" yields pid 12.
        pid = getIntent().getIntExtra(INTENT_OPTIONAL_PACKAGE_DETAIL_ACT_PID, 0);
        if (pid == 0) {
            String tmp = getIntent().getStringExtra(INTENT_OPTIONAL_PACKAGE_DETAIL_ACT_PID);
            if (tmp != null) {
                pid = Integer.valueOf(tmp);
            }
        }
        // initView starts the detail request, and initCartView independently requests the cart
        // badge count; the two responses can arrive in either order.
        initView();
        initCartView();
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
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber methods below so no cart events reach this activity after it
        // is gone, and destroys the WebView that holds the loaded description.
        EventBus.getDefault().unregister(this);
        if (mGoodsDescription != null) {
            mGoodsDescription.destroy();
        }
    }

    /**
     * 获取购物车商品数量
     */
    private void initCartView() {
        if (baseHasNet()) {
            // GET request for the cart count, keyed by the device id rather than by a user.
            // onError is empty, so a failed request leaves the badge showing its previous number.
            OkHttpClientManager.getAsyn(new ApiClients().
                            getCartCount(Utils.getDeviceId(OptionalPackageDetailAct.this)),
                    new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(BaseBean<GetCartGoodsCountModel> response) {
                            if (response != null) {
                                if (response.isHasError()) {
                                } else {
                                    if (response != null && response.getData() != null) {
                                        // The count is cast to int, which drops any fractional
                                        // part before it is shown on the badge.
                                        int count = (int) response.getData().getCount();
                                        if (mCartNumView != null) {
                                            mCartNumView.setCartNum(count);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                    }
            );
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mCartNumView = (CartNumOldView) findViewById(R.id.cnv_package);
        mTvWochuPrice = (TextView) findViewById(R.id.tv_wochu_price);
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getString(R.string.tv_wochu_optional_package));
        mBanner_imgs = (FlyBanner) findViewById(R.id.banner_imgs);
        mTv_optional_pname = (TextView) findViewById(R.id.tv_optional_pname);
        mTv_optional_description = (TextView) findViewById(R.id.tv_optional_description);
        mLl_root = (LinearLayout) findViewById(R.id.ll_root);
        mTv_control.setOnClickListener(this);
        // Clears the control's text and sets the share icon as its background, turning the
        // title-bar control into the share button handled in onClick.
        mTv_control.setText("");
        mTv_control.setBackgroundResource(R.drawable.shared_icon);
        mTv_save = (TextView) findViewById(R.id.tv_save);
        mBut_add_cart = (Button) findViewById(R.id.but_add_cart);
        mBut_add_cart.setOnClickListener(this);
        mGoodsDescription = (WebView) findViewById(R.id.wv_optional_package_goods_detail);
        // The detail is fetched only when a network is available. Otherwise a toast is shown and
        // the screen keeps its empty views.
        if (baseHasNet()) {
            getPackage(pid);
        } else {
            ToastCheese(getString(R.string.net_no));
        }
        EventBus.getDefault().register(this);
        // Posting 1 under the tag "getCartCnt" reaches getAddCartNum in this same activity, which
        // calls initCartView again and requests the count a second time.
        if (WochuApplication.getInstance().isLogin()) {
            EventBus.getDefault().post(1, "getCartCnt");
        }

    }

    private void getPackage(int pid) {
        OkHttpClientManager.getAsyn(new ApiClients().getPackage(pid), new OkHttpClientManager.ResultCallback<BaseBean<OPtionalPackageDetailEntity>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog shown here is hidden again in onError and in onAfter.
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoadingDialog();
            }

            @Override
            public void onResponse(final BaseBean<OPtionalPackageDetailEntity> response) {
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());

                } else {
                    if (response.getData() != null) {
                        final OPtionalPackageDetailEntity entity = response.getData();
                        mTv_optional_pname.setText(entity.getPName());
                        mTv_optional_description.setText(entity.getDescription());
                        mTvWochuPrice.setText(getString(R.string.goods_price, entity.getPrice()));

                        String details = entity.getDetails();
                        // A null or empty details string is replaced with "" before it is wrapped
                        // by the HTML formatter.
                        if (TextUtils.isEmpty(details)) {
                            details = "";
                        }
                        mGoodsDescription.loadDataWithBaseURL(null, HtmlUtils.getFormatHtml(details), "text/html", "utf-8", null);
                        groupsEntities = entity.getGroups();
                        // size is 0 when the group list is null, so the loop below is skipped.
                        final int size = groupsEntities == null ? 0 : groupsEntities.size();

                        if (groupsEntities != null && size > 0) {
                            for (int i = 0; i < size; i++) {
                                SparseBooleanArray mSelectedArrary = new SparseBooleanArray();
                                // Each group gets its own inflated view, holding a title and a
                                // grid of its goods.
                                View view = LayoutInflater.from(OptionalPackageDetailAct.this).inflate(R.layout.view_optional_layout, null);
                                final TextView tv_group_title = (TextView) view.findViewById(R.id.tv_group_title);
                                RecyclerView recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
                                tv_group_title.setText(groupsEntities.get(i).getGroupName());
                                packageId = groupsEntities.get(i).getPackageId();
                                int selectedCount = groupsEntities.get(i).getSelectedCount();
                                String prompt = groupsEntities.get(i).getPrompt();
                                // Three columns per row, so a group with seven goods takes three
                                // rows.
                                GridLayoutManager layoutManager = new GridLayoutManager(OptionalPackageDetailAct.this, 3);
                                // The grid does not take part in nested scrolling with its parent,
                                // and a fixed size is declared because the grid is filled once
                                // from the response.
                                recycler_view.setNestedScrollingEnabled(false);
                                recycler_view.setHasFixedSize(true);
                                recycler_view.setLayoutManager(layoutManager);
                                // The adapter receives the group index and the group entity. The
                                // checked flags that checkStatus and the payload builders read
                                // later are on these same entities.
                                optionalItemAdapter = new OptionalItemAdapter(OptionalPackageDetailAct.this, i, groupsEntities.get(i));
                                recycler_view.setAdapter(optionalItemAdapter);
                                countSize += selectedCount;
                                optionalItemAdapter.setmOnSelectedItemListener(new OptionalItemAdapter.OnSelectedItemListener() {
                                    // Runs on every selection change in any group. The button
                                    // becomes clickable and orange only when every group reports
                                    // checked; otherwise it becomes gray and unclickable and the
                                    // savings label is hidden. The savings request is sent in both
                                    // cases.
                                    @Override
                                    public void onItemSelectedResult(int itemPosition, int itemGroupIndex, boolean checked) {
                                        if (checkStatus()) {
                                            mBut_add_cart.setClickable(true);
                                            mBut_add_cart.setBackgroundResource(R.color.package_orange);
                                            mTv_save.setVisibility(View.VISIBLE);
                                        } else {
                                            mBut_add_cart.setClickable(false);
                                            mBut_add_cart.setBackgroundResource(R.color.package_gray);
                                            mTv_save.setVisibility(View.INVISIBLE);
                                        }
                                        calPackageEconomization();
                                    }
                                });
                                // Group views are appended to the root layout in the order of the
                                // group list.
                                mLl_root.addView(view);
                            }

                        }

                        // The share fields are stored before the carousel check, so they are set
                        // even when the early return below skips the banner.
                        shareUrl = entity.getShareUrl();
                        shareIcon = entity.getShareIcon();
                        shareTitle = entity.getShareTitle();
                        shareContent = entity.getShareContent();
                        // Empty entries are stripped from the carousel, and the banner is filled
                        // only when at least one URL remains.
                        List<String> carousel = Utils.removeEmptyfromList(entity.getCarousel());

                        if (carousel == null || carousel.size() == 0) {
                            return;
                        }
                        mBanner_imgs.setImagesUrl(carousel);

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
     * True only when every group reports isChecked, and also true for an empty group list. False
     * while no group list has been loaded.
     */
    boolean checkStatus() {
        if (groupsEntities == null) {
            return false;
        }
        for (int i = 0; i < groupsEntities.size(); i++) {
            if (!groupsEntities.get(i).isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 爆款组合购买省钱
     */
    private void calPackageEconomization() {
        // Builds a body of the form {"packageId": ..., "selected": [{"groupId", "goodsGuid"},
        // ...]}. packageId is rewritten for each group, so the value sent is the last group's.
        // Only goods whose tmp-checked flag is set are added to the array.
        JSONObject object = new JSONObject();
        final JSONArray array = new JSONArray();
        try {
            for (int groupIndex = 0; groupIndex < groupsEntities.size(); groupIndex++) {
                object.put("packageId", groupsEntities.get(groupIndex).getPackageId());
                for (int goodsIndex = 0; goodsIndex < groupsEntities.get(groupIndex).getGoodsList().size(); goodsIndex++) {
                    final OPtionalPackageDetailEntity.GroupsEntity.GoodsListEntity goodsListBean = groupsEntities.get(groupIndex).getGoodsList().get(goodsIndex);
                    if (goodsListBean.isTmpChecked()) {
                        JSONObject selected = new JSONObject();
                        selected.put("groupId", goodsListBean.getGroupId());
                        selected.put("goodsGuid", goodsListBean.getGoodsGuid());
                        array.put(selected);
                    }
                }
            }

            object.put("selected", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the current picks as a JSON string and receives the discount for them.
        OkHttpClientManager.postAsyn(new ApiClients().postPackageSave(),
                object.toString(), MediaType.parse("text/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<OptionalPackageSaveEntity>>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(BaseBean<OptionalPackageSaveEntity> result) {

                        if (result.isHasError()) {
                            ToastCheese(result.getErrorMessage());
                        } else {
                            if (result.getData() != null) {
                                // The array is captured by the callback so the response can tell
                                // whether anything was picked. With no picks the label gets a zero
                                // amount and is hidden; otherwise it shows the returned price.
                                if (array.length() == 0) {
                                    mTv_save.setText("已优惠：¥0   ");
                                    mTv_save.setVisibility(View.INVISIBLE);
                                } else {
                                    mTv_save.setVisibility(View.VISIBLE);
                                    mTv_save.setText("已优惠：" + getString(R.string.goods_price, result.getData().getPrice()));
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

    @Override
    @Instrumented
    public void onClick(View view) {
        // Forwards the click to the analytics agent before the view id is dispatched.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.but_add_cart:
                // Adding to the cart needs a network and checkStatus to pass. When some group is
                // still unchecked the click does nothing and shows no message.
                if (baseHasNet()) {
                    if (checkStatus()) {
                        packageCreate();
                    }
                } else {
                    ToastCheese(getString(R.string.net_no));
                }
                break;
            case R.id.tv_control:
                // All four share values must be non-null and non-empty. If any one is missing, a
                // share failure toast is shown instead of the dialog.
                if (shareUrl != null && !shareUrl.equals("") && shareTitle != null && !shareTitle.equals("") && shareContent != null && !shareContent.equals("") && shareIcon != null && !shareIcon.equals("")) {
                    showShareDialog(shareUrl, shareTitle, shareContent, shareIcon);
                } else {
                    ToastCheese(getString(R.string.share_to_weixin_failed));
                }
                break;

        }
    }

    /**
     * 爆款创建
     */
    private void packageCreate() {
        // Builds one JSON object per picked item, each carrying the group's packageId, the item's
        // group id and guid, a count of "1" and the device id. Two picks in one group and one pick
        // in another give three entries.
        final JSONArray array = new JSONArray();
        JSONObject object = null;
        try {
            for (int groupIndex = 0; groupIndex < groupsEntities.size(); groupIndex++) {
                for (int goodsIndex = 0; goodsIndex < groupsEntities.get(groupIndex).getGoodsList().size(); goodsIndex++) {
                    final OPtionalPackageDetailEntity.GroupsEntity.GoodsListEntity goodsListBean = groupsEntities.get(groupIndex).getGoodsList().get(goodsIndex);
                    if (goodsListBean.isTmpChecked()) {
                        object = new JSONObject();
                        object.put("packageId", groupsEntities.get(groupIndex).getPackageId());
                        object.put("packageGroupId", goodsListBean.getGroupId());
                        object.put("goodsGuid", goodsListBean.getGoodsGuid());
                        object.put("count", "1");
                        object.put("deviceNumber", Utils.getDeviceId(this));
                        array.put(object);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClients apiClients = new ApiClients();
        // Logs the create URL before posting to it.
        LogUtils.i(apiClients.postPackageCreate());
        // The body is the bare array, with no wrapping object, unlike the savings request.
        OkHttpClientManager.postAsyn(apiClients.postPackageCreate(), array.toString(), MediaType.parse("text/json"), new OkHttpClientManager.ResultCallback<BaseBean<PackageCreateResultEntity>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<PackageCreateResultEntity> result) {
                if (result != null) {
                    if (result.isHasError()) {
                        ToastCheese(result.getErrorMessage());
                    } else {
                        if (result.getData() != null) {
                            // A returned id above 0 is treated as success; a "getCartCnt" event is
                            // then posted, which refreshes the badge count through getAddCartNum.
                            if (result.getData().getId() > 0) {
                                EventBus.getDefault().post(1, "getCartCnt");
                                ToastCheese(getString(R.string.optional_package_add_cart_success));
                            } else {
                                ToastCheese(getString(R.string.optional_package_add_cart_failed));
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
     * Refreshes the cart badge when a "login_success" event carries 1; any other value is ignored.
     */
    @Subscriber(tag = "login_success")
    private void getCartNum(int num) {
        if (num == 1) {
            initCartView();
        }
    }

    /**
     * Receives both this activity's own "getCartCnt" posts and any posted elsewhere, and refreshes
     * the count only when the value is 1.
     */
    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int num) {
        if (num == 1) {
            initCartView();
        }
    }

}
