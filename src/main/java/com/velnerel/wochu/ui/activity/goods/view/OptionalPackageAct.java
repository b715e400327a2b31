/*
 * Shows the list of optional packages and opens a package's detail screen when one is tapped.
 * initView sets up the list and requests the package list once if the network is up; the response
 * callback builds the adapter and its click listener from the returned data. onResume posts a
 * "getCartCnt" event for logged-in users so subscribers refresh their cart counts. A loading
 * dialog covers the request from onBefore to onAfter.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.OptionalPackageAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.optional.OPtionalPackageListEntity;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.Util;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 自选套餐列表
 */
public class OptionalPackageAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRv_optional_package;
    private OptionalPackageAdapter mOptionalPackageAdapter;
    private RelativeLayout mRl_title;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_optional_package_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mRl_title = ((RelativeLayout) findViewById(R.id.rl_title));
        mLl_back = ((LinearLayout) findViewById(R.id.ll_back));
        mTv_title = ((TextView) findViewById(R.id.tv_title));
        mTv_control = ((TextView) findViewById(R.id.tv_control));
        mRv_optional_package = ((RecyclerView) findViewById(R.id.rv_optional_package));
        mLl_back.setOnClickListener(this);
        mTv_control.setVisibility(View.INVISIBLE);
        mTv_title.setText(getString(R.string.tv_wochu_optional_package));
        mRv_optional_package.setLayoutManager(new LinearLayoutManager(this));
        mRv_optional_package.addItemDecoration( new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Fixed size is declared because the adapter's content is set once and not changed
        // afterwards.
        mRv_optional_package.setHasFixedSize(true);
        if (baseHasNet()) {
            getPackageList();
        } else {
            ToastCheese(getString(R.string.net_no));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.getMyApplication(this).isLogin()) {
            // Posts the value 1 under the "getCartCnt" tag, the state that subscribers such as
            // GoodsListAct treat as a request to reload the cart count.
            EventBus.getDefault().post(1, "getCartCnt");//去获取购物车中的商品数量
        }
    }

    private void getPackageList() {
        OkHttpClientManager.getAsyn(new ApiClients().getPackageList(), new OkHttpClientManager.ResultCallback<BaseBean<List<OPtionalPackageListEntity>>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Paired with hideLoadingDialog in onAfter, so the dialog is removed on success
                // and on failure.
                showLoadingDialog("");
            }

            @Override
            public void onError(Request request, Exception e) {
                // Any request failure is reported as having no network, whatever the exception
                // was.
                ToastCheese(getString(R.string.net_no));
            }

            @Override
            public void onResponse(BaseBean<List<OPtionalPackageListEntity>> response) {
                if (response.isHasError()) {
                    ToastCheese(response.getErrorMessage());
                    return;
                }
                // With null or empty data no adapter is attached and the list stays blank.
                if (response.getData() != null && response.getData().size() > 0) {
                    final List<OPtionalPackageListEntity> mDataList = response.getData();
                    mOptionalPackageAdapter = new OptionalPackageAdapter(OptionalPackageAct.this, mDataList);
                    mRv_optional_package.setAdapter(mOptionalPackageAdapter);
                    mOptionalPackageAdapter.setmOnMyItemClickLitener(new OptionalPackageAdapter.OnMyItemClickLitener() {
                        @Override
                        public void onMyItemClick(View view, int position) {
                            Intent intent = new Intent(OptionalPackageAct.this, OptionalPackageDetailAct.class);
                            Bundle bundle = new Bundle();
                            // The position indexes the same list given to the adapter, so it maps
                            // directly to the tapped package's id.
                            bundle.putInt("packageId", mDataList.get(position).getpId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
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
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;

        }

    }
}
