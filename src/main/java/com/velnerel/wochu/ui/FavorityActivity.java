/*
 * Shows the user's favorited goods in a list that loads more pages when pulled up, fetching 10
 * items per request from the favorites API. Each page is appended both to the adapter and to the
 * favoties list, which row clicks use to find the goods guid. The pagination in the last response
 * (goodsFavorite) decides whether the next pull fetches another page. Cancelling a favorite from a
 * row, or coming back from the detail screen, reloads page 1 and rebuilds the list. If the first
 * or a rebuilt page is empty, the list is hidden and an empty view appears whose button opens the
 * main screen.
 */
package com.velnerel.wochu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import okhttp3.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.FavorityAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.favorite.GoodsFavorite;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人收藏
 *
 */
public class FavorityActivity extends BaseActivity implements View.OnClickListener {
    private ViewStub vs_title;
    private LinearLayout ll_back;
    private TextView tv_control, tv_title;
    private Button nullBtn;
    private View nullView;
    private PullToRefreshListView mListView;
    private FavorityAdapter mAdapter;

    /**
     * Used only for the first load; later page numbers come from goodsFavorite.pagination, because
     * getFavorite's parameter shadows this field.
     */
    private int pageIndex = 1;
    // 收藏列表
    private List<GoodsGrid> favoties;

    private TextView titleTv;
    private TextView rightTv;

    /**
     * Replaced by every successful response and set to null when the response has no data, which
     * makes the next pull fetch nothing.
     */
    private GoodsFavorite goodsFavorite;

    /**
     * initView must run before initData, because the request callbacks use mListView and nullView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_favorite);
        initView();
        initData();
    }


    private void initView() {
        vs_title = (ViewStub) findViewById(R.id.vs_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.my_collect_text));
        rightTv = (TextView) findViewById(R.id.tv_control);
        rightTv.setVisibility(View.GONE);

        nullBtn = (Button) findViewById(R.id.btn_tips);
        nullView = findViewById(R.id.view_null);

        mListView = (PullToRefreshListView) findViewById(R.id.list_msg);
        // Only pulling up from the bottom triggers onRefreshListener; there is no pull-down
        // reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(onRefreshListener);
        ll_back.setOnClickListener(this);
        mListView.setOnItemClickListener(itemClickListener);
        // Image loading is paused while the list scrolls and while it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        nullBtn.setOnClickListener(this);
    }

    private void initData() {
        getFavorite(pageIndex, false);
    }

    /**
     * 上拉加载
     */
    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Without page info (nothing loaded yet, or the last response had no data), the pull
            // only dismisses the loading indicator.
            if (goodsFavorite != null && goodsFavorite.pagination != null) {
                // 获取下一页数据
                PageInfo page = goodsFavorite.pagination;
                // With index 2, size 10 and count 25, 20 < 25, so page 3 is requested; on page 3,
                // 30 >= 25, so nothing more is fetched.
                if (page.getIndex() * page.getSize() < page.getCount()) {
                    getFavorite(page.getIndex() + 1, false);
                } else {
                    // The indicator is dismissed half a second later rather than inside onRefresh
                    // itself.
                    mListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                }
            } else {
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 500);
            }
        }
    };

    /**
     * 商品选中触发事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions reported by the list are one higher than indexes in favoties, since row 0
            // is taken by the list's header row; favoties holds the items of all loaded pages.
            toDet(favoties.get(position - 1).getGoodsGuid());
        }
    };

    /**
     * A null guid does nothing; request code 4 is the one onActivityResult checks.
     */
    private void toDet(String guid) {
        if (guid != null) {
            Intent intent = new Intent(this, GoodsDetActivity.class);
            intent.putExtra("goodsGuid", guid);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_tips:
                toIndex();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from the empty-state button; opens MainAct with currentPos 1 and closes this screen.
     */
    void toIndex() {
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("currentPos", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 收藏列表
     */
    private void getFavorite(int pageIndex, final boolean isReset) {
        // isReset true discards loaded rows and builds a new adapter; false appends, unless no
        // adapter exists yet. Offline, the call only stops the indicator.
        if (baseHasNet()) {
            String url = new ApiClients().favoriteList(10, pageIndex);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseBean<GoodsFavorite>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A failed request keeps the rows already shown and just stops the indicator.
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                }

                @Override
                public void onResponse(BaseBean<GoodsFavorite> response) {
                    // Called first so the indicator stops even when the response has no data or
                    // items.
                    mListView.onRefreshComplete();
                    goodsFavorite = response.getData();
                    if (goodsFavorite != null) {
                        List<GoodsGrid> items = goodsFavorite.items;
                        if (items != null) {
                            if (mAdapter == null || isReset) {
                                // The adapter gets items while favoties gets a copy; both then
                                // receive each later page, so row positions and favoties indexes
                                // stay in step.
                                favoties = new ArrayList<GoodsGrid>(items);
                                mAdapter = new FavorityAdapter(getBaseContext(), items, lisetner);
                                mListView.setAdapter(mAdapter);
                                // The empty state is checked only when the list is built or
                                // rebuilt; an empty appended page changes nothing.
                                if (items.size() < 1) {
                                    mListView.setVisibility(View.GONE);
                                    nullView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mAdapter.addItems(items);
                                favoties.addAll(items);
                            }
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        } else {
            mListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * The loading dialog opens in onBefore and closes in onAfter. The response is read as raw JSON
     * text, not as a bean.
     */
    private void cancelFavorite(String goodsGuid) {
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            String url = apiClients.delFavorite(goodsGuid);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    ToastCheese("取消失败");
                }

                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject json = new JSONObject(response);
                        // A missing or mistyped hasError or data key throws JSONException, which
                        // the catch below reports as a failed cancel.
                        boolean hasError = json.getBoolean("hasError");
                        JSONObject data = json.getJSONObject("data");
                        if (hasError || data == null) {
                            ToastCheese("取消失败");
                        } else {
                            // getInt throws if count is absent or not a number, so such a response
                            // also counts as a failure.
                            data.getInt("count");
                            ToastCheese("取消收藏");
                            // The list is rebuilt from page 1 so the removed item disappears and
                            // pagination starts over.
                            getFavorite(1, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastCheese("取消失败");
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }


    /**
     * Handed to each FavorityAdapter. It expects the clicked view's tag to hold that row's
     * GoodsGrid, and a null tag is ignored.
     */
    View.OnClickListener lisetner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GoodsGrid fInfo = (GoodsGrid) v.getTag();
            if (fInfo != null) {
                cancelFavorite(fInfo.getGoodsGuid());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever resultCode the detail screen returns, the list is rebuilt from page 1.
        if (requestCode == 4) {
            getFavorite(1, true);
        }
    }
}
