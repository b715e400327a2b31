/*
 * An order review screen. It reads the order id, order serial and goods list from the launching
 * intent, passes the goods to OrderItemEvaluateAdapter, and shows four star ratings whose labels
 * change as the user rates. Images picked for an item come back through onActivityResult. They are
 * compressed, recorded in the static pictures list, then uploaded, and the returned URLs are
 * stored on that item's adapter info. Submit requires all four ratings to be non-zero, copies each
 * row's intro and star into the adapter's item info, and posts everything as JSON. A successful
 * submit or onDestroy resets LocalImageHelper and pictures.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.OrderItemEvaluateAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.EvaluateItem;
import com.velnerel.wochu.beans.IndexPic;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.constant.Constants;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.test.ImgDirectoryAct;
import com.velnerel.wochu.ui.test.LocalImageHelper;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.PicUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.imgupload.WcImgHelper;
import com.velnerel.wochu.utils.imgupload.WcImgUploadStateListener;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 评价
 */
public class EvaluateOrderAct extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private Button btn_submit;
    private LinearLayout ll_back;

    private TextView tv_a_tips, tv_b_tips, tv_c_tips, tv_d_tips;
    private RecyclerView rv_goods;

    private List<OrderGoods> goodsList;
    private OrderItemEvaluateAdapter orderItemAdapter;

    private RatingBar ratingbar_a, ratingbar_b, ratingbar_c, ratingbar_d;
    private RadioGroup rg_check_goods;
    private RadioButton rb_yes, rb_no;
    /**
     * Set to 1 when rb_yes is checked and 0 when rb_no is checked. It starts at 1 to match rb_yes
     * being checked by default in initView.
     */
    private int checkGoods = 1;
    /**
     * Filled from the rating bars only when submit is clicked. The float ratings are truncated to
     * int.
     */
    private int packageSatisfyLevel, serviceSatisfyLevel, logisticsSatisfyLevel, goodsSatisfyLevel, appSatisfyLevel;
    private long orderID;
    private String orderSN;
    private TextView tv_title, tv_control;
    private ViewStub vs_title;
    private TextView tv_tips;
    /**
     * Static, so it is shared by every instance and outlives the activity. That is why the success
     * path and onDestroy both clear it. Each entry is tagged with the id of the goods item it
     * belongs to.
     */
    public static List<IndexPic> pictures = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appraisal_order);

        // getExtras() must not be null and must carry these three keys. goodsList also decides
        // which request codes onActivityResult handles.
        orderID = this.getIntent().getExtras().getLong("ORDER_ID");
        orderSN = this.getIntent().getExtras().getString("ORDER_SN");
        goodsList = (List<OrderGoods>) this.getIntent().getExtras().getSerializable("ORDER_DETAIL");
        // initView must run first because initData writes to tv_title, tv_control and rv_goods.
        initView();
        initData();
    }

    private void initView() {
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        // Making the stub visible inflates its layout, so any views inside it can be found by the
        // lookups that follow.
        vs_title.setVisibility(View.VISIBLE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        tv_a_tips = (TextView) findViewById(R.id.tv_a_tips);
        tv_b_tips = (TextView) findViewById(R.id.tv_b_tips);
        tv_c_tips = (TextView) findViewById(R.id.tv_c_tips);
        tv_d_tips = (TextView) findViewById(R.id.tv_d_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ratingbar_a = (RatingBar) findViewById(R.id.ratingbar_a);
        ratingbar_b = (RatingBar) findViewById(R.id.ratingbar_b);
        ratingbar_c = (RatingBar) findViewById(R.id.ratingbar_c);
        ratingbar_d = (RatingBar) findViewById(R.id.ratingbar_d);
        rg_check_goods = (RadioGroup) findViewById(R.id.rg_check_goods);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        //默认选中是
        rb_yes.setChecked(true);
        // rb_yes is checked before this listener is attached, so the default choice does not reach
        // it; checkGoods already holds 1.
        rg_check_goods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                    case R.id.rb_yes:
                        checkGoods = 1;
                        break;
                    case R.id.rb_no:
                        checkGoods = 0;
                        break;
                    default:
                        break;
                }
            }
        });


        ll_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ratingbar_a.setOnRatingBarChangeListener(this);
        ratingbar_b.setOnRatingBarChangeListener(this);
        ratingbar_c.setOnRatingBarChangeListener(this);
        ratingbar_d.setOnRatingBarChangeListener(this);

        // Sets the bar height to the star drawable's minimum height. The same params object is
        // then applied to all four bars, so b, c and d also take on any RelativeLayout rules held
        // in a's params.
        int rtHeight = this.getResources().getDrawable(R.drawable.star_selected).getMinimumHeight();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ratingbar_a.getLayoutParams();
        params1.height = rtHeight;
        ratingbar_a.setLayoutParams(params1);
        ratingbar_b.setLayoutParams(params1);
        ratingbar_c.setLayoutParams(params1);
        ratingbar_d.setLayoutParams(params1);
    }

    private void initData() {
        tv_title.setText("晒单评价");
        tv_control.setVisibility(View.INVISIBLE);
        Utils.hideSoftInput(this);

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        rv_goods.setItemAnimator(new DefaultItemAnimator());
        rv_goods.setHasFixedSize(false);
        rv_goods.setLayoutManager(linearLayoutManager);
        orderItemAdapter = new OrderItemEvaluateAdapter(this, this, goodsList);
        rv_goods.setAdapter(orderItemAdapter);
        //添加图片
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LocalImageHelper.init((WochuApplication) getApplication());     //初始化
                        }
                    }
                });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                // getRating is a float and the cast truncates it, for example 3.5 becomes 3. Any
                // bar left at 0 blocks submission and shows the "not finished" toast.
                packageSatisfyLevel = (int) ratingbar_a.getRating();
                serviceSatisfyLevel = (int) ratingbar_b.getRating();
                logisticsSatisfyLevel = (int) ratingbar_c.getRating();
                appSatisfyLevel = (int) ratingbar_d.getRating();
                if (packageSatisfyLevel != 0 && serviceSatisfyLevel != 0 && logisticsSatisfyLevel != 0 && appSatisfyLevel != 0) {
                    // Copies the user's text and star from the adapter's getItem() list into its
                    // getItemInfo() list, because only getItemInfo() is sent in submitEvaluate.
                    // Both lists must hold at least getItemCount() entries.
                    for (int i = 0; i < orderItemAdapter.getItemCount(); i++) {
                        orderItemAdapter.getItemInfo().get(i).setIntro(orderItemAdapter.getItem().get(i).getIntro());
                        orderItemAdapter.getItemInfo().get(i).setStar(orderItemAdapter.getItem().get(i).getStar());

                    }
                    submitEvaluate();
                } else {
                    ToastCheese("订单还没评价完哦");
                }
                break;
        }
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        ApiClients apiClients = new ApiClients();
        JSONObject jsonObject = new JSONObject();
        // Builds the body as {"Comments": params}. If evaluateParams returns null, the method
        // returns without sending or showing anything.
        JSONObject paramsObject = Constants.evaluateParams(orderID, orderSN, packageSatisfyLevel, serviceSatisfyLevel,
                logisticsSatisfyLevel, logisticsSatisfyLevel, appSatisfyLevel, checkGoods, orderItemAdapter.getItemInfo());
        if (paramsObject == null) {
            return;
        }
        JSONUtil.put(jsonObject, "Comments", paramsObject);
        // With no network the request is skipped silently.
        if (baseHasNet()) {
            // Posts as application/json. onBefore shows the loading dialog and onAfter hides it,
            // whatever the outcome.
            OkHttpClientManager.postAsyn(apiClients.createEvaluate(), jsonObject.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("正在提交评价");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("订单评价失败");
                }

                @Override
                public void onResponse(String response) {
                    // An unparseable response is treated as a failure. When hasError is false, the
                    // server's data text and a success toast are shown, picker state and pictures
                    // are reset, and the screen closes.
                    org.json.JSONObject json = JSONUtil.getJSONObject(response);
                    if (json == null) {
                        ToastCheese("订单评价失败");
                        return;
                    }
                    if (!JSONUtil.getBoolean(json, "hasError")) {
                        ToastCheese(JSONUtil.getString(json, "data"));
                        ToastCheese("订单评价成功");
                        LocalImageHelper.getInstance().getCheckedItems().clear();
                        LocalImageHelper.getInstance().setCurrentSize(0);
                        LocalImageHelper.getInstance().clear();
                        pictures.clear();
                        finish();
                    } else {
                        ToastCheese("订单评价失败");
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

    @Override
    @Instrumented
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
        // Maps each bar to an ordinal from 1 to 4 in a–d order. setLevel uses that ordinal to pick
        // its label set.
        switch (ratingBar.getId()) {
            case R.id.ratingbar_a:
                setLevel(rating, tv_a_tips, 1);
                break;
            case R.id.ratingbar_b:
                setLevel(rating, tv_b_tips, 2);
                break;
            case R.id.ratingbar_c:
                setLevel(rating, tv_c_tips, 3);
                break;
            case R.id.ratingbar_d:
                setLevel(rating, tv_d_tips, 4);
                break;
        }
    }

    /**
     * 设置评分文字
     */
    private void setLevel(float rating, TextView tv, int ordinal) {
        // Picks the label from the truncated rating (1 to 5) and the ordinal. For example, 2.5 on
        // ratingbar_c becomes 2 with ordinal 3, giving the two-hour delay text. A rating of 0
        // matches no case and leaves the text unchanged.
        switch ((int) rating) {
            case 1:
                if (ordinal == 1) {
                    tv.setText("态度很差，还骂人、说脏话，简直不把顾客当回事");
                } else if (ordinal == 2) {
                    tv.setText("态度恶劣，爱搭不理，极其不耐烦");
                } else if (ordinal == 3) {
                    tv.setText("延迟两小时以上才送达");
                } else if (ordinal == 4) {
                    tv.setText("不够人性化，出现闪退、黑屏、卡死等严重问题");
                }
                break;
            case 2:
                if (ordinal == 1) {
                    tv.setText("有点不耐烦，承诺的服务也兑现不了");
                } else if (ordinal == 2) {
                    tv.setText("有点不耐烦，言语不礼貌");
                } else if (ordinal == 3) {
                    tv.setText("延迟两小时内送达");
                } else if (ordinal == 4) {
                    tv.setText("操作繁琐，反复多次才操作成功");
                }
                break;
            case 3:
                if (ordinal == 1) {
                    tv.setText("回复很慢，态度一般，谈不上沟通顺畅");
                } else if (ordinal == 2) {
                    tv.setText("态度一般，差强人意");
                } else if (ordinal == 3) {
                    tv.setText("延迟一小时内送达");
                } else if (ordinal == 4) {
                    tv.setText("有点小问题，不影响整体购物体验");
                }
                break;
            case 4:
                if (ordinal == 1) {
                    tv.setText("服务挺好的，沟通挺顺畅的，总体满意");
                } else if (ordinal == 2) {
                    tv.setText("着装整洁，交流顺畅，总体满意");
                } else if (ordinal == 3) {
                    tv.setText("延迟半小时内送达");
                } else if (ordinal == 4) {
                    tv.setText("操作顺利，购物体验还行");
                }
                break;
            case 5:
                if (ordinal == 1) {
                    tv.setText("服务太棒了，考虑得非常周到，超出期望值");
                } else if (ordinal == 2) {
                    tv.setText("着装整洁，交流很礼貌，服务耐心细致，感觉很满意");
                } else if (ordinal == 3) {
                    tv.setText("按要求时段内准时送达");
                } else if (ordinal == 4) {
                    tv.setText("操作流畅，购物体验很好");
                }
                break;
        }
    }

    /**
     * 上传图片至服务器
     */
    private void uploadImgToOss(final int j_index, final List<String> picList) {

        // Starts one WcImgHelper upload per path; they all run at once.
        showLoadingDialog("正在上传图片……");
        // Synchronized because the callbacks may run off the main thread, as onFailure's use of
        // runOnUiThread shows.
        final List<String> synchArrayList = Collections.synchronizedList(new ArrayList<String>());
        EvaluateItem evaluateItem = orderItemAdapter.getItemInfo().get(j_index);
        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                new WcImgHelper(this, picList.get(i), new WcImgUploadStateListener() {
                    @Override
                    public void onSuccess(String url) {
                        synchArrayList.add(url);
                        // URLs are stored only once every upload has succeeded, in completion
                        // order rather than picList order. After a failure the count never reaches
                        // picList.size(), so no URLs are set.
                        if (synchArrayList.size() == picList.size()) {
                            hideLoadingDialog();
                            //商品评价图片
                            orderItemAdapter.getItemInfo().get(j_index).setImgNetUrl(synchArrayList);
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        // Any single failure hides the dialog and asks the user to pick again.
                        hideLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastCheese("图片上传失败，请重新选择图片");
                            }
                        });
                    }
                }).uploadImage();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is the goods position that opened the picker, so only the goods item at
        // index requestCode is handled.
        for (int i = 0; i < goodsList.size(); i++) {
            if (requestCode == i) {
                if (LocalImageHelper.getInstance().isResultOk()) {
                    // Resetting the flag keeps the same picker result from being processed twice.
                    LocalImageHelper.getInstance().setResultOk(false);
                    //获取选中图片
                    List<LocalImageHelper.LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
                    for (int j = 0; j < checkedItems.size(); j++) {
                        IndexPic indexPic = new IndexPic();
                        indexPic.set_id(goodsList.get(i).getId());
                        indexPic.setImgUrl(ImgDirectoryAct.ImgZip(PicUtil.getImageAbsolutePath(this, Uri.parse(checkedItems.get(j).getOriginalUri()))).toString());
                        // Inserting at j puts new picks ahead of older entries, in selection
                        // order. For example, [X] plus picks A and B gives [A, X] and then [A, B,
                        // X].
                        pictures.add(j, indexPic);
                    }
                    orderItemAdapter.setImgList(pictures);
                    if (orderItemAdapter.getItemInfo() != null && orderItemAdapter.getItemInfo().size() > 0) {
                        for (int j_index = 0; j_index < orderItemAdapter.getItemInfo().size(); j_index++) {
                            if (j_index == requestCode) {
                                List<String> imgStrList = new ArrayList<>();
                                // Gathers every picture with this goods id, including earlier
                                // picks, so the local list and the upload cover the item's whole
                                // set.
                                for (int x = 0; x < pictures.size(); x++) {
                                    if (pictures.get(x).get_id() == goodsList.get(i).getId()) {
                                        imgStrList.add(pictures.get(x).getImgUrl());
                                    }
                                }
                                orderItemAdapter.getItemInfo().get(j_index).setImgLocalUrl(imgStrList);
                                uploadImgToOss(j_index, imgStrList);
                            }
                        }
                    }
                    checkedItems.clear();
                }
            }
        }
        // The checked items are cleared even when no request code matched.
        LocalImageHelper.getInstance().getCheckedItems().clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared picker singleton and the static pictures list, so the next review
        // screen starts empty.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
        LocalImageHelper.getInstance().clear();
        pictures.clear();
    }
}
