/*
 * Shows the member's account balance above a paged, pull-to-refresh list of point records.
 * onCreate binds the views and then calls initView, which hands listData to the adapter and starts
 * two separate async requests: fetchMemberAccount fills tvMoney, and getPointsList loads page
 * currentPage into listData. Pulling down resets to page 1, empties the list and reloads it.
 * Pulling up asks for the next page, and a failed request steps currentPage back. The adapter
 * shares listData, so every change to the list is followed by notifyDataSetChanged.
 */
package com.velnerel.wochu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.PointListAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.points.Points;
import com.velnerel.wochu.beans.points.PointsResult;
import com.velnerel.wochu.beans.recharge.GetAccountMemberBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class WochuAccountDetailAct extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.rv_wochu_account)
    PullToRefreshListView rvWochuAccount;
    private Unbinder mUnbinder;
    /**
     * One-based page number passed to GetPointsList; pull-up raises it before the request, and
     * onError lowers it again while it is above 1.
     */
    private int currentPage = 1;
    /**
     * This list object is handed to the adapter in initView, so it is changed in place and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<Points> listData;
    private PointListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wochu_account_detail_layout);
        // Binding must come before initView, which uses tvTitle, tvControl and rvWochuAccount
        // straight away.
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.wochu_account_detail));
        tvControl.setVisibility(View.INVISIBLE);
        listData = new ArrayList<>();
        adapter = new PointListAdapter(this, listData);
        rvWochuAccount.setAdapter(adapter);
        // Both requests run at the same time; only the balance request shows the loading dialog.
        fetchMemberAccount();
        getPointsList();
        rvWochuAccount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request so getPointsList asks for it. For
                // example, if page 3 fails, onError sets currentPage back to 2, and the next
                // pull-up asks for page 3 again.
                currentPage++;
                getPointsList();
            }
        });
    }

    private void getPointsList() {
        // With no network, the list is emptied and the refresh indicator is stopped without
        // sending a request.
        if (!baseHasNet()) {
            listData.clear();
            adapter.notifyDataSetChanged();
            rvWochuAccount.onRefreshComplete();
            return;
        }
        ApiClients apiClients = new ApiClients();
        OkHttpClientManager.getAsyn(apiClients.GetPointsList(currentPage, 0),
                new OkHttpClientManager.ResultCallback<BaseBean<PointsResult>>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        ToastCheese(e.getMessage());
                        // Stops currentPage from dropping below 1 when the first page fails.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(BaseBean<PointsResult> response) {
                        if (!response.isHasError()) {
                            // If data or items is null, the list is left as it is, but the adapter
                            // is still notified below.
                            if (response.getData() != null && response.getData().getItems() != null) {
                                if (response.getData().getItems().size() > 0) {
                                    // Both branches append at the end. Page 1 counts on the list
                                    // already being empty, either new from initView or cleared by
                                    // onRefresh.
                                    if (currentPage == 1) {
                                        listData.addAll(response.getData().getItems());
                                    } else {
                                        listData.addAll(listData.size(), response.getData().getItems());
                                    }
                                } else {
                                    // An empty first page clears the list. An empty later page
                                    // leaves the rows already loaded.
                                    if (currentPage == 1) {
                                        listData.clear();
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastCheese(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The view field can already be null here if the activity was unbound in
                        // onDestroy before the response came back.
                        if (rvWochuAccount != null) {
                            rvWochuAccount.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Pull-down handler. It resets to page 1 and clears the rows before reloading, so the page-1
     * branch in onResponse only needs to append.
     */
    private void onRefresh() {
        currentPage = 1;
        listData.clear();
        adapter.notifyDataSetChanged();
        getPointsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑
        mUnbinder.unbind();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Loads the account summary once, when the screen opens; without network it only shows a
     * toast.
     */
    private void fetchMemberAccount() {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getMemberAccount(), new OkHttpClientManager.ResultCallback<BaseBean<GetAccountMemberBean>>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese(e.getMessage());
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

                @Override
                public void onResponse(BaseBean<GetAccountMemberBean> response) {
                    // tvMoney is checked because unbinding sets it to null. isHasError is not
                    // checked here, so only a null data object skips the update.
                    if (response.getData() != null && tvMoney != null) {
                        // The score is read as a double, passed through MathUtils.subOneHundred,
                        // and shown as text by concatenating it with an empty string.
                        tvMoney.setText(MathUtils.subOneHundred(Double.valueOf(response.getData().getScore()).doubleValue()) + "");
                    }
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

}
