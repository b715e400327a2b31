/*
 * Shows the message-center menu as a list of message groups fetched from the server. onCreate
 * binds the views, sets the title and hides the right-hand control, then sends an asynchronous
 * request, but only when baseHasNet() reports a connection. The request callback shows a loading
 * dialog in onBefore and hides it in onAfter. When the response arrives, an adapter is built from
 * the returned list and item taps open one of four detail screens, chosen by each item's message
 * type. The back area finishes the activity.
 */
package com.velnerel.wochu.ui.activity.msgnot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.center.MsgCenListActAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.msg.MsgCenListActInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

public class MsgCenListAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView mTv_title, mTv_control;
    private RecyclerView mMsg_recycler_view;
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

        // Vertical list with a divider drawn between rows.
        mMsg_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mMsg_recycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);

        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_title));
        // INVISIBLE rather than GONE keeps the control's space, so the title bar layout does not
        // shift.
        mTv_control.setVisibility(View.INVISIBLE);

        getMsgCenList();
    }

    private void getMsgCenList() {
        // With no network, no request is made and the RecyclerView never receives an adapter, so
        // the list stays blank.
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getMessageSingle(), new OkHttpClientManager.ResultCallback<BaseBean<List<MsgCenListActInfo>>>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Failures are only logged: no retry is made and the list keeps no adapter,
                    // while onAfter still dismisses the dialog.
                    e.printStackTrace();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Pairs with showLoadingDialog in onBefore, so the dialog closes after both
                    // success and error.
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseBean<List<MsgCenListActInfo>> response) {
                    // Final so the click listener can index the same list the adapter displays; a
                    // clicked position maps directly to an element of actInfos.
                    final List<MsgCenListActInfo> actInfos = response.getData();

                    mMsgCenListActAdapter = new MsgCenListActAdapter(MsgCenListAct.this, actInfos);
                    mMsg_recycler_view.setAdapter(mMsgCenListActAdapter);

                    mMsgCenListActAdapter.setmOnItemClickListener(new MsgCenListActAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onRcItemClick(View view, int position) {
                            // The message type picks the screen: 1 opens MsgCenPriProAct, 2
                            // MsgCenNoticeLogisticsAct, 3 MsgCenProMsgAct and 4 MsgCenSerNotAct.
                            // Any other value matches no case, so the tap does nothing.
                            switch (actInfos.get(position).getMessageType()){
                                case 1:
                                    goToNext(MsgCenPriProAct.class);
                                    break;
                                case 2:
                                    goToNext(MsgCenNoticeLogisticsAct.class);
                                    break;
                                case 3:
                                    goToNext(MsgCenProMsgAct.class);
                                    break;
                                case 4:
                                    goToNext(MsgCenSerNotAct.class);
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The Intent carries no extras, so the opened screen gets no data about the tapped item from
     * here.
     */
    private void goToNext(Class<?> cls) {
        Intent intent = new Intent(MsgCenListAct.this, cls);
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
