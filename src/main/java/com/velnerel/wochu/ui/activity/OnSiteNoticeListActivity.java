/*
 * Shows a list of site notices fetched from the server and opens a notice's article when a row is
 * tapped. onCreate registers the screen with AppManager and binds the views. bindViews starts
 * getNoticeList, which, when the network is up, passes getNoticeListHandler to
 * ApiClient.GetArticleNotify. The handler shows a toast for error codes -1 and -2; for code 0 it
 * parses the JSON "ArticleList" into noticeList and installs a new NoticeListAdapter. onItemClick
 * looks up rows in noticeList by position, so it depends on the handler having built the adapter
 * from that same list.
 */
package com.velnerel.wochu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.base.AppManager;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.NoticeListAdapter;
import com.velnerel.wochu.model.OnSiteNoticeInfo;
import com.velnerel.wochu.ui.Article;
import com.velnerel.wochu.util.CheckUtils;
import com.velnerel.wochu.util.ToastUtil;
import com.pellevo.wochu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnSiteNoticeListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView mTitle_bar_content;
    private ImageView mBack_but;
    private ListView mResult;

    /**
     * Replaced by a new list on each successful response. Until then the ListView has no adapter,
     * so there are no rows to tap.
     */
    private List<OnSiteNoticeInfo> noticeList; //公告列表的集合
    private NoticeListAdapter mNoticeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_site_notice_list_layout);
        AppManager.getAppManager().addActivity(this);
        bindViews();
    }

    /**
     * 界面初始化
     */
    private void bindViews() {
        mResult = (ListView) findViewById(R.id.result);
        mTitle_bar_content = (TextView) findViewById(R.id.title_bar_content);
        mTitle_bar_content.setText(getResources().getString(R.string.notice));
        mBack_but = (ImageView) findViewById(R.id.back_but);
        mBack_but.setOnClickListener(this);
        getNoticeList();
        mResult.setOnItemClickListener(this);
    }

    /**
     * 获取公告列表
     */
    private void getNoticeList() {
        if (CheckUtils.isNetworkOn(getApplicationContext())) {
            ApiClient.GetArticleNotify(getNoticeListHandler);
        } else {
            ToastUtil.simpleToast(getApplicationContext(), getResources().getString(R.string.net_no));
        }
    }

    /**
     * Created during field initialisation, so the Handler binds to the looper of the thread that
     * constructs the activity, and its callback runs there. That is why it can update mResult
     * directly.
     */
    private Handler getNoticeListHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Both error codes show msg.obj's text as a toast and leave the current list as it
                // is.
                case -1:
                    ToastUtil.simpleToast(getApplicationContext(), msg.obj.toString());
                    break;
                case -2:
                    ToastUtil.simpleToast(getApplicationContext(), msg.obj.toString());
                    break;
                case 0:
                    try {
                        // A fresh list each time, so a repeated response replaces the rows instead
                        // of appending to them.
                        noticeList = new ArrayList<OnSiteNoticeInfo>();
                        // msg.obj must be a JSONObject holding an "ArticleList" array, and each
                        // element needs an int "article_id" and a string "title". A missing key
                        // throws JSONException, which is only printed, and no new adapter is
                        // installed.
                        JSONArray noticeArray = ((JSONObject) msg.obj).getJSONArray("ArticleList");
                        for (int i = 0; i < noticeArray.length(); i++) {
                            OnSiteNoticeInfo onSiteNoticeInfo = new OnSiteNoticeInfo();
                            JSONObject object = noticeArray.getJSONObject(i);
                            onSiteNoticeInfo.setArticle_id(object.getInt("article_id"));
                            onSiteNoticeInfo.setTitle(object.getString("title"));
                            noticeList.add(onSiteNoticeInfo);
                        }
                        //为数据集合添加适配器
                        mNoticeListAdapter = new NoticeListAdapter(OnSiteNoticeListActivity.this, noticeList);
                        mResult.setAdapter(mNoticeListAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_but:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到Article.java页面
        Intent intent = new Intent(OnSiteNoticeListActivity.this, Article.class);
        // position indexes noticeList directly, which matches the rows because the adapter was
        // built from this list.
        intent.putExtra("article_id",noticeList.get(position).getArticle_id());
        startActivity(intent);
    }
}
