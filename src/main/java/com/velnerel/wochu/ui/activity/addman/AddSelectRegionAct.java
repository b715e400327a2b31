/*
 * Lets the user pick a region in three taps (top level, then its children, then theirs) from a
 * single downloaded list, and returns the joined names to the caller. getAddressRegionList fetches
 * every entry once, shows those with depth 1, and on each tap builds the next level by matching
 * parent codes against the clicked entry's code. It then swaps in a new adapter and listener. One
 * StringBuilder, shared by the nested listeners, collects the names and is mirrored in the header
 * text. The third tap puts the text into the result intent and finishes.
 */
package com.velnerel.wochu.ui.activity.addman;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.address.ShowProCitRegListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.AddressNewListInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and district in turn and returns the joined region text.
 */
public class AddSelectRegionAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    private RecyclerView mRecycler_view;
    private TextView mTv_show_region;
    private ShowProCitRegListAdapter mShowProCitRegListAdapter;
    /**
     * Extra key under which the chosen region text is returned; the launching activity must read
     * it with the same key.
     */
    public static final String START_ACTIVITY_FOR_RESULT_ADD_SELECT_REGION_ACT = "start_Activity_for_Result_Add_Select_Region_Act";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_select_region_layout);
        initView();
        initData();
    }

    private void initView() {
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_control = (TextView) findViewById(R.id.tv_control);
        mTv_show_region = (TextView) findViewById(R.id.tv_show_region);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_rec_select_add));
        mTv_control.setVisibility(View.INVISIBLE);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, 1));
        // A fixed placeholder from resources, shown until the first tap overwrites it with the
        // built text.
        mTv_show_region.setText(getResources().getString(R.string.add_man_shanghai));
        getAddressRegionList();
    }

    private void getAddressRegionList() {
        // Offline, only a toast is shown and the list stays empty.
        if (NetUtils.isConnected(this)) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getDistributionRegion(), new OkHttpClientManager.ResultCallback<BaseBean<List<AddressNewListInfo>>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onResponse(final BaseBean<List<AddressNewListInfo>> response) {
                    // A server-reported error is toasted. Null or empty data leaves the
                    // RecyclerView without an adapter.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                    } else if (response.getData() != null && response.getData().size() > 0) {
                        // Captured by all three nested listeners, so every tap appends to the same
                        // text for this fetch.
                        final StringBuilder sb = new StringBuilder();
                        final List<AddressNewListInfo> proLists = new ArrayList<>();
                        // Each level is filtered from this one response, so no further requests
                        // are made after the first.
                        final int listLength = response.getData().size();
                        for (int i = 0; i < listLength; i++) {
                            // Only depth-1 entries form the first level; deeper entries are
                            // reached by parent code.
                            if (response.getData().get(i).getDepth() == 1) {
                                proLists.add(response.getData().get(i));
                            }
                        }
                        mShowProCitRegListAdapter = new ShowProCitRegListAdapter(AddSelectRegionAct.this, proLists);
                        mRecycler_view.setAdapter(mShowProCitRegListAdapter);
                        mShowProCitRegListAdapter.setmOnItemClickListener(new ShowProCitRegListAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onRcItemClick(View view, int position) {
                                // Appends the name plus a full-width comma. The third level adds
                                // no separator, so picking A, then B, then C yields "A，B，C".
                                sb.append(proLists.get(position).getName() + "，");
                                mTv_show_region.setText(sb.toString());
                                final List<AddressNewListInfo> cityLists = new ArrayList<>();
                                for (int j = 0; j < listLength; j++) {
                                    // equals is called on the clicked entry's code, so an entry
                                    // whose parent code is null simply does not match.
                                    if (proLists.get(position).getCode().equals(response.getData().get(j).getParentCode())) {
                                        cityLists.add(response.getData().get(j));
                                    }
                                }
                                // Each level gets a fresh adapter and listener, so the previous
                                // level's rows and click handling are discarded.
                                mShowProCitRegListAdapter = new ShowProCitRegListAdapter(AddSelectRegionAct.this, cityLists);
                                mRecycler_view.setAdapter(mShowProCitRegListAdapter);
                                mShowProCitRegListAdapter.setmOnItemClickListener(new ShowProCitRegListAdapter.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onRcItemClick(View view, int position) {
                                        sb.append(cityLists.get(position).getName() + "，");
                                        mTv_show_region.setText(sb.toString());
                                        String tempCode = cityLists.get(position).getCode();
                                        LogUtils.i(tempCode);
                                        final List<AddressNewListInfo> regionLists = new ArrayList<>();
                                        for (int k = 0; k < listLength; k++) {
                                            // Needed here because equals is called on the entry's
                                            // own parent code, which is null for some entries.
                                            if (response.getData().get(k).getParentCode() != null) {
                                                if (response.getData().get(k).getParentCode().equals(tempCode)) {
                                                    LogUtils.i(response.getData().get(k).getName());
                                                    regionLists.add(response.getData().get(k));
                                                }
                                            }
                                        }
                                        mShowProCitRegListAdapter = new ShowProCitRegListAdapter(AddSelectRegionAct.this, regionLists);
                                        mRecycler_view.setAdapter(mShowProCitRegListAdapter);
                                        mShowProCitRegListAdapter.setmOnItemClickListener(new ShowProCitRegListAdapter.OnRecyclerViewItemClickListener() {
                                            @Override
                                            public void onRcItemClick(View view, int position) {
                                                sb.append(regionLists.get(position).getName());
                                                mTv_show_region.setText(sb.toString());
                                                // Puts the text into this activity's own launching
                                                // intent and returns it with RESULT_OK, e.g. "A，B，C"
                                                // under the key above.
                                                setResult(RESULT_OK,AddSelectRegionAct.this.getIntent().putExtra(START_ACTIVITY_FOR_RESULT_ADD_SELECT_REGION_ACT,sb.toString()));
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onAfter() {
                    // onBefore and onAfter only call super; this request shows no loading dialog.
                    super.onAfter();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing here sets no result, so the caller sees the Activity default,
            // RESULT_CANCELED, and no region text.
            case R.id.ll_back://退出页面
                this.finish();
                break;
        }
    }
}
