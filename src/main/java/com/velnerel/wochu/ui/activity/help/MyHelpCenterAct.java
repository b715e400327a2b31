/*
 * Shows the help center's FAQ categories and opens the entry list for a tapped one. initView
 * prepares a vertical list with dividers, and initData sets the title and fetches the categories
 * asynchronously. The response builds a HelpCenterListAdapter, whose item clicks start
 * HelpCenterMsgListCommonAct with the clicked HelpIndexInfo as a serialized extra. The back button
 * finishes the screen.
 */
package com.velnerel.wochu.ui.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.help.HelpCenterListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.help.HelpIndexInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

import okhttp3.Request;

/**
 * 帮助中心
 */
public class MyHelpCenterAct extends BaseActivity implements View.OnClickListener {

    private TextView mTv_control;
    private LinearLayout mLl_back;
    private TextView mTv_title;
    private RecyclerView mRecycler_view;
    private HelpCenterListAdapter mHelpCenterListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with HelpCenterMsgListCommonAct, which looks up the same view ids.
        setContentView(R.layout.act_help_center);
        initView();
        initData();

    }

    private void initView() {

        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        // VERTICAL matches the default orientation of the layout manager set above.
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.help_center_text));
        // The control view from the shared layout is hidden on this screen.
        mTv_control.setVisibility(View.INVISIBLE);
        getFaqTypeList();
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

    private void getFaqTypeList(){
        // With no network no request is made and the category list stays empty.
        if (baseHasNet()) {

            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getFaqTypeList(), new OkHttpClientManager.ResultCallback<BaseBean<List<HelpIndexInfo>>>() {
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
                public void onResponse(BaseBean<List<HelpIndexInfo>> response) {
                    // Declared final so the click listener can capture it; a click position
                    // indexes this same list that the adapter displays.
                    final List<HelpIndexInfo> helpIndexInfos = response.getData();
                    // A null or empty list leaves the screen blank and no click listener is
                    // attached.
                    if(helpIndexInfos != null && !helpIndexInfos.isEmpty()){
                        mHelpCenterListAdapter = new HelpCenterListAdapter(MyHelpCenterAct.this,helpIndexInfos);
                        mRecycler_view.setAdapter(mHelpCenterListAdapter);
                        // The listener is attached to each new adapter right after it is set on
                        // the RecyclerView.
                        mHelpCenterListAdapter.setmOnItemClickListener(new HelpCenterListAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onRcItemClick(View view, int position) {

                                Intent helpContentListAct = new Intent(MyHelpCenterAct.this,HelpCenterMsgListCommonAct.class);
                                Bundle bundle = new Bundle();
                                // The cast requires HelpIndexInfo to be Serializable at runtime;
                                // HelpCenterMsgListCommonAct reads it back under the same key in
                                // onCreate.
                                bundle.putSerializable(HelpCenterMsgListCommonAct.INTENT_HELP_CENTER_MSG_LIST_COMMON_ACT,(Serializable) helpIndexInfos.get(position));
                                helpContentListAct.putExtras(bundle);
                                startActivity(helpContentListAct);

                            }
                        });
                    }

                }
            });

        }
    }
}
