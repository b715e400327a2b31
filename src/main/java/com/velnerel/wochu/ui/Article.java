/*
 * Shows a single article or notice fetched from the server by the id in the "article_id" intent
 * extra, which defaults to 0. initView sets up the WebView and starts the request. The success
 * reply carries an ArticleModel object: its title fills the TextView and its HTML content is
 * rendered in the WebView.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.me.imid.swipebacklayout.lib.SwipeBackLayout;
import com.pellevo.wochu.base.BaseActivity;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 显示文章，通知.
 * 
 */
public class Article extends BaseActivity  {
	private TextView tv;
	private WebView webView;
	private SwipeBackLayout mSwipeBackLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemBarOpen(true);
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.article_notice);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		tv = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// UTF-8 is the fallback encoding when the HTML content does not declare one.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		initArticle();
	}
	
	private void initArticle() {
		int article_id = getIntent().getIntExtra("article_id", 0);
		// Without a network the request is skipped, and the title and page stay empty.
		if (!baseHasNet())
			return;

		ApiClient.GetArticle(article_id, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Replies that arrive while the activity is finishing are ignored.
				if (this == null || isFinishing()) {
					return true;
				}
				switch (msg.what) {
				case 0:
					JSONObject obj = (JSONObject) msg.obj;
					try {
						JSONObject articlemodel = obj.getJSONObject("ArticleModel");
						tv.setText(articlemodel.getString("title"));
						// 设置web容纳器对HTML内容中的字符集
						webView.loadDataWithBaseURL(null, articlemodel.getString("content"), "text/html", "UTF-8", null);
						Log.i("***站内通知***", "title:" + articlemodel.getString("title") + "|content:" + articlemodel.getString("content"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Error code -2 is turned into a message by ApiGetErr.UpdateListErr; other
				// non-zero codes are ignored.
				case -2:
					ToastMessage(ApiGetErr.UpdateListErr(msg.obj, Article.this));
					break;
				}
				return true;
			}
		}));
	}
}
