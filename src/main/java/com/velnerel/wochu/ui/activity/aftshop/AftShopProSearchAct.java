/*
 * Shows the progress of one after-sales service order: the problem description, the service
 * content, the user's uploaded images in a horizontal list and a three-step status timeline in a
 * vertical list. The order id and type come from intent extras and are fetched once from initData.
 * The response decides whether the right-hand button, which opens the re-edit screen for this
 * order, is hidden, enabled or disabled; the left button offers a customer service call.
 */
package com.velnerel.wochu.ui.activity.aftshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.after.sales.AftShopSalesReturnProgressAdapter;
import com.velnerel.wochu.adapter.after.sales.AftShopUserUploadImgAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.after.sales.AfterSalesProgressInfo;
import com.velnerel.wochu.beans.after.RestoreGoodsItems;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.view.dialog.WochuDialog;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后服务单进度查询
 */
public class AftShopProSearchAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerview_horizontal;
    private RecyclerView mRecyclerview_vertical;

    private TextView mTv_que_dis;
    private TextView mTv_ser_con;

    private AftShopUserUploadImgAdapter mAftShopUserUploadImgAdapter; //用户上传图片 适配器
    private AftShopSalesReturnProgressAdapter mAftShopSalesReturnProgressAdapter;  //退款流水列表

    private LinearLayout mLl_back;    //左边返回
    private TextView mTv_title;    //标题
    private TextView mTv_control;  //右边文字控制
    private Button mBut_left;
    private Button mBut_right;


    /**
     * Both default to -1 when the extra is missing, and that -1 is then sent to the server
     * unchanged.
     */
    private int salesReturnId;
    private int salesReturnType;

    public static final String INTENT_AFT_SHOP_PRO_SEARCH_ACT = "intent_AftShopProSearchAct";
    public static final String INTENT_AFT_SHOP_PRO_SEARCH_ACT_TYPE = "intent_AftShopProSearchAct_type";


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
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerview_horizontal.setLayoutManager(manager);


        mRecyclerview_vertical = (RecyclerView) findViewById(R.id.recyclerview_vertical);
        FullyLinearLayoutManager managerVer = new FullyLinearLayoutManager(this);
        mRecyclerview_vertical.setLayoutManager(managerVer);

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
        mBut_right.setText(getResources().getString(R.string.aft_shop_goods_alter_apply));

        // Listeners and labels are already set when the request starts, so both buttons respond
        // while loading.
        getAfterShopProgressData(salesReturnId, salesReturnType);
    }

    /**
     * 根据 售后服务单Id  获取 售后服务单数据
     */
    private void getAfterShopProgressData(final int salesReturnId, final int salesReturnType) {
        ApiClients apiClients = new ApiClients();
        if (baseHasNet()) {
            // Fetched only when baseHasNet reports a connection; offline, the screen stays empty
            // and the buttons keep their layout defaults.
            OkHttpClientManager.getAsyn(apiClients.getRestoreGoodsById(salesReturnId, salesReturnType), new OkHttpClientManager.ResultCallback<BaseBean<RestoreGoodsItems>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // On failure the re-apply button is disabled so the user cannot re-edit an
                    // order whose status was never loaded.
                    mBut_right.setEnabled(false);
                    Toast.makeText(AftShopProSearchAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<RestoreGoodsItems> response) {
                    // A null data object leaves the screen unchanged, including the button state.
                    final RestoreGoodsItems goodsItems = response.getData();
                    if (goodsItems != null) {

                        // Type 1 hides the re-apply button; it keeps its space because INVISIBLE
                        // rather than GONE is used, and it is still enabled or disabled below.
                        if (salesReturnType == 1) {
                            mBut_right.setVisibility(View.INVISIBLE);
                        }

                        mTv_que_dis.setText(goodsItems.getDescription());

                        mTv_ser_con.setText(goodsItems.getRestoreContent());

                        mAftShopUserUploadImgAdapter = new AftShopUserUploadImgAdapter(AftShopProSearchAct.this, goodsItems.getImgPath());
                        mRecyclerview_horizontal.setAdapter(mAftShopUserUploadImgAdapter);

                        // The timeline is newest first: the current status entry, then fixed
                        // review and applied entries, both stamped with the creation time and
                        // given status -1. For example a status 1 order shows processing, then
                        // under review, then applied, all three with the creation time.
                        List<AfterSalesProgressInfo> progressInfos = new ArrayList<AfterSalesProgressInfo>();
                        progressInfos.add(new AfterSalesProgressInfo(getTime(goodsItems), getRestoreContent(goodsItems.getRestoreStatus()), goodsItems.getRestoreStatus()));
                        progressInfos.add(new AfterSalesProgressInfo(goodsItems.getCreateTime(), "审核中",-1));
                        progressInfos.add(new AfterSalesProgressInfo(goodsItems.getCreateTime(), "已申请",-1));
                        mAftShopSalesReturnProgressAdapter = new AftShopSalesReturnProgressAdapter(AftShopProSearchAct.this, progressInfos);
                        mRecyclerview_vertical.setAdapter(mAftShopSalesReturnProgressAdapter);

                        // Only status 0, shown as not approved, enables re-applying; any other
                        // status disables the button and switches it to white text on the
                        // add_tag_home_enable_bg background.
                        if (goodsItems.getRestoreStatus() == 0) {
                            mBut_right.setEnabled(true);
                        } else {
                            mBut_right.setEnabled(false);
                            mBut_right.setTextColor(Color.parseColor("#FFFFFF"));
                            mBut_right.setBackgroundResource(R.drawable.add_tag_home_enable_bg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Picks the timestamp for the status entry: statuses 2 and 0 use the audit time, anything
     * else, including 1, uses the creation time. So status 2 with audit time 1500 shows 1500,
     * while status 1 shows the creation time even if an audit time exists.
     */
    private int getTime(RestoreGoodsItems goodsItems) {
        if (goodsItems.getRestoreStatus() == 2 || goodsItems.getRestoreStatus() == 0) {
            return goodsItems.getAuditTime();
        }
        return goodsItems.getCreateTime();
    }

    /**
     * Maps statuses 0, 1 and 2 to not approved, processing and done; any other status yields null
     * as the timeline text.
     */
    private String getRestoreContent(int restoreStatus) {
        String status = null;
        switch (restoreStatus) {
            case 0:
                status = "未通过";
                break;
            case 1:
                status = "处理中";
                break;
            case 2:
                status = "处理完成";
                break;
        }
        return status;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                AftShopProSearchAct.this.finish();
                break;
            case R.id.but_left:
                // Same confirm-then-dial flow as the after-sales list; the cancel callback does
                // nothing.
                final WochuDialog dialog = new WochuDialog(this, "提示", "确认要拨打客服电话吗？", "取消", "确认", new WochuDialog.OnDialogButListener() {
                    @Override
                    public void confirm() {
                        Utils.dialPhoneNumber("4000000000", AftShopProSearchAct.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
                break;
            // Passes only the service order id, not its type, to the re-edit screen, then finishes
            // this screen.
            case R.id.but_right:
                Intent intent = new Intent(this, AftShopRefundAgainAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("intent_aft_shop_refund_again_act", salesReturnId);
                intent.putExtras(bundle);
                startActivity(intent);
                AftShopProSearchAct.this.finish();
                break;
        }
    }

}
