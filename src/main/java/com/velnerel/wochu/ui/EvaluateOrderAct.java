/*
 * Shows a screen where the user rates a finished order and submits that rating. Order data arrives
 * through the Intent extras. Each goods line gets its own row in the RecyclerView adapter, and the
 * user can attach photos to a row; those photos are compressed and uploaded to OSS in
 * onActivityResult and uploadImgToOss. On submit, onClick reads the four RatingBars and copies
 * each row's text and stars into the adapter's item info. submitEvaluate then posts everything as
 * JSON under "Comments". The static pictures list and the LocalImageHelper singleton hold the
 * selected images across calls, and both are reset after a successful submit or when the activity
 * is destroyed.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.alibaba.sdk.android.oss.model.OSSException;
import com.apkfuns.logutils.LogUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OrderItemEvaluateAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.base.application.WochuApplication;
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
import com.velnerel.wochu.utils.oss.OssHelper;
import com.velnerel.wochu.utils.oss.OssUploadImgStateListener;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 评价订单
 *
 */
public class EvaluateOrderAct extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Goods lines of the order, taken from the "ORDER_DETAIL" extra. A line's index in this list
     * is matched against requestCode in onActivityResult, so the order of this list must match the
     * adapter rows.
     */
    private List<OrderGoods> goodsList;//订单商品
    private long orderID;
    private String orderSN;
    private LinearLayout ll_back;
    private TextView tv_title, tv_control, tv_tips;
    private RecyclerView rv_goods;
    private RadioGroup rg_check_goods;
    private RadioButton rb_yes, rb_no;
    /**
     * Sent as-is in the submit parameters. It starts at 1 because rb_yes is checked in initView
     * before the listener is attached, so the listener never reports that first state.
     */
    private int checkGoods = 1;//1:选中是 0:选中否
    private OrderItemEvaluateAdapter orderItemAdapter;

    /**
     * Filled in only when the submit button is pressed, by truncating the ratings of bars a to d
     * in that order.
     */
    private int packageSatisfyLevel;
    private int serviceSatisfyLevel;
    private int logisticsSatisfyLevel;
    private int appSatisfyLevel;
    private int goodsSatisfyLevel;
    private RatingBar ratingbar_a, ratingbar_b, ratingbar_c, ratingbar_d;
    private TextView tv_a_tips, tv_b_tips, tv_c_tips, tv_d_tips;
    private Button btn_submit;

    /**
     * Static, so it is shared by every instance of this screen and outlives one instance unless it
     * is cleared, which happens on a successful submit and in onDestroy. Each entry holds a goods
     * id plus a compressed local image path.
     */
    public static List<IndexPic> pictures = new ArrayList<>();
    private ViewStub vs_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appraisal_order);
        // Assumes the extras Bundle exists and holds all three keys. A missing Bundle throws here,
        // and a missing ORDER_DETAIL leaves goodsList null, which breaks the adapter and
        // onActivityResult.
        orderID = getIntent().getExtras().getLong("ORDER_ID");
        orderSN = getIntent().getExtras().getString("ORDER_SN");
        goodsList = (List<OrderGoods>) getIntent().getExtras().getSerializable("ORDER_DETAIL");
        initView();
        initData();
    }

    private void initView() {
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        // The title stub must be made visible before ll_back, tv_title and tv_control are looked
        // up. Otherwise those views are not in the hierarchy yet.
        vs_title.setVisibility(View.VISIBLE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        //ratingBar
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
        //RadioGroup RadioButton
        rg_check_goods = (RadioGroup) findViewById(R.id.rg_check_goods);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);

        // Checked before the change listener is set, so the default answer does not pass through
        // onCheckedChanged.
        rb_yes.setChecked(true);
        rg_check_goods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes:
                        checkGoods = 1;
                        break;
                    case R.id.rb_no:
                        checkGoods = 0;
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
        //动态设置RatingBar的高度
        Drawable drawable = getResources().getDrawable(R.drawable.star_selected);
        int height = drawable.getMinimumHeight();
        RelativeLayout.LayoutParams params_a = (RelativeLayout.LayoutParams) ratingbar_a.getLayoutParams();
        params_a.height = height;
        ratingbar_a.setLayoutParams(params_a);
        // One LayoutParams object, taken from ratingbar_a, is shared by all four bars, so any
        // later change to it affects all of them.
        ratingbar_b.setLayoutParams(params_a);
        ratingbar_c.setLayoutParams(params_a);
        ratingbar_d.setLayoutParams(params_a);
    }

    private void initData() {
        tv_title.setText("晒单评价");
        tv_control.setVisibility(View.INVISIBLE);
        Utils.hideSoftInput(this);
        FullyLinearLayoutManager categoryManager = new FullyLinearLayoutManager(this);
        rv_goods.setItemAnimator(new DefaultItemAnimator());
        rv_goods.setHasFixedSize(false);
        rv_goods.setLayoutManager(categoryManager);
        orderItemAdapter = new OrderItemEvaluateAdapter(this, this, goodsList);
        rv_goods.setAdapter(orderItemAdapter);
        // Must run before the user picks any image, because onActivityResult, submit and onDestroy
        // all read the LocalImageHelper singleton.
        LocalImageHelper.init(WochuApplication.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Ratings are truncated to int, so a half-star value such as 3.5 becomes 3, and
                // 0.5 becomes 0 and fails the check below.
                packageSatisfyLevel = (int) ratingbar_a.getRating();
                serviceSatisfyLevel = (int) ratingbar_b.getRating();
                logisticsSatisfyLevel = (int) ratingbar_c.getRating();
                appSatisfyLevel = (int) ratingbar_d.getRating();
                // Submission needs all four service ratings to be at least one whole star.
                // Otherwise only a toast saying the rating is incomplete is shown.
                if (packageSatisfyLevel != 0 && serviceSatisfyLevel != 0
                        && logisticsSatisfyLevel != 0 && appSatisfyLevel != 0) {

                    // Copies each row's intro text and star count from the adapter's item list
                    // into its item-info list, the list that is sent. Both lists must have at
                    // least getItemCount() entries.
                    for (int i = 0; i < orderItemAdapter.getItemCount(); i++) {
                        orderItemAdapter.getItemInfo().get(i).setIntro(orderItemAdapter.getItem().get(i).getIntro());
                        orderItemAdapter.getItemInfo().get(i).setStar(orderItemAdapter.getItem().get(i).getStar());
                    }
                    submitEvaluate();
                } else {
                    ToastCheese("订单还没评价完哦");
                }
                break;
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    private void submitEvaluate() {
        ApiClients apiClients = new ApiClients();
        JSONObject params = new JSONObject();
        // Builds the comment body from the order identity, the ratings, checkGoods and each row's
        // item info, including any uploaded image URLs already stored by uploadImgToOss.
        JSONObject json = Constants.evaluateParams(orderID, orderSN
                , packageSatisfyLevel, serviceSatisfyLevel, logisticsSatisfyLevel
                , logisticsSatisfyLevel, appSatisfyLevel, checkGoods, orderItemAdapter.getItemInfo());
        // When evaluateParams returns null, or when there is no network, nothing is sent and the
        // user sees no message.
        if (json != null) {
            JSONUtil.put(params, "Comments", json);
            if (baseHasNet()) {
                OkHttpClientManager.postAsyn(apiClients.createEvaluate(), params.toString(), MediaType.parse("application/json"), new OkHttpClientManager.ResultCallback<String>() {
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
                    public void onResponse(String data) {
                        // The response counts as success only when it parses as JSON and
                        // "hasError" is false. Both a failed parse and an error flag show the same
                        // failure toast.
                        JSONObject dataObject = JSONUtil.getJSONObject(data);
                        if (dataObject == null) {
                            ToastCheese("订单评价失败");
                        } else {
                            if (!JSONUtil.getBoolean(dataObject, "hasError")) {
                                ToastCheese(JSONUtil.getString(dataObject, "data"));
                                ToastCheese("订单评价成功");
                                // Resets the shared image state before finishing, so the next
                                // rating screen does not show this order's selected photos.
                                LocalImageHelper.getInstance().getCheckedItems().clear();
                                LocalImageHelper.getInstance().setCurrentSize(0);
                                LocalImageHelper.getInstance().clear();
                                pictures.clear();
                                finish();
                            } else {
                                ToastCheese("订单评价失败");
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
        }


    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Passes the bar's position, 1 to 4 for bars a to d, so setLevel can choose that bar's tip
        // text.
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

    private void setLevel(float rating, TextView textView, int ratingBarId) {
        // Whole stars choose the tip, so 2.5 shows the two-star text. A level of 0, or any value
        // outside 1 to 5, leaves the previous tip unchanged.
        int level = (int) rating;
        switch (level) {
            case 1:
                if (ratingBarId == 1) {
                    textView.setText("态度很差，还骂人、说脏话，简直不把顾客当回事");
                } else if (ratingBarId == 2) {
                    textView.setText("态度恶劣，爱搭不理，极其不耐烦");
                } else if (ratingBarId == 3) {
                    textView.setText("延迟两小时以上才送达");
                } else if (ratingBarId == 4) {
                    textView.setText("不够人性化，出现闪退、黑屏、卡死等严重问题");
                }
                break;
            case 2:
                if (ratingBarId == 1) {
                    textView.setText("有点不耐烦，承诺的服务也兑现不了");
                } else if (ratingBarId == 2) {
                    textView.setText("有点不耐烦，言语不礼貌");
                } else if (ratingBarId == 3) {
                    textView.setText("延迟两小时内送达");
                } else if (ratingBarId == 4) {
                    textView.setText("操作繁琐，反复多次才操作成功");
                }
                break;
            case 3:
                if (ratingBarId == 1) {
                    textView.setText("回复很慢，态度一般，谈不上沟通顺畅");
                } else if (ratingBarId == 2) {
                    textView.setText("态度一般，差强人意");
                } else if (ratingBarId == 3) {
                    textView.setText("延迟一小时内送达");
                } else if (ratingBarId == 4) {
                    textView.setText("有点小问题，不影响整体购物体验");
                }
                break;
            case 4:
                if (ratingBarId == 1) {
                    textView.setText("服务挺好的，沟通挺顺畅的，总体满意");
                } else if (ratingBarId == 2) {
                    textView.setText("着装整洁，交流顺畅，总体满意");
                } else if (ratingBarId == 3) {
                    textView.setText("延迟半小时内送达");
                } else if (ratingBarId == 4) {
                    textView.setText("操作顺利，购物体验还行");
                }
                break;
            case 5:
                if (ratingBarId == 1) {
                    textView.setText("服务太棒了，考虑得非常周到，超出期望值");
                } else if (ratingBarId == 2) {
                    textView.setText("着装整洁，交流很礼貌，服务耐心细致，感觉很满意");
                } else if (ratingBarId == 3) {
                    textView.setText("按要求时段内准时送达");
                } else if (ratingBarId == 4) {
                    textView.setText("操作流畅，购物体验很好");
                }
                break;
        }
    }

    /**
     * Starts one OSS upload per local path at the same time. When every path has succeeded, the
     * collected URLs are stored as the net URLs of row itemPosition.
     */
    private void uploadImgToOss(final int itemPosition, final List<String> imgLocalUrlList) {
        showLoadingDialog("正在上传图片……");
        // Upload callbacks can arrive on other threads, which is why onFailure posts its toast via
        // runOnUiThread. The synchronized list keeps concurrent adds consistent. URLs are stored
        // in the order the uploads finish, not the order of imgLocalUrlList.
        final List<String> synchArrayList = Collections.synchronizedList(new ArrayList<String>());
        EvaluateItem evaluateItem = orderItemAdapter.getItemInfo().get(itemPosition);
        if (imgLocalUrlList != null && imgLocalUrlList.size() > 0) {
            for (int i = 0; i < imgLocalUrlList.size(); i++) {
                new OssHelper(EvaluateOrderAct.this, imgLocalUrlList.get(i), "afterSales", new OssUploadImgStateListener() {
                    @Override
                    public void onSuccess(String url) {
                        synchArrayList.add(url);
                        LogUtils.i(url);
                        // 全部上传完成后保存网络地址
                        if (synchArrayList.size() == imgLocalUrlList.size()) {
                            hideLoadingDialog();
                            orderItemAdapter.getItemInfo().get(itemPosition).setImgNetUrl(synchArrayList);
                        }
                    }

                    @Override
                    public void onProgress(String url, int currentSize, int totalSize) {
                        LogUtils.i(url);
                    }

                    @Override
                    public void onFailure(String url, OSSException error) {
                        LogUtils.i(url);
                        // A failure hides the dialog right away even while other uploads are still
                        // running. The user is asked to pick the images again.
                        hideLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastCheese("图片上传失败，请重新选择图片");
                            }
                        });
                    }
                }).upload();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is treated as the index of the goods line the images were picked for. The
        // flag from LocalImageHelper marks that the picker actually returned a selection.
        for (int i = 0; i < goodsList.size(); i++) {
            if (requestCode == i && LocalImageHelper.getInstance().isResultOk()) {
                // Clears the flag so this result is handled only once, even if the same selection
                // is read again later.
                LocalImageHelper.getInstance().setResultOk(false);
                List<LocalImageHelper.LocalFile> imageList = LocalImageHelper.getInstance().getCheckedItems();
                for (int j = 0; j < imageList.size(); j++) {
                    IndexPic indexPic = new IndexPic();
                    indexPic.set_id(goodsList.get(i).getId());
                    Uri uri = Uri.parse(imageList.get(j).getOriginalUri());
                    String imgUrl = PicUtil.getImageAbsolutePath(this, uri);
                    // Stores the path of the compressed copy, not the original file. PicUtil first
                    // resolves the content Uri to an absolute file path.
                    indexPic.setImgUrl(ImgDirectoryAct.ImgZip(imgUrl).toString());
                    // Inserts at index j, placing new images ahead of older entries. If two images
                    // were already stored and two more are picked, the new ones go to positions 0
                    // and 1 and the older ones move to 2 and 3.
                    pictures.add(j, indexPic);
                }
                orderItemAdapter.setImgList(pictures);
                if (orderItemAdapter.getItemInfo() != null && orderItemAdapter.getItemInfo().size() > 0) {
                    for (int imgPosition = 0; imgPosition < orderItemAdapter.getItemInfo().size(); imgPosition++) {
                        // Only the adapter row whose position equals requestCode gets the new
                        // image list and the upload.
                        if (imgPosition == requestCode) {
                            List<String> imgList = new ArrayList<>();
                            for (int j = 0; j < pictures.size(); j++) {
                                // Gathers every stored picture for this goods id, including
                                // earlier picks, so the whole set for the row is sent to
                                // uploadImgToOss again.
                                if (pictures.get(j).get_id() == goodsList.get(i).getId()) {
                                    imgList.add(pictures.get(j).getImgUrl());
                                }
                            }
                            orderItemAdapter.getItemInfo().get(imgPosition).setImgLocalUrl(imgList);
                            uploadImgToOss(imgPosition, imgList);

                        }
                    }
                }
                // Empties the checked-items list, so later results do not add the same images
                // again.
                imageList.clear();
            }
        }
        // Runs on every result, including cancels and request codes that match no goods line, so
        // stale checked items never carry over.
        LocalImageHelper.getInstance().getCheckedItems().clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared image state, because both the static pictures list and the singleton
        // outlive this activity.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
        LocalImageHelper.getInstance().clear();
        pictures.clear();
    }


}
