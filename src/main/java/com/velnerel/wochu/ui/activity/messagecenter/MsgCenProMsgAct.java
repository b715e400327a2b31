/*
 * Shows a list of messages fetched from the server with message type id 3. onCreate inflates the
 * layout and then calls initView and initData in that order. initView binds the views and gives
 * the list a vertical layout with dividers. initData wires the back button, sets the title and
 * hides the right-hand control, then starts the fetch. The fetch runs only when baseHasNet passes.
 * A loading dialog brackets the request, and a successful response installs a new adapter built
 * from the returned list. On error the stack trace is printed and the list keeps whatever it
 * already had.
 */
package com.velnerel.wochu.ui.activity.messagecenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.MsgCenProMsgActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Request;

/**
 * Title：物业消息
 */

public class MsgCenProMsgAct extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_MSGCENPROMSGACT = "intent_MsgCenProMsgAct";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;

    private MsgCenProMsgActAdapter mMsgCenProMsgActAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_cen_pro_msg_layout);
        // initView must run first, because initData calls methods on mLl_back, mTv_title and
        // mTv_control, which are null until initView assigns them.
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout manager is set here, before any adapter exists, so the list can draw as soon
        // as the asynchronous response attaches one.
        mRecycler_view.setLayoutManager(new LinearLayoutManager(MsgCenProMsgAct.this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(MsgCenProMsgAct.this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_property_info));
        // INVISIBLE rather than GONE keeps the control's space in the header, so the title keeps
        // the same position.
        mTv_control.setVisibility(View.INVISIBLE);

        getProMsgList();
    }

    private void getProMsgList() {
        // With no network the request is skipped, no adapter is ever set and the list stays blank.
        if (baseHasNet()) {
            // The sibling service-notice screen uses the same request with id 4; only the id and
            // the adapter class differ.
            OkHttpClientManager.getAsyn(new ApiClients().getMsgByMsgTypeId(3), new OkHttpClientManager.ResultCallback<BaseBean<List<MsgCenPriProActInfo>>>() {

                @Override
                public void onError(Request request, Exception e) {
                    // Errors are only logged; the dialog shown in onBefore is left for onAfter to
                    // close.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(BaseBean<List<MsgCenPriProActInfo>> response) {
                    List<MsgCenPriProActInfo> msgCenSerActInfoList = response.getData();
                    // Each response builds a fresh adapter and replaces any earlier one; the
                    // returned list is passed on without a null check.
                    mMsgCenProMsgActAdapter = new MsgCenProMsgActAdapter(MsgCenProMsgAct.this, msgCenSerActInfoList);
                    mRecycler_view.setAdapter(mMsgCenProMsgActAdapter);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                // finish closes this screen and returns to the one below it on the back stack.
                finish();
                break;
            default:
                break;
        }
    }
}
