/*
 * Shows the messages of type 2, the type that MsgCenListAct routes to this screen. onCreate binds
 * the views, sets the title, hides the right-hand control and fetches the list, but only when
 * baseHasNet() reports a connection. A loading dialog is shown in onBefore and closed in onAfter.
 * On response, a new adapter is built from the returned list. Rows have no click handling, and the
 * back area finishes the activity.
 */
package com.velnerel.wochu.ui.activity.msgnot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.center.MsgCenNoticeLogisticsActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

public class MsgCenNoticeLogisticsAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView mTv_title, mTv_control;
    private RecyclerView mRecycler_view;
    private MsgCenNoticeLogisticsActAdapter mMsgCenNoticeLogisticsActAdapter;
    public static final String INTENT_MSGCENNOTICELOGISTICSACT = "intent_MsgCenNoticeLogisticsAct";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_cen_notice_logistics_layout);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(MsgCenNoticeLogisticsAct.this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(MsgCenNoticeLogisticsAct.this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);

        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_logistics_notice));
        mTv_control.setVisibility(View.INVISIBLE);

        getLogisticsMsgList();
    }

    private void getLogisticsMsgList() {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            // The type id 2 must stay in step with case 2 in MsgCenListAct. The response is parsed
            // as a list of MsgCenPriProActInfo, the same item type the private-message screen's
            // info class is named for.
            OkHttpClientManager.getAsyn(apiClients.getMsgByMsgTypeId(2), new OkHttpClientManager.ResultCallback<BaseBean<List<MsgCenPriProActInfo>>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<List<MsgCenPriProActInfo>> response) {
                    // Each response creates a new adapter and replaces the old one, rather than
                    // updating it in place.
                    final List<MsgCenPriProActInfo> actInfos = response.getData();

                    mMsgCenNoticeLogisticsActAdapter = new MsgCenNoticeLogisticsActAdapter(MsgCenNoticeLogisticsAct.this, actInfos);
                    mRecycler_view.setAdapter(mMsgCenNoticeLogisticsActAdapter);
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Errors are only logged; the list keeps no adapter, and the dialog is still
                    // closed in onAfter.
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs after both success and error, so the dialog shown in onBefore never
                    // stays open.
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
