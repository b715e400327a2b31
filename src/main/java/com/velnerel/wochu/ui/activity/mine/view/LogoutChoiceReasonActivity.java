/*
 * Account-cancellation step where the user ticks reasons from a fixed list of five and may add a
 * free-text remark. initView builds the list and its adapter. initData fills the list that the
 * adapter was given and refreshes it. The logout button hands that same list and the remark to the
 * presenter, which calls onUploadChoiceReasonSuccess on success. Success clears the stored login
 * and opens LogoutSuccessActivity.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.beans.login.LogoutReasonBean;
import com.velnerel.wochu.ui.activity.mine.adapter.LogoutChoiceReasonAdapter;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutChoiceContract;
import com.velnerel.wochu.ui.activity.mine.presenter.LogoutChoicePresenter;
import com.velnerel.wochu.view.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LogoutChoiceReasonActivity extends BaseCommonActivity<LogoutChoicePresenter> implements LogoutChoiceContract {

    /**
     * Created empty and filled in initData with five reasons whose ids run from 1 to 5. The button
     * listener passes this instance itself to the presenter.
     */
    private List<LogoutReasonBean> datas = new ArrayList<>();
    LogoutChoiceReasonAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout_chioice_reason);
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.tv_logout_title);
        TextView tvControl = (TextView) findViewById(R.id.tv_control);
        tvControl.setVisibility(View.GONE);
        //备注
        final EditText etRemark = (EditText) findViewById(R.id.et_remark);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        //返回键
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        //注销按钮
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The presenter gets the whole list, not only chosen items, plus the remark as it
                // reads at the moment of the tap.
                mPresenter.choiceLogoutReason(datas, etRemark.getText().toString());
            }
        });
        // Creates adapter, which initData dereferences for notifyDataSetChanged; initView must
        // therefore run before initData.
        initRecyclerView();
    }

    @Override
    protected void initData() {
        datas.add(new LogoutReasonBean(1, "APP不好用", false));
        datas.add(new LogoutReasonBean(2, "配送物流差", false));
        datas.add(new LogoutReasonBean(3, "商品价格贵", false));
        datas.add(new LogoutReasonBean(4, "客服服务态度差，不处理问题", false));
        datas.add(new LogoutReasonBean(5, "菜品口味问题", false));
        // Required because the entries are added after the adapter is attached; without it the
        // list would stay empty on screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected LogoutChoicePresenter initPresent() {
        return new LogoutChoicePresenter(this);
    }

    private void initRecyclerView() {
        adapter = new LogoutChoiceReasonAdapter(mContext, datas);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The same dimension is used for both the vertical and the horizontal gap between reason
        // items.
        GridItemDecoration.SpaceItemDecoration spaceItemDecoration2
                = new GridItemDecoration
                .SpaceItemDecoration
                .Builder()
                .setVSpace((int) mContext.getResources().getDimension(R.dimen.ssmall))
                .setHSpace((int) mContext.getResources().getDimension(R.dimen.ssmall))
                .build();
        recyclerView.addItemDecoration(spaceItemDecoration2);
    }

    @Override
    public void onUploadChoiceReasonSuccess() {
        // The stored login is cleared before the success screen opens. This activity is not
        // finished here.
        WochuApplication.getInstance().cleanLoginInfo();
        intentTo(mContext, LogoutSuccessActivity.class);
    }
}
