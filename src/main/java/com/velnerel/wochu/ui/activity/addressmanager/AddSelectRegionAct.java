/*
 * Lets the user pick a three-level area from one fetched list and returns the chosen names to the
 * caller. initData sets up the header and the list, then getAddressRegionList fetches every area
 * once. Each tap narrows that same response to the children of the tapped item by matching
 * parentCode to the tapped code, then swaps in a new adapter. A single StringBuilder, shared by
 * the nested click listeners, collects the tapped names, so the steps run in a fixed order: first
 * level, second level, third level. The third tap puts the joined text in the intent under
 * START_ACTIVITY_FOR_RESULT_ADD_SELECT_REGION_ACT, sets RESULT_OK and finishes.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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

import okhttp3.Request;

/**
 * 选择所在地址的上一层区域
 */

public class AddSelectRegionAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_back;
    private TextView mTv_title;
    private TextView mTv_control;
    /**
     * Shows the path picked so far. It starts with a string resource and is replaced by the
     * builder's text on the first tap.
     */
    private TextView mTv_show_region;
    private RecyclerView mRecycler_view;
    /**
     * Reassigned at each level, so it refers to the adapter now on screen. Earlier adapters are
     * dropped along with their listeners.
     */
    private ShowProCitRegListAdapter mShowProCitRegListAdapter;


    // 记载开启此界面的参数
    public final static String START_ACTIVITY_FOR_RESULT_ADD_SELECT_REGION_ACT = "start_Activity_for_Result_Add_Select_Region_Act";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_select_region_layout);
        // initView must run before initData, which uses the views it finds.
        initView();
        initData();
    }

    private void initView() {
        mLl_back = findViewById(R.id.ll_back);
        mTv_title = findViewById(R.id.tv_title);
        mTv_control = findViewById(R.id.tv_control);
        mTv_show_region = findViewById(R.id.tv_show_region);
        mRecycler_view = findViewById(R.id.recycler_view);
    }

    private void initData() {
        mLl_back.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.add_man_rec_select_add));
        mTv_control.setVisibility(View.INVISIBLE);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this));
        mRecycler_view.addItemDecoration(new DividerItemDecoration(
                this, 1));
        mTv_show_region.setText(getResources().getString(R.string.add_man_shanghai));

        // The list stays empty until the fetch answers.
        getAddressRegionList();
    }

    /**
     * 获取区域列表
     */
    private void getAddressRegionList() {
        // Checks connectivity first. Offline, the else branch shows net_no and nothing is fetched,
        // so the screen keeps an empty list.
        if (NetUtils.isConnected(this)) {
            ApiClients mApiClients = new ApiClients();
            OkHttpClientManager.getAsyn(mApiClients.getDistributionRegion(),
                    new OkHttpClientManager.ResultCallback<BaseBean<List<AddressNewListInfo>>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // Prefers the exception's message. When the exception or its message
                            // is null, it falls back to the net_no string.
                            ToastCheese(e != null && e.getMessage() != null
                                    ? e.getMessage() : getString(R.string.net_no));
                        }

                        @Override
                        public void onResponse(final BaseBean<List<AddressNewListInfo>> response) {
                            // A server-reported error shows its message and stops here, so no
                            // adapter is set.
                            if (response.isHasError()) {
                                ToastCheese(response.getErrorMessage());
                            } else {
                                // Null or empty data leaves the screen without any list and shows
                                // no message.
                                if (response.getData() != null && response.getData().size() > 0) {

                                    // Shared by all three listener levels, so each tap appends to
                                    // the same text.
                                    final StringBuilder sb = new StringBuilder();

                                    final List<AddressNewListInfo> proLists = new ArrayList<>();

                                    // The size is read once and reused by every filter below. Each
                                    // filter scans the full response, not just the level on
                                    // screen.
                                    final int listLength = response.getData().size();

                                    // Keeps only depth-1 entries as the first level; the other
                                    // entries are reached later through parentCode.
                                    for (int j = 0; j < listLength; j++) {
                                        if (response.getData().get(j).getDepth() == 1) {
                                            proLists.add(response.getData().get(j));
                                        }
                                    }
                                    mShowProCitRegListAdapter = new ShowProCitRegListAdapter(
                                            AddSelectRegionAct.this,
                                            proLists);
                                    mRecycler_view.setAdapter(mShowProCitRegListAdapter);
                                    mShowProCitRegListAdapter.setmOnItemClickListener(new ShowProCitRegListAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onRcItemClick(View view, int i) {

                                            // 拼接所在地区区域
                                            sb.append(proLists.get(i).getName() + "，");
                                            mTv_show_region.setText(sb.toString());

                                            // Collects entries whose parentCode equals the tapped
                                            // item's code. equals is called on the tapped code, so
                                            // an entry with a null parentCode simply doesn't
                                            // match. For example, tapping an item with code A
                                            // keeps every entry whose parentCode is A, whatever
                                            // its depth.
                                            final List<AddressNewListInfo> citLists = new ArrayList<>();
                                            for (int j = 0; j < listLength; j++) {
                                                if (proLists.get(i).getCode().equals(
                                                        response.getData().get(j).getParentCode())) {
                                                    citLists.add(response.getData().get(j));
                                                }
                                            }
                                            mShowProCitRegListAdapter = new ShowProCitRegListAdapter(
                                                    AddSelectRegionAct.this,
                                                    citLists);
                                            // Replacing the adapter detaches the first-level
                                            // listener, so taps now reach only the listener set on
                                            // the next line.
                                            mRecycler_view.setAdapter(mShowProCitRegListAdapter);
                                            mShowProCitRegListAdapter.setmOnItemClickListener(new ShowProCitRegListAdapter.OnRecyclerViewItemClickListener() {
                                                @Override
                                                public void onRcItemClick(View view, int i) {

                                                    // 拼接所在地区区域
                                                    sb.append(citLists.get(i).getName() + "，");
                                                    mTv_show_region.setText(sb.toString());

                                                    // The tapped code is logged and then used as the
                                                    // parent for the third-level filter.
                                                    String code = citLists.get(i).getCode();
                                                    LogUtils.i(code);
                                                    final List<AddressNewListInfo> regionLists = new ArrayList<>();
                                                    for (int j = 0; j < listLength; j++) {
                                                        // Here parentCode is checked for null before
                                                        // comparing, so entries without a parent are
                                                        // skipped.
                                                        if (response.getData().get(j).getParentCode() != null &&
                                                                response.getData().get(j).getParentCode().equals(code)) {
                                                            LogUtils.i(response.getData().get(j).getName());
                                                            regionLists.add(response.getData().get(j));
                                                        }
                                                    }

                                                    mShowProCitRegListAdapter = new ShowProCitRegListAdapter(
                                                            AddSelectRegionAct.this,
                                                            regionLists);
                                                    mRecycler_view.setAdapter(mShowProCitRegListAdapter);
                                                    mShowProCitRegListAdapter.setmOnItemClickListener(new ShowProCitRegListAdapter.OnRecyclerViewItemClickListener() {
                                                        @Override
                                                        public void onRcItemClick(View view, int i) {
                                                            // 拼接所在地区区域
                                                            sb.append(regionLists.get(i).getName());
                                                            mTv_show_region.setText(sb.toString());

                                                            // Example: tapping X, then Y, then Z gives X，Y，Z,
                                                            // with no separator after the last name. That text
                                                            // goes back in the launching intent under
                                                            // START_ACTIVITY_FOR_RESULT_ADD_SELECT_REGION_ACT.
                                                            setResult(RESULT_OK, getIntent()
                                                                    .putExtra(START_ACTIVITY_FOR_RESULT_ADD_SELECT_REGION_ACT, sb.toString()));
                                                            finish();
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        // Only the back area has this listener. It finishes without setResult, so the caller gets
        // Android's default canceled result and no region text.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
