/*
 * Lists the notices handed over by the launching screen, with no network request. onCreate reads
 * an IndexNotice from the intent extra before initView and initData run, because showNoticeList
 * reads it. Each notice item becomes a title-and-time row. Tapping a row sends the original notice
 * item to NoticeDetailAct.
 */
package com.velnerel.wochu.ui.activity.msgnot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.msg.center.MsgCenNoticeListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.index.IndexNotice;
import com.velnerel.wochu.beans.msg.NoticeListInfo;
import com.velnerel.wochu.ui.activity.main.page.NoticeDetailAct;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgCenNoticeAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLl_back;
    private TextView mTv_title, mTv_control;
    private RecyclerView mRecycler_view;
    private MsgCenNoticeListAdapter mMsgCenNoticeListAdapter;
    private IndexNotice mIndexNotice;
    /**
     * Key callers must use for the extra; the value must be an IndexNotice, because it is read
     * back with getSerializableExtra and cast to that type.
     */
    public static final String INTENT_MSG_CEN_NOTICE_ACT = "intent_Msg_Cen_Notice_Act";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_cen_notice_layout);
        // The extra is required: showNoticeList dereferences mIndexNotice and its items list
        // without a null check.
        mIndexNotice = (IndexNotice) getIntent().getSerializableExtra(INTENT_MSG_CEN_NOTICE_ACT);

        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(MsgCenNoticeAct.this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(MsgCenNoticeAct.this, DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mLl_back.setOnClickListener(this);

        mTv_title.setText(getResources().getString(R.string.msg_cen_menu_notice));
        mTv_control.setVisibility(View.INVISIBLE);

        showNoticeList();
    }

    private void showNoticeList() {
        // Rows are built in the same order as lists, so adapter position i corresponds to
        // lists.get(i); the click handler depends on this.
        final List<NoticeListInfo> infos = new ArrayList<>();
        final List<IndexNotice.NoticeInfo> lists = mIndexNotice.items;

        for (int i = 0; i < lists.size(); i++) {
            infos.add(new NoticeListInfo(lists.get(i).title, lists.get(i).publishedTime));
        }

        mMsgCenNoticeListAdapter = new MsgCenNoticeListAdapter(MsgCenNoticeAct.this, infos);
        mRecycler_view.setAdapter(mMsgCenNoticeListAdapter);

        mMsgCenNoticeListAdapter.setmOnItemClickListener(new MsgCenNoticeListAdapter.OnRecyclerViewCityItemClickListener() {
            @Override
            public void onRcItemClick(View view, int position) {
                Intent intent = new Intent(MsgCenNoticeAct.this, NoticeDetailAct.class);
                Bundle bundle = new Bundle();
                // Sends the original NoticeInfo, not the display row, under the key
                // "intent_notice_detail_act"; the cast requires the item to be Serializable at
                // runtime.
                bundle.putSerializable("intent_notice_detail_act", (Serializable) lists.get(position));
                intent.putExtras(bundle);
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
