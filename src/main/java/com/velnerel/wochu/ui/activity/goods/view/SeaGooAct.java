/*
 * Runs the goods search screen: a text box, a flow layout of hot search words fetched from the
 * server, and a list of past keywords read from the local database. onCreate reads the "goodsName"
 * and "source" extras, then initView finds the views and initData fills and wires them. Typing a
 * keyword, tapping a hot word or tapping a history row all end in goToSearch, which opens
 * GoodsListAct and finishes this screen. Each of those paths then calls writeSearchKeywordsToDb,
 * which stores the keyword once on a background thread. The clear button wipes the history table
 * and rebuilds the list from the now empty database.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.opensource.flowlayout.FlowLayout;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.main.SearchHistoryAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.address.SearchByTagInfo;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.beans.db.SearchHistory;
import com.velnerel.wochu.dao.db.SearchHistoryDao;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.CommonUtil;
import com.velnerel.wochu.utils.ViewFinder;
import com.velnerel.wochu.view.widget.DividerItemDecoration;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * One onClick handler serves the search button, the back area and the clear button, dispatching on
 * the view id.
 */
public class SeaGooAct extends BaseActivity implements View.OnClickListener {

    // 搜索框
    private EditText mTitle_bar_input;
    // 搜索按钮
    private TextView mTitle_bar_but;
    // 流式布局
    private FlowLayout mHot_goods_tag;
    // 热词集合
    private List<SearchByTagInfo> list;

    /**
     * Applied as raw pixels on every side of each hot-word tag, so two tags next to each other sit
     * 20 px apart (10 + 10).
     */
    private static final int TEXT_VIEW_MARGIN = 10;
    // 返回按钮
    private LinearLayout mLl_back;
    // 历史搜索记录
    private RecyclerView mRecycler_view;
    // 搜索记录适配器
    private SearchHistoryAdapter mSearchHistoryAdapter;
    // 清除历史记录按钮
    private Button mBut_clear;

    private GrowingIO growingIO;

    /**
     * Stays null unless GetCategoryListFromDBSuc is called; goToSearch passes it on as
     * CATEGORY_LIST either way.
     */
    private List<Category> cateList;

    private String searchKey;

    /**
     * Passed through unchanged to GoodsListAct in goToSearch; SubCategoryAct supplies a value when
     * it opens this screen.
     */
    private String source; //分类中跳转过来的input焦点消息1级or2级分类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sea_goo_layout);
        // A null or empty value leaves the box showing only its hint (see initData).
        searchKey = getIntent().getStringExtra("goodsName");

        source = getIntent().getStringExtra("source");

        // initView must run first, because initData sets text and listeners on the views it finds.
        initView();

        initData();
    }

    private void initView() {
        ViewFinder finder = new ViewFinder(this);
        mTitle_bar_input = finder.find(R.id.title_bar_input);
        mTitle_bar_but = finder.find(R.id.title_bar_but);
        mHot_goods_tag = (FlowLayout) findViewById(R.id.hot_goods_tag);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        mRecycler_view.setLayoutManager(layoutManager);
        mRecycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mBut_clear = (Button) findViewById(R.id.but_clear);
    }

    private void initData() {
        growingIO = GrowingIO.getInstance();
        mTitle_bar_input.setHint(getResources().getString(R.string.add_man_search_et_hint));

        // Checks both null and "" so that a missing extra and an empty one both leave the box
        // empty.
        if (searchKey != null && !searchKey.equals("")) {
            mTitle_bar_input.setText(searchKey);
        }
        mTitle_bar_but.setText(getResources().getString(R.string.search));

        // The keyboard shows a send action, which the listener below turns into a search.
        mTitle_bar_input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mTitle_bar_but.setOnClickListener(this);
        mLl_back.setOnClickListener(this);
        mBut_clear.setOnClickListener(this);

        // 获取搜索热词
        getSearchHotTag();

        // 历史搜索记录信息
        showSearchHistory();

        // 软键盘搜索事件监听
        mTitle_bar_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send or done action, or a hardware Enter. For Enter, only
                // ACTION_DOWN counts, so one key press (down then up) starts one search, not two.
                // event can be null for keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    toSearch();
                }
                // The event is never marked as consumed, so the default editor handling still runs
                // after toSearch.
                return false;
            }
        });
    }

    private void showSearchHistory() {
        // The database read runs synchronously on the calling thread, which is the UI thread in
        // both callers.
        final List<SearchHistory> histories = getSearchHistoryListsFromDb();

        // A new adapter is built on each call, so after a clear the list shows exactly what the
        // fresh query returned.
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, histories);
        mRecycler_view.setAdapter(mSearchHistoryAdapter);

        mSearchHistoryAdapter.setmOnItemClickListener(new SearchHistoryAdapter.OnRecyclerViewCityItemClickListener() {
            @Override
            public void onRcItemClick(View itemView, int position) {
                // histories is the list as loaded when the adapter was built, so position indexes
                // that snapshot. The search starts before the keyword is written back, and is
                // marked as not hot.
                goToSearch(histories.get(position).getKeyword(), false);

                writeSearchKeywordsToDb(histories.get(position).getKeyword());
            }
        });
    }

    // add数据方法
    private void settingFlowLayout() {
        // list is null until a hot-word response arrives, and also when the response carried no
        // data.
        if (list == null) {
            return;
        }
        // 设置子控件的margin
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.leftMargin = TEXT_VIEW_MARGIN;
        margin.rightMargin = TEXT_VIEW_MARGIN;
        margin.bottomMargin = TEXT_VIEW_MARGIN;
        margin.topMargin = TEXT_VIEW_MARGIN;
        // 动态代码添加孩子
        for (int i = 0; i < list.size(); i++) {
            // 代码产生对象并设置宽高
            TextView tv = new TextView(this);
            // j copies the loop index for the click handler. The handler reads list.get(j) when
            // the tap happens, not when the tag is built.
            final int j = i;
            tv.setText(list.get(i).getName());
            // 修改字体大小
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 设置颜色
            tv.setTextColor(Color.parseColor("#686868"));
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.flow_layout_item_bg));

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the search runs.
                    VdsAgent.onClick(this, v);
                    String PIfValue = list.get(j).getName();
                    // true marks this as a hot-word search in the extras passed to GoodsListAct.
                    goToSearch(PIfValue, true);

                    writeSearchKeywordsToDb(PIfValue);
                }
            });

            // 加入布局
            mHot_goods_tag.addView(tv, margin);
        }
    }

    private void getSearchHotTag() {
        ApiClients apiClients = new ApiClients();
        // Without a network no request is made, and the flow layout stays empty with no message.
        if (baseHasNet()) {
            OkHttpClientManager.getAsyn(apiClients.getSearchByTag(),
                    new OkHttpClientManager.ResultCallback<BaseBean<List<SearchByTagInfo>>>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // Errors are only printed; the flow layout stays empty.
                            e.printStackTrace();
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The loading dialog covers the request from onBefore until onAfter
                            // hides it.
                            showLoadingDialog("");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoadingDialog();
                        }

                        @Override
                        public void onResponse(BaseBean<List<SearchByTagInfo>> response) {
                            // A null response leaves list unchanged; a response whose data is null
                            // sets list to null, and settingFlowLayout then returns early.
                            if (response == null) {
                                return;
                            }
                            list = response.getData();
                            // Views are appended and nothing is removed first, so this expects one
                            // response per screen.
                            settingFlowLayout();
                        }
                    });
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        switch (vId) {
            case R.id.title_bar_but:
                toSearch();
                break;
            case R.id.ll_back:
                CommonUtil.hideSoftInput(this);
                // After the keyboard is hidden, finish waits 100 ms on a posted runnable, so the
                // keyboard starts closing before the screen does.
                v.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                finish();
                            }
                        });
                    }
                }, 100);
                break;
            case R.id.but_clear:
                clearSearchHistoryInDb();
                break;
            default:
                break;
        }
    }

    private void toSearch() {
        // Surrounding spaces are trimmed, so "  milk " searches "milk" and a box holding only
        // spaces shows the empty-keyword toast, with no navigation and no database write.
        String keyword = mTitle_bar_input.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastCheese(getResources().getString(R.string.search_keyword_null));
        } else {
            goToSearch(keyword, false);

            writeSearchKeywordsToDb(keyword);
        }
    }

    /**
     * Replaces any earlier list; the value stored is the caller's list itself.
     */
    public void GetCategoryListFromDBSuc(List<Category> cateList) {
        this.cateList = new ArrayList<>();
        this.cateList = cateList;
    }

    private void goToSearch(String keyword, boolean isHot) {
        // GoodsListAct receives the CATEGORY_INTENT extra plus a bundle holding the hot flag,
        // source, keyword and category list.
        Intent intent = new Intent(this, GoodsListAct.class);
        intent.putExtra("CATEGORY_INTENT", 1);
        Bundle bundle = new Bundle();

        bundle.putBoolean("isHot", isHot);
        bundle.putString("source", source);
        bundle.putString("search_keyword", keyword);
        // A null list passes the cast and is stored as null; a non-null list must be Serializable,
        // or the cast throws ClassCastException.
        bundle.putSerializable("CATEGORY_LIST", (Serializable) cateList);

        intent.putExtras(bundle);

        startActivity(intent);
        // Finishing takes this screen off the back stack, so going back from the results skips it.
        finish();
    }

    private void writeSearchKeywordsToDb(final String keyword) {
        // The database work runs on a new thread so the UI thread is not blocked. It runs after
        // goToSearch has already finished the activity, and it still uses the activity as the
        // DAO's context.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchHistory> search = new SearchHistoryDao(SeaGooAct.this).isExistSearchKeywords(keyword);
                // Any existing rows with the same keyword are deleted before the new one is added,
                // so searching "milk" twice leaves one "milk" row.
                if (search != null && search.size() > 0) {
                    new SearchHistoryDao(SeaGooAct.this).deleteHistoryByKeyword(keyword);
                    addDataToDb(keyword);
                } else {
                    addDataToDb(keyword);
                }
            }
        }).start();
    }

    private void addDataToDb(String keyword) {
        // Only the keyword is set; every other field keeps the default of a new SearchHistory.
        SearchHistory history = new SearchHistory();
        history.setKeyword(keyword);
        new SearchHistoryDao(SeaGooAct.this).addSearchHistory(history);
    }

    // 获取搜索历史记录信息
    private List<SearchHistory> getSearchHistoryListsFromDb() {
        List<SearchHistory> histories = new SearchHistoryDao(this).getSearchHistoryLists();
        return histories;
    }

    // 清除历史记录信息
    private void clearSearchHistoryInDb() {
        // The delete runs synchronously, so the rebuild that follows reads an empty table and
        // shows an empty list.
        new SearchHistoryDao(this).deleteSearchHistoryAll();
        showSearchHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
