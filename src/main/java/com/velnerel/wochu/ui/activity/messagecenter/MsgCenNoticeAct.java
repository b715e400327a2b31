/*
 * Lists notices handed over by the caller, without any network request. onCreate reads a
 * serialized IndexNotice from the intent, sets up the RecyclerView, and then showNoticeList copies
 * each item's title and published time into row objects for the adapter. Tapping a row passes the
 * original notice item, not the row copy, to NoticeDetailAct.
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
import com.velnerel.wochu.adapter.msg.MsgCenNoticeListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.index.IndexNotice;
import com.velnerel.wochu.beans.msg.NoticeListInfo;
import com.velnerel.wochu.ui.activity.main.NoticeDetailAct;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity - 消息通知
 */
public class MsgCenNoticeAct extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the IndexNotice read in onCreate.
     */
    public static final String INTENT_MSG_CEN_NOTICE_ACT = "intent_Msg_Cen_Notice_Act";

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;

    private MsgCenNoticeListAdapter mMsgCenNoticeListAdapter;
    /**
     * Comes from the intent; showNoticeList reads its items, so the extra has to be present with a
     * non-null items list.
     */
    private IndexNotice mIndexNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_cen_notice_layout);
        // Read before initData because showNoticeList uses it immediately.
        mIndexNotice = (IndexNotice) getIntent().getSerializableExtra(INTENT_MSG_CEN_NOTICE_ACT);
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
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_notice));
        mTv_control.setVisibility(View.INVISIBLE);
        showNoticeList();
    }

    private void showNoticeList() {
        // One row is built per item, in the same order, so adapter position i matches
        // lists.get(i); with three items there are three rows, and tapping row 1 sends
        // lists.get(1).
        List<NoticeListInfo> notice = new ArrayList<>();
        final List<IndexNotice.NoticeInfo> lists = mIndexNotice.items;
        for (int i = 0; i < lists.size(); i++) {
            notice.add(new NoticeListInfo(lists.get(i).title, lists.get(i).publishedTime));
        }
        mMsgCenNoticeListAdapter = new MsgCenNoticeListAdapter(this, notice);
        mRecycler_view.setAdapter(mMsgCenNoticeListAdapter);
        mMsgCenNoticeListAdapter.setmOnItemClickListener(new MsgCenNoticeListAdapter.OnRecyclerViewCityItemClickListener() {
            @Override
            public void onRcItemClick(View v, int position) {
                Intent intent = new Intent(MsgCenNoticeAct.this, NoticeDetailAct.class);
                Bundle mBundle = new Bundle();
                // The item is cast to Serializable because putSerializable takes one, and it is
                // stored under the key "intent_notice_detail_act" for the detail screen.
                mBundle.putSerializable("intent_notice_detail_act", (Serializable) lists.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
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
