/*
 * Shows a goods item's HTML description in a WebView and can add horizontal product carousels with
 * one-tap add-to-cart below it. The host calls initFagment after onCreateView has bound the views.
 * initFagment rewrites the description HTML through replacImgSrcWidth and clearStyle and loads it
 * as a data page, while the WebViewClient shows a loading dialog from page start to page finish.
 * getGoodsRelevant fetches two recommendation lists and hands each non-null one to setRef, which
 * adds a section to rootLayout and wires its cart icon to oneKeyAddToCart. addToCart posts a
 * one-entry JSON array and, on success, sends a cart-count refresh over EventBus.
 */
package com.velnerel.wochu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.GoodsCellAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.goods.GoodsDetRef;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.login.MyLoginAct;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.simple.eventbus.EventBus;

/**
 * 新版商品详情拆分Fragment3
 */
public class GoodsPreDetaFragment3 extends BaseFragment implements View.OnClickListener, View.OnTouchListener {


    /**
     * One request builder shared by the three network calls in this fragment; it supplies the URLs
     * for relevant goods, cart add and goods detail.
     */
    ApiClients apiClients = new ApiClients();

    private WebView webDetail;

    private TextView titleTv;
    private LinearLayout rootLayout;
    private GoodsDetInfo goodsDetInfo;
    private String goodsGuid;

    private List<GoodsGrid> ohterUserChoice;
    private List<GoodsGrid> userloving;

    private View introduceView;

    /**
     * Set to true by setRef once a recommendation section has been added; onPageFinished reads it.
     */
    private boolean isUpload = false;

    public GoodsPreDetaFragment3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container does not resolve the layout's root params.
        // initView must run before initData, because initData configures the webDetail that
        // initView looks up.
        View view = inflater.inflate(R.layout.fragment3_pre_goods_details, null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Must be called after onCreateView, since it uses webDetail and introduceView. Any failure
     * while rewriting or loading the description is printed and swallowed, and the introduce view
     * is still made visible. The goodsGuid is read from the host activity's intent, so that intent
     * must carry extras.
     */
    public void initFagment(GoodsDetInfo goodsDetInfo) {

        try {
            viewLoad(goodsDetInfo.getDescriptionDetail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        introduceView.setVisibility(View.VISIBLE);

        goodsGuid = getActivity().getIntent().getExtras().getString("goodsGuid");

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {

        webDetail.getSettings().setDefaultTextEncodingName("utf-8");
        webDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //初始化WebView设置
        WebSettings webSettings = webDetail.getSettings();
        // JavaScript, zoom and overview mode are enabled so the description page can run scripts
        // and be fitted to the view; NARROW_COLUMNS reflows text to the view width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed-content mode exists from API 21 on; ALWAYS_ALLOW lets the page load http images
        // even when other resources come over https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webDetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void initView(final View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        introduceView = view.findViewById(R.id.introduce_view);
        webDetail = (WebView) view.findViewById(R.id.web_detail);
        // The client brackets each page load with the loading dialog: shown in onPageStarted,
        // hidden in onPageFinished.
        webDetail.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();

                if (!isUpload) {
                }

            }

        });
    }

    /**
     * 获取“猜你喜欢”和“买了这个商品的顾客还买了”数据
     */
    private void getGoodsRelevant(String id) {
        // Each non-null list becomes one section. The guess-you-like list is added first, so it
        // sits above the other-customers list in rootLayout.
        OkHttpClientManager.getAsyn(apiClients.getGoodsRelevant(id),
                new OkHttpClientManager.ResultCallback<BaseBean<GoodsDetRef>>() {


                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(BaseBean<GoodsDetRef> response) {

                        if (response != null && response.getData() != null) {
                            ohterUserChoice = response.getData().ohterUserChoice;
                            userloving = response.getData().userloving;
                            if (userloving != null) {
                                setRef(userloving, getString(R.string.goods_guess_like));
                            }
                            if (ohterUserChoice != null) {
                                setRef(ohterUserChoice, getString(R.string.goods_other_choice));
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                });
    }

    /**
     * Adds one titled horizontal carousel to the end of rootLayout per call; a null list adds
     * nothing. titleTv is reassigned to the newest section's title on each call.
     */
    void setRef(final List<GoodsGrid> list, String name) {
        if (list == null) {
            return;
        }
        // attachToRoot is false, so rootLayout only supplies layout params; the view is added
        // explicitly further down.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.goods_horizontal_item, rootLayout, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_goods);
        titleTv = (TextView) inflate.findViewById(R.id.cell_title);
        // The touch listener keeps the parent from intercepting drags on this carousel; see
        // onTouch.
        recyclerView.setOnTouchListener(this);
        titleTv.setText(name);

        recyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        rootLayout.addView(inflate);

        final GoodsCellAdapter adapter = new GoodsCellAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        isUpload = true;
        // Only taps on the cart icon inside a cell act. The position indexes the same list given
        // to the adapter, so the tap adds that cell's goodsGuid with count 1.
        adapter.setOnItemClickLitener(new GoodsCellAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                if (view.getId() == R.id.iv_to_cart) {
                    oneKeyAddToCart(list.get(position).getGoodsGuid());
                }

            }
        });
    }

    /**
     * A logged-in user gets the item added at once; anyone else is sent to the login screen and
     * nothing is added.
     */
    private void oneKeyAddToCart(String goodsGuid) {
        if (((WochuApplication) getActivity().getApplication()).isLogin()) {
            addToCart(goodsGuid, 1);

        } else {
            intentTo(getActivity(), MyLoginAct.class);
        }
    }

    /**
     * A null or empty guid returns before any request. The body is a JSON array with one object,
     * for example [{"goodsGuid":"g1","count":1}]. It is posted as text/json, with a loading dialog
     * shown from onBefore to onAfter.
     */
    public void addToCart(String goodsGuid, int count) {
        if (goodsGuid == null || goodsGuid.equals("")) {
            return;
        }

        final JSONArray array = new JSONArray();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("goodsGuid", goodsGuid);
            jobj.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(jobj);
        OkHttpClientManager.postAsyn(apiClients.addCart(), array.toString(), MediaType.parse("text/json"),
                new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {


                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<OneCartInfo> response) {
                        // Error codes 001, 002 and 003 only show the server message and stop. Any
                        // other error code opens the add-time dialog and then falls through to the
                        // data check, so a reply that has an error and also data with a positive
                        // id still reports success.
                        if (response != null && response.isHasError()) {
                            if (response.getErrorCode().equals("001")
                                    || response.getErrorCode().equals("002")
                                    || response.getErrorCode().equals("003")) {
                                ToastCheese(response.getErrorMessage());
                                return;
                            } else {
                                CartUtils.showAddTimeDialog(getActivity(), response.getErrorCode(), response.getErrorMessage());
                            }

                        }
                        if (response != null && response.getData() != null) {
                            if (response.getData().getId() > 0) {
                                ToastCheese(getResources().getString(R.string.str_one_key_add_success));
                                // Posts the value 1 under the tag getCartCnt so that subscribers
                                // can refresh the cart count.
                                EventBus.getDefault().post(1, "getCartCnt");
                            }
                        }
                    }

                });
    }

    /**
     * The prepended style makes tables full width at 14px. Image rewriting runs before clearStyle,
     * so the newline stripping also covers Jsoup's printed output. The img width of 100% survives
     * because clearStyle removes only quoted all-digit widths. A null base URL loads the result as
     * a standalone data page.
     */
    private void viewLoad(String content) {
        content = "<style type='text/css'>table{width:100%;font-size:14px;}</style>" + content;
        content = clearStyle(replacImgSrcWidth(content, "", getScreenWidth(getActivity())));
        webDetail.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * Applies plain regex replacements in order, with no parsing. Example: <p class="x"
     * align=center>a&nbsp;b</p> becomes <p  >ab</p>, because &nbsp; is dropped and each class= or
     * align= value is cut up to the next whitespace, '|' or '>'. Only width and height attributes
     * whose quoted value is all digits are removed, so width="100%" remains.
     */
    public static String clearStyle(String oldstring) {
        oldstring = oldstring.replaceAll("\\r\\n", "");// 清空回车
        oldstring = oldstring.replaceAll("\\n", "");// 清空换行
        oldstring = oldstring.replaceAll("\\r", "");// 清空回车符
        oldstring = oldstring.replaceAll("\\&nbsp\\;", "");// 清空&nbsp;
        oldstring = oldstring.replaceAll("class=[^\\s|>]*", "");// 清除明细里面的class标签属性
        oldstring = oldstring.replaceAll("align=[^\\s|>]*", ""); // 清除明细里面的对齐
        oldstring = oldstring.replaceAll("<b [^>]*>", "<b>");// 防止<b mce_style='xxxxx'>跑到页面上去
        oldstring = oldstring.replaceAll("<br [^>]*>", "<br />");// 防止<br mce_style='xxxxx'>跑到页面上去
        oldstring = oldstring.replaceAll("<i [^>]*>", "<i>"); // 防止<i mce_style='xxxxx'>跑到页面上去
        oldstring = oldstring.replaceAll("<li [^>]*>", "<li>");// 防止<li mce_style='xxxxx'>跑到页面上去
        oldstring = oldstring.replaceAll("<ul [^>]*>", "<ul>");// 防止<ul mce_style='xxxxx'>跑到页面上去
        oldstring = oldstring.replaceAll("<em>", "<i>");
        oldstring = oldstring.replaceAll("<\\/em>", "</i>");
        oldstring = oldstring.replaceAll("<\\?xml:[^>]*>", "");// 删除xml声明
        oldstring = oldstring.replaceAll("<\\/?st1:[^>]*>", "");// 删除st1标签
        // Matches tags with a one-letter prefix before the colon, such as <o:p> and </o:p>.
        oldstring = oldstring.replaceAll("<\\/?[a-z]\\:[^>]*>", "");// 删除带命名空间的标签
        oldstring = oldstring.replaceAll("<\\/?font[^>]*>", "");// 删除font
        oldstring = oldstring.replaceAll("<\\/?span[^>]*>", "");// 删除span
        oldstring = oldstring.replaceAll("<\\/?div[^>]*>", "");// 删除div
        oldstring = oldstring.replaceAll("<\\/?pre[^>]*>", "");// 删除pre
        oldstring = oldstring.replaceAll("<\\/?h[1-6][^>]*>", "");// 删除h标签
        oldstring = oldstring.replaceAll("width=\"[0-9]*\"", "");// 删除宽度
        oldstring = oldstring.replaceAll("height=\"[0-9]*\"", "");// 删除高度
        return oldstring;
    }

    /**
     * 处理html中的图片地址，以"/"开头的地址补全为完整地址，并将图片宽度设为100%
     */
    private String replacImgSrcWidth(String htmlStr, String webAddr, int screenW) {
        Document doc = Jsoup.parse(htmlStr);
        String src = null;
        for (Element element : doc.select("img")) {
            src = element.attr("src");
            // 高度无法解析时忽略
            try {
                Integer.valueOf(element.attr("height")).intValue();
            } catch (Exception e) {
            }
            if (src.trim().startsWith("/")) {
                src = webAddr + src;
                element.attr("src", src);
            }

            element.attr("width", "100%");
        }

        return doc.toString();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 10.3dp gives
     * 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int id = v.getId();

        if (id == R.id.recycler_goods) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Requests the goods detail as a raw string, with a loading dialog shown from onBefore to
     * onAfter.
     */
    private void getDet(String id) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsDet(id),
                new OkHttpClientManager.ResultCallback<String>() {


                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String s) {
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webDetail.removeAllViews();
        webDetail.destroy();
    }
}
