/*
 * Shows the detail and progress of one return, exchange or resend request, and lets the user call
 * customer service or resubmit the request. onCreate reads the record id and type from the Intent.
 * initView attaches layout managers to a horizontal photo list and a vertical progress list, and
 * initData wires the buttons and starts getAfterShopProgressData. That loader stores the fetched
 * record in goodsItems and fills the description, service content, photos and a three-step
 * progress timeline. It also sets the resubmit button's visibility and enabled state, and the
 * resubmit click does nothing until a load has succeeded.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.after.AftShopSalesReturnProgressAdapter;
import com.velnerel.wochu.adapter.after.AftShopUserUploadImgAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.after.AfterSalesProgressInfo;
import com.velnerel.wochu.beans.after.RestoreGoodsItems;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 文件描述：【退、换、补】真详情页面
 */
public class AftShopProSearchAct extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the int record id; a missing extra reads as -1, and -1 is still sent in the
     * request.
     */
    public static final String INTENT_AFT_SHOP_PRO_SEARCH_ACT = "intent_AftShopProSearchAct";

    /**
     * Intent key for the int record type; a missing extra reads as -1.
     */
    public static final String INTENT_AFT_SHOP_PRO_SEARCH_ACT_TYPE = "intent_AftShopProSearchAct_type";
    private RecyclerView mRecyclerview_horizontal;
    private RecyclerView mRecyclerview_vertical;
    private TextView mTv_title;
    private LinearLayout mLl_back;
    private TextView mTv_control;
    private AftShopUserUploadImgAdapter mAftShopUserUploadImgAdapter;
    private AftShopSalesReturnProgressAdapter mAftShopSalesReturnProgressAdapter;
    private TextView mTv_que_dis;
    private TextView mTv_ser_con;
    private Button mBut_left;
    private Button mBut_right;

    private int salesReturnId;
    private int salesReturnType;
    /**
     * Null until a successful response; the resubmit handler checks it before it reads the pay id
     * and pay name.
     */
    RestoreGoodsItems goodsItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_pro_search_layout);
        salesReturnId = getIntent().getIntExtra(INTENT_AFT_SHOP_PRO_SEARCH_ACT, -1);
        salesReturnType = getIntent().getIntExtra(INTENT_AFT_SHOP_PRO_SEARCH_ACT_TYPE, -1);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mRecyclerview_horizontal = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        // FullyLinearLayoutManager with HORIZONTAL lays the uploaded photos out in a single row.
        FullyLinearLayoutManager mHorizontalLayoutManager = new FullyLinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerview_horizontal.setLayoutManager(mHorizontalLayoutManager);
        mRecyclerview_vertical = (RecyclerView) findViewById(R.id.recyclerview_vertical);
        FullyLinearLayoutManager mVerticalLayoutManager = new FullyLinearLayoutManager(this);
        mRecyclerview_vertical.setLayoutManager(mVerticalLayoutManager);
        mTv_que_dis = (TextView) findViewById(R.id.tv_que_dis);
        mTv_ser_con = (TextView) findViewById(R.id.tv_ser_con);

        mBut_left = (Button) findViewById(R.id.but_left);
        mBut_right = (Button) findViewById(R.id.but_right);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.aft_shop_goods_progress_search));
        mTv_control.setVisibility(View.INVISIBLE);
        mBut_left.setOnClickListener(this);
        mBut_left.setText(getResources().getString(R.string.aft_shop_goods_list_help));
        mBut_right.setOnClickListener(this);
        // The left button dials customer service and the right one opens the resubmit form; see
        // onClick.
        mBut_right.setText(getResources().getString(R.string.aft_shop_goods_alter_apply));

        getAfterShopProgressData(salesReturnId, salesReturnType);
    }

    /***
     * 获取【退换货】进度的的数据
     * 
     * @param restoreId
     */
    private void getAfterShopProgressData(int restoreId, final int type) {
        ApiClients mApiClients = new ApiClients();
        // Without a network the request is skipped and goodsItems stays null, so the right button
        // has no effect.
        if (!baseHasNet()) {
            return;
        }
        OkHttpClientManager.getAsyn(mApiClients.getRestoreGoodsById(restoreId, type),
                new OkHttpClientManager.ResultCallback<BaseBean<RestoreGoodsItems>>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // Unlike the list screen, a failure here shows a toast to the user.
                        ToastCheese("加载失败，请稍后重试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<RestoreGoodsItems> response) {
                        goodsItems = response.getData();
                        // A response with no data leaves every view untouched.
                        if (goodsItems != null) {
                            // For type 1 the resubmit button is hidden, although its enabled state
                            // is still set further down.
                            if (type == 1) {
                                mBut_right.setVisibility(View.INVISIBLE);
                            }
                            mTv_que_dis.setText(goodsItems.getDescription()); // 问题描述
                            mTv_ser_con.setText(goodsItems.getRestoreContent());// 服务内容

                            // ImgPath
                            mAftShopUserUploadImgAdapter = new AftShopUserUploadImgAdapter(
                                    AftShopProSearchAct.this, goodsItems.getImgPath());
                            mRecyclerview_horizontal.setAdapter(mAftShopUserUploadImgAdapter);

                            // progress
                            List<AfterSalesProgressInfo> list = new ArrayList<AfterSalesProgressInfo>();
                            // For example, a record with status 1 gets the label from
                            // getRestoreContent(1) and, via getTime, its creation time, so all
                            // three rows show the same time.
                            list.add(new AfterSalesProgressInfo(getTime(goodsItems),
                                    getRestoreContent(goodsItems.getRestoreStatus()), goodsItems
                                            .getRestoreStatus()));
                            list.add(new AfterSalesProgressInfo(goodsItems.getCreateTime(), "审核中",
                                    -1));
                            list.add(new AfterSalesProgressInfo(goodsItems.getCreateTime(), "已申请",
                                    -1));

                            mAftShopSalesReturnProgressAdapter = new AftShopSalesReturnProgressAdapter(
                                    AftShopProSearchAct.this, list);
                            mRecyclerview_vertical.setAdapter(mAftShopSalesReturnProgressAdapter);
                            // Only status 0 leaves the resubmit button usable; status 1, status 2
                            // or any other value disables it, sets white text and swaps its
                            // background.
                            if (goodsItems.getRestoreStatus() == 0) {
                                mBut_right.setEnabled(true);
                            } else {
                                mBut_right.setEnabled(false);
                                mBut_right.setTextColor(Color.parseColor("#FFFFFF"));
                                mBut_right
                                        .setBackgroundResource(R.drawable.add_tag_home_enable_bg);
                            }
                        }

                    }
                });

    }

    /**
     * Picks the timestamp for the newest timeline entry: statuses 0 and 2 use the audit time, and
     * any other status uses the creation time.
     */
    private int getTime(RestoreGoodsItems restoreGoodsItems) {
        if (restoreGoodsItems.getRestoreStatus() == 2 || restoreGoodsItems.getRestoreStatus() == 0) {
            return restoreGoodsItems.getAuditTime();
        } else {
            return restoreGoodsItems.getCreateTime();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.but_left:
            WochuDialog dialog = new WochuDialog(AftShopProSearchAct.this, "提示", "确认要拨打客服电话吗？",
                    "取消", "确认", new WochuDialog.OnDialogButListener() {
                        @Override
                        public void confirm() {
                            Utils.dialPhoneNumber("4001234567", AftShopProSearchAct.this);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
            // When WochuDialog is a Dialog, it is shown via VdsAgent.showDialog; otherwise its own
            // show() runs and the case ends early.
            if (!(dialog instanceof Dialog)) {
                dialog.show();
                break;
            }
            VdsAgent.showDialog((Dialog) dialog);
            break;
        case R.id.but_right:
            // With no record loaded there are no pay details to pass on, so the tap is ignored.
            if (goodsItems == null) {
                break;
            }
            Intent intent = new Intent(AftShopProSearchAct.this, AftShopRefundAgainAct.class);
            Bundle bundle = new Bundle();
            // The resubmit screen gets the original record id plus the loaded pay id and pay name,
            // and this detail screen then finishes.
            bundle.putInt("intent_aft_shop_refund_again_act", salesReturnId);
            bundle.putInt("intent_pay_id", goodsItems.getPayId());
            bundle.putString("intent_pay_name", goodsItems.getPayName());
            intent.putExtras(bundle);
            this.startActivity(intent);
            finish();
            break;
        }
    }

    // 進度 type
    /**
     * 0:未通過 1:處理中 2:處理完成
     * 
     * @param type
     * @return
     */
    private String getRestoreContent(int type) {
        // Maps a status to its label: 1, 0 and 2 each have one label, and any other value returns
        // null, which the timeline entry receives as it is.
        String str = null;
        switch (type) {
        case 1:
            str = "处理中";
            break;
        case 0:
            str = "未通过";
            break;
        case 2:
            str = "处理完成";
            break;
        default:
            break;
        }

        return str;

    }
}
