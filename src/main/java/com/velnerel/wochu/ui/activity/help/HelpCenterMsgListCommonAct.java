/*
 * Lists the FAQ entries of one help category. onCreate reads the category as a serialized
 * HelpIndexInfo extra. initData then shows its name as the title and requests entries by its id.
 * The asynchronous callback puts a new adapter on the RecyclerView only when the returned list is
 * non-empty, and the back button finishes the screen.
 */
package com.velnerel.wochu.ui.activity.help;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.help.HelpCenterListContentAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.help.HelpContentListInfo;
import com.velnerel.wochu.beans.help.HelpIndexInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;

import java.util.List;

import okhttp3.Request;

public class HelpCenterMsgListCommonAct extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which MyHelpCenterAct stores the tapped HelpIndexInfo.
     */
    public static final String INTENT_HELP_CENTER_MSG_LIST_COMMON_ACT = "intent_Help_Center_Msg_List_Common_Act";
    private TextView mTv_control;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private RecyclerView mRecycler_view;
    private HelpCenterListContentAdapter mHelpCenterListContentAdapter;
    private HelpIndexInfo mHelpIndexInfo;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_center);
        // The extra is required, because initData calls getName and getId on it without a null
        // check.
        mHelpIndexInfo = (HelpIndexInfo) getIntent().getSerializableExtra(INTENT_HELP_CENTER_MSG_LIST_COMMON_ACT);
        initView();
        initData();
    }

    private void initView() {

        mLl_back = (LinearLayout)findViewById(R.id.ll_back);
        mTv_title = (TextView)findViewById(R.id.tv_title);
        mTv_control = (TextView)findViewById(R.id.tv_control);
        mRecycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        // The layout manager is set here, before any adapter arrives from the network callback.
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(mHelpIndexInfo.getName());
        // The control view from the shared layout is hidden on this screen.
        mTv_control.setVisibility(View.INVISIBLE);
        getFAQById(mHelpIndexInfo.getId());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void getFAQById(int helpId){
        // With no network no request is made and the list stays empty.
        if (baseHasNet()) {

            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getFaqTypeListById(helpId), new OkHttpClientManager.ResultCallback<BaseBean<List<HelpContentListInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog shown before the request is hidden again in onAfter.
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
                public void onResponse(BaseBean<List<HelpContentListInfo>> response) {
                    List<HelpContentListInfo> helpIndexInfos = response.getData();
                    // A null or empty list leaves the screen blank instead of setting an adapter;
                    // each non-empty response replaces the adapter.
                    if(helpIndexInfos != null && !helpIndexInfos.isEmpty()){
                        mHelpCenterListContentAdapter = new HelpCenterListContentAdapter(HelpCenterMsgListCommonAct.this,helpIndexInfos);
                        mRecycler_view.setAdapter(mHelpCenterListContentAdapter);
                    }

                }
            });

        }
    }
}
