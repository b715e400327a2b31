/*
 * Shows the message-center categories as a list and opens the matching screen when a row is
 * tapped. onCreate binds the views and gives the RecyclerView a vertical layout with dividers,
 * then initData sets the title and starts one asynchronous request. When the reply arrives,
 * onResponse builds the adapter from the returned list and installs a click listener that reads
 * the tapped row's messageType to choose the target activity. Rows whose type has no matching case
 * do nothing.
 */
package com.velnerel.wochu.ui.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.MsgCenListActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.msg.MsgCenListActInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Request;

/**
 * 消息列表页
 */
public class MsgCenListAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mMsg_recycler_view;

    /**
     * Created again on every reply, so it is null until the first response arrives.
     */
    private MsgCenListActAdapter mMsgCenListActAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_cen_list_layout);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mMsg_recycler_view = (RecyclerView) findViewById(R.id.msg_recycler_view);

        //recycler_view
        mMsg_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager and dividers are set here, before any adapter exists, so the list is
        // ready when onResponse attaches one.
        mMsg_recycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_title));
        mTv_control.setVisibility(View.INVISIBLE);
        // Called last so that the click listener and the configured RecyclerView are already in
        // place when the reply comes back.
        getMsgCenList();
    }

    /**
     * 获取消息列表
     */
    private void getMsgCenList() {
        // With no network no request is sent, no loading dialog appears, and the list stays empty.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().getMessageSingle(), new OkHttpClientManager.ResultCallback<BaseBean<List<MsgCenListActInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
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
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<List<MsgCenListActInfo>> response) {
                    // The click listener captures this same list, so an adapter position indexes
                    // exactly the item shown in that row.
                    final List<MsgCenListActInfo> actInfos = response.getData();
                    mMsgCenListActAdapter = new MsgCenListActAdapter(MsgCenListAct.this, actInfos);
                    mMsg_recycler_view.setAdapter(mMsgCenListActAdapter);
                    mMsgCenListActAdapter.setmOnItemClickListener(new MsgCenListActAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onRcItemClick(View v, int position) {
                            // Maps messageType to a screen: 1 opens MsgCenPriProAct, 2 opens
                            // MsgCenNoticeLogisticsAct, 3 opens MsgCenProMsgAct and 4 opens
                            // MsgCenSerNotAct; for example, tapping a row whose type is 2 opens
                            // the logistics list.
                            switch (actInfos.get(position).getMessageType()) {
                                //优惠信息
                                case 1:
                                    goToNext(MsgCenPriProAct.class);
                                    break;

                                //物流通知
                                case 2:
                                    goToNext(MsgCenNoticeLogisticsAct.class);
                                    break;

                                //服务通告
                                case 4:
                                    goToNext(MsgCenSerNotAct.class);
                                    break;

                                //产品信息
                                case 3:
                                    goToNext(MsgCenProMsgAct.class);
                                    break;
                                // Any other type leaves the user on this screen.
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Starts the given activity with no extras; the two target screens shown alongside this one
     * fetch their own lists by type id.
     */
    private void goToNext(Class<?> classActivity) {
        Intent intent = new Intent(MsgCenListAct.this, classActivity);
        startActivity(intent);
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
