/*
 * Shows logistics messages by fetching the list for message type 2 and displaying it in a
 * RecyclerView. onCreate binds the views and sets up the layout and dividers, then initData sets
 * the title and starts the request. onResponse builds the adapter straight from the returned list
 * and attaches it. Rows have no click handling on this screen.
 */
package com.velnerel.wochu.ui.activity.messagecenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.MsgCenNoticeLogisticsActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Request;

/**
 * Activity - 物流通知
 */
public class MsgCenNoticeLogisticsAct extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_MSGCENNOTICELOGISTICSACT = "intent_MsgCenNoticeLogisticsAct";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;

    /**
     * Created again on every reply, so it is null until the first response arrives.
     */
    private MsgCenNoticeLogisticsActAdapter mMsgCenNoticeLogisticsActAdapter;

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

        //recycler_view
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager and dividers are set before any adapter exists, so the list is ready
        // when onResponse attaches one.
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_logistics_notice));
        mTv_control.setVisibility(View.INVISIBLE);
        // The request starts last, after the RecyclerView is configured.
        getLogisticsMsgList();
    }

    /**
     * 获取物流信息
     */
    private void getLogisticsMsgList() {
        // With no network no request is sent, no loading dialog appears, and the list stays empty.
        if (baseHasNet()) {
            // Type id 2 is the same value that MsgCenListAct maps to this screen.
            OkHttpClientManager.getAsyn(new ApiClients().getMsgByMsgTypeId(2), new OkHttpClientManager.ResultCallback<BaseBean<List<MsgCenPriProActInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<List<MsgCenPriProActInfo>> response) {
                    // The returned list is handed to the adapter as is, with no null or empty
                    // check here.
                    final List<MsgCenPriProActInfo> actInfos = response.getData();
                    mMsgCenNoticeLogisticsActAdapter = new MsgCenNoticeLogisticsActAdapter(MsgCenNoticeLogisticsAct.this, actInfos);
                    mRecycler_view.setAdapter(mMsgCenNoticeLogisticsActAdapter);
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Failures are only printed to the log, so the screen stays empty with no
                    // message.
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Closes the loading dialog opened in onBefore, once the request has ended.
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
