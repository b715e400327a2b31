/*
 * Shows favourited goods in a list that loads ten items per page and fetches more when the user
 * pulls from the end. The pagination info of the latest reply, kept in goodsFavorite, decides
 * whether another page exists. favoties mirrors the adapter's items, so a tap can be mapped to a
 * goods id and opened in GoodsDetActivity. The listener given to the adapter calls cancelFavorite;
 * on success it reloads page 1 with isUpdate set, which rebuilds the adapter. Returning from the
 * detail screen reloads page 1 the same way. An empty rebuilt list is swapped for a null view
 * whose button opens MainAct.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshListView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.FavorityAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.favorite.GoodsFavorite;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private FavorityAdapter mAdapter;
    private View nullView;

	/**
	 * Holds the latest page reply. Its pagination (index, size, count) drives the load-more check,
	 * and every reply replaces it, including a reload of page 1.
	 */
	private GoodsFavorite goodsFavorite;
	/**
	 * Kept in the same order as the adapter's items, because item taps index into this list.
	 */
	private List<GoodsGrid>  favoties;
	private int pageIndex = 1;
    private Button nullBtn;
    private LinearLayout ll_back;
    private TextView tv_control,tv_title;
    private ViewStub vs_title;
    private TextView rightTv,titleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_favorite);
        initView();
        initData();
    }

    private void initView() {
        vs_title=(ViewStub)findViewById(R.id.vs_title);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.my_collect_text));
        rightTv=(TextView) findViewById(R.id.tv_control);
        rightTv.setVisibility(View.GONE);

        nullBtn = (Button) findViewById(R.id.btn_tips);
        nullView = findViewById(R.id.view_null);
        mListView = (PullToRefreshListView) findViewById(R.id.list_msg);
        // Only pull-from-end is enabled, so the gesture only loads further pages. Page 1 is
        // reloaded only after a cancel or on return from the detail screen.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(onRefreshListener);

        ll_back.setOnClickListener(this);
        mListView.setOnItemClickListener(itemClickListener);
        // Pauses Glide image loads while the list flings and resumes them on touch scroll or idle,
        // so images are not fetched for rows that fly past.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(FavoriteActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(FavoriteActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(FavoriteActivity.this).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        nullBtn.setOnClickListener(this);
    }

    private void initData() {
        getFavorite(pageIndex, false);
    }

    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (goodsFavorite != null && goodsFavorite.pagination != null) {
                PageInfo info = goodsFavorite.pagination;
                // More pages exist while index*size < count. Example: index 2, size 10 and count
                // 25 give 20 < 25, so page 3 is requested; at index 3, 30 < 25 fails and nothing
                // is loaded.
                if(info.getIndex()*info.getSize() < info.getCount()){
                    getFavorite(info.getIndex() + 1, false);
                }else{
                    // With nothing to load, the refresh indicator is still ended after 500 ms, so
                    // the pull does not stay in its refreshing state.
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




    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Maps the click position to favoties by subtracting one before reading the item.
            GoodsGrid gg = favoties.get(position - 1);
            toDet(gg.getGoodsGuid());
        }
    };

    /**
     * A null guid opens nothing. Request code 4 must match the one checked in onActivityResult,
     * which reloads page 1.
     */
    private void toDet(String goodsGuid) {
        if (goodsGuid == null) return;
        Intent det = new Intent(this, GoodsDetActivity.class);
        int SHOW_DET_REQUEST = 4;
        det.putExtra("goodsGuid", goodsGuid);
        startActivityForResult(det, SHOW_DET_REQUEST);

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_tips:
                toIndex();
                break;
            case R.id.btn_add_cart:
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    void toIndex() {
        Intent intent = new Intent(FavoriteActivity.this, MainAct.class);
        // Asks MainAct for position 1, then finishes this screen.
        intent.putExtra("currentPos",1);
        startActivity(intent);
        this.finish();
    }

    /**
     * This listener is passed to each adapter. It expects the clicked view's tag to hold the row's
     * GoodsGrid and ignores clicks without one.
     */
    View.OnClickListener lisetner = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            GoodsGrid gg = (GoodsGrid) v.getTag();
            if (gg == null) return;
            cancelFavorite(gg.getGoodsGuid());
        }
    };

    private void getFavorite(int page, final boolean isUpdate) {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().favoriteList(10, page), new OkHttpClientManager.ResultCallback<BaseBean<GoodsFavorite>>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                }

                @Override
                public void onResponse(BaseBean<GoodsFavorite> response) {
                    // The pull is ended first, so the indicator stops even when the body is empty.
                    // A null data or items value leaves the list and adapter as they were, but
                    // goodsFavorite is already overwritten, so later pulls load nothing.
                    mListView.onRefreshComplete();
					goodsFavorite = response.getData();
                    if (goodsFavorite == null) return;
					List<GoodsGrid> items = goodsFavorite.items;
					if(items == null) return;

                    // With isUpdate false and an adapter in place, the page is appended to both
                    // the adapter and favoties. Otherwise, on the first load or a page-1 reload,
                    // both are rebuilt from this page alone, dropping any later pages already
                    // shown.
                    if (mAdapter != null && !isUpdate) {
                        mAdapter.addItems(items);
                        favoties.addAll(items);
                    } else {
						favoties = new ArrayList<GoodsGrid>(items);
						mAdapter = new FavorityAdapter(getBaseContext(), items,lisetner);
                        mListView.setAdapter(mAdapter);
                        // The null view is shown only when a rebuild yields no items; appending an
                        // empty page never shows it.
                        if (favoties.size() < 1) {
                            mListView.setVisibility(View.GONE);
                            nullView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }
            });
        }

    }

    //取消收藏
    private void cancelFavorite(final String guid) {
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(new ApiClients().delFavorite(guid), new OkHttpClientManager.ResultCallback<String>() {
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
                public void onResponse(String s) {
                    try {
                        JSONObject j = new JSONObject(s);
                        boolean hasError = j.getBoolean("hasError");
                        JSONObject data = j.getJSONObject("data");
                        if (!hasError && data != null) {
                            // Reading count throws when the field is missing or not a number. That
                            // lands in the catch and toasts failure even though hasError was
                            // false.
                            data.getInt("count");
                            ToastCheese("取消收藏");
                            // Reloads from page 1 with isUpdate true, so the list is rebuilt from
                            // the server without the cancelled item.
                            getFavorite(1, true);
                        } else {
                            ToastCheese("取消失败");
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
     * Any return with request code 4 reloads page 1, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int SHOW_DET_REQUEST = 4;
        if (requestCode == SHOW_DET_REQUEST) {
            getFavorite(1, true);
        }
    }
}
