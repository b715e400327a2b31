/*
 * Shows promotion messages by fetching the list for message type 1 and displaying it in a
 * RecyclerView. onCreate binds the views and sets up the layout and dividers, sets the title, and
 * only then calls getPromotionInfo. onResponse builds the adapter from the returned list and
 * attaches it. Rows have no click handling, and the list uses the same bean type as the logistics
 * screen.
 */
package com.velnerel.wochu.ui.activity.messagecenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.MsgCenPriProActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Request;

/**
 * Activity - 优惠信息
 */
public class MsgCenPriProAct extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_MSGCENPRIPROACT = "intent_MsgCenPriProAct";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;

    /**
     * Created again on every reply, so it is null until the first response arrives.
     */
    private MsgCenPriProActAdapter mMsgCenPriProActAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_cen_pri_pro_layout);
        initView();
        initData();
        // Called after initView because onResponse attaches the adapter to mRecycler_view, which
        // has to be bound first.
        getPromotionInfo();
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
        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_promotion));
        // The right-hand control in the title bar is hidden but keeps its space in the layout.
        mTv_control.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取推广信息
     */
    private void getPromotionInfo() {
        // With no network no request is sent, no loading dialog appears, and the list stays empty.
        if (baseHasNet()) {
            // Type id 1 is the value that MsgCenListAct maps to this screen.
            OkHttpClientManager.getAsyn(new ApiClients().getMsgByMsgTypeId(1), new OkHttpClientManager.ResultCallback<BaseBean<List<MsgCenPriProActInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onResponse(BaseBean<List<MsgCenPriProActInfo>> response) {
                    // The returned list is handed to the adapter as is, with no null or empty
                    // check here.
                    List<MsgCenPriProActInfo> actInfos = response.getData();
                    mMsgCenPriProActAdapter = new MsgCenPriProActAdapter(MsgCenPriProAct.this, actInfos);
                    mRecycler_view.setAdapter(mMsgCenPriProActAdapter);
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
