/*
 * Shows a product's description HTML in a WebView and can append horizontal recommendation rows
 * below it, each row offering a one-tap add to cart. onCreateView must run first, because
 * initFagment uses the views and WebView settings that initView and initData prepare. The
 * description passes through replacImgSrcWidth (jsoup) and then clearStyle (regex) before it is
 * loaded. Recommendation lists from getGoodsRelevant each become a row through setRef. A tap on a
 * row's cart icon goes through oneKeyAddToCart, which either posts to the cart API or opens the
 * login screen. The WebView client and the network callbacks share the base fragment's loading
 * dialog.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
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
import org.jsoup.select.Elements;
import org.simple.eventbus.EventBus;

/**
 * 商品详情：详情页
 */
public class GoodsDetaFragment3 extends BaseFragment implements View.OnClickListener,View.OnTouchListener{
    /**
     * Container into which setRef appends each inflated recommendation row, after the existing
     * content.
     */
    private LinearLayout rootLayout;
    private WebView webDetail;
    /**
     * Set to VISIBLE by initFagment, even when loading the description failed.
     */
    private View introduceView;
    private GoodsDetInfo goodsDetInfo;
    private TextView titleTv;
    /**
     * Filled from the host activity's intent extras in initFagment, not from the GoodsDetInfo
     * argument.
     */
    private String goodsGuid;//商品GUID
    ApiClients apiClients=new ApiClients();
    private boolean isUpload=false;
    /**
     * Both lists keep the last relevant-goods response; the rows themselves are built from these
     * lists.
     */
    private List<GoodsGrid> ohterUserChoice;
    private List<GoodsGrid> userloving;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not resolved
        // against the container.
        View view =  inflater.inflate(R.layout.fragment3_goods_details, null);
        // initView must run before initData, since initData configures the webDetail that initView
        // looks up.
        initView(view);
        initData();
        return view;
    }

    /**
     * 为开放接口提供初始化数据
     */
    public void initFagment(GoodsDetInfo goodsDetInfo){
        // Any exception while building or loading the HTML, such as a null goodsDetInfo, is
        // printed and ignored, so the rest of the method still runs.
        try {
            viewLoad(goodsDetInfo.getDescriptionDetail());
        }catch (Exception e){
            e.printStackTrace();
        }

        introduceView.setVisibility(View.VISIBLE);
        // Needs the fragment attached to an activity whose intent carries extras, because
        // getActivity() and getExtras() are dereferenced directly.
        goodsGuid=getActivity().getIntent().getExtras().getString("goodsGuid");
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initData(){
        // Sets UTF-8 as the default encoding, which matches the charset passed to
        // loadDataWithBaseURL in viewLoad.
        webDetail.getSettings().setDefaultTextEncodingName("utf-8");
        webDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webDetail.getSettings();
        // JavaScript is switched on for the description page; the SuppressLint annotation on this
        // method silences the lint warning for that.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // NARROW_COLUMNS lets the WebView fit text columns to the screen width, working with the
        // 100% image widths set in replacImgSrcWidth.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, http resources are allowed inside a page that would otherwise
            // block mixed content; older versions keep their default behavior.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }
    private void initView(View view) {
        rootLayout=(LinearLayout) view.findViewById(R.id.root_layout);
        introduceView = view.findViewById(R.id.introduce_view);
        webDetail=(WebView) view.findViewById(R.id.web_detail);
        // The dialog shown in onPageStarted is closed in onPageFinished, so every load shows and
        // then hides exactly one loading dialog.
        webDetail.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches the related goods. A failed request is only logged and adds no rows.
     */
    private void getGoodsRelevant(String goodGUID){
        OkHttpClientManager.getAsyn( apiClients.getGoodsRelevant(goodGUID),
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
                        if (response != null &&  response.getData() != null){
                            ohterUserChoice=response.getData().ohterUserChoice;
                            userloving=response.getData().userloving;
                            // The "guess you like" row is added before the "other choice" row, so
                            // it appears above it in rootLayout; a null list is skipped.
                            if(userloving!=null)
                                setRef(userloving,getString(R.string.goods_guess_like));
                            if(ohterUserChoice!=null)
                                setRef(ohterUserChoice,getString(R.string.goods_other_choice));
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                });
    }
    /***
     * 添加商品底部推荐
     */
    void setRef (final List<GoodsGrid> goodsList,String title){
        // A null list adds no row and leaves the layout unchanged.
        if(goodsList==null)
            return ;
        // Inflated with rootLayout as the parent for its layout params but not attached; it is
        // added explicitly with addView further down.
        View view =  getActivity().getLayoutInflater().inflate(R.layout.goods_horizontal_item, rootLayout,false);
        RecyclerView recyclerView=(RecyclerView) view.findViewById(R.id.recycler_goods);
        // titleTv is overwritten on each call, so the field only refers to the title of the most
        // recently added row.
        titleTv=(TextView) view.findViewById(R.id.cell_title);
        // Routes this row's touches to onTouch, which stops parent views from taking over
        // horizontal swipes.
        recyclerView.setOnTouchListener(this);
        titleTv.setText(title);
        recyclerView.setHasFixedSize(true);
        //创建默认的线性LayoutManager
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(getActivity());
        // Each row scrolls horizontally; every row gets its own layout manager and adapter.
        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        rootLayout.addView(view);
        GoodsCellAdapter adapter=new GoodsCellAdapter(getActivity(),goodsList);
        recyclerView.setAdapter(adapter);
        isUpload=true;

        //点击购物车图标时加入购物车
        adapter.setOnItemClickLitener(new GoodsCellAdapter.OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Only taps whose view id is iv_to_cart add to the cart; taps on any other part of
                // an item are ignored here.
                if(view.getId()==R.id.iv_to_cart){//加入购物车
                    oneKeyAddToCart(goodsList.get(position).getGoodsGuid());
                }
            }

        });
    }

    /**
     * A signed-in user adds exactly one unit. A signed-out user is sent to MyLoginAct and nothing
     * is added.
     */
    private void oneKeyAddToCart(String goodsGuid){
        WochuApplication application = (WochuApplication)getActivity(). getApplication();
        final boolean isLogin = application.isLogin();
        if(isLogin){// 已登录
            addToCart(goodsGuid,1);
        }else{// 未登录
            intentTo(getActivity(), MyLoginAct.class);
        }
    }
    /**
     * 添加商品到购物车
     */
    public void addToCart(String goodsGuid,int count) {
        // A null or empty GUID returns before any request is sent or any dialog is shown.
        if(goodsGuid==null|| goodsGuid.equals("")){
            return;
        }
        // The body is a one-element JSON array, for example [{"goodsGuid":"abc","count":1}].
        JSONArray array=new JSONArray();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("goodsGuid", goodsGuid);
            jsonObject.put("count", count);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        array.put(jsonObject);
        // Sent with the "text/json" media type. The dialog shown in onBefore is hidden in onAfter,
        // whether the request succeeds or fails.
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
                        ToastCheese("加入购物车失败，请重试");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<OneCartInfo> response) {
                        if (response != null && response.isHasError()) {
                            // The three listed error codes only show the server message and stop.
                            // Any other error code opens CartUtils' dialog and then still falls
                            // through to the success check below.
                            if(response.getErrorCode().equals("001")||response.getErrorCode().equals("002")||response.getErrorCode().equals("003")){
                                ToastCheese(response.getErrorMessage());
                                return;
                            }else{
                                CartUtils.showAddTimeDialog(getActivity(), response.getErrorCode(), response.getErrorMessage());
                            }
                        }
                        // The add counts as a success only when the returned cart entry id is
                        // greater than 0. The cart count listeners are then notified through the
                        // "getCartCnt" tag; the toast is left out once the page is gone.
                        if (response!=null && response.getData()!=null && response.getData().getId()>0){
                            if (isAdded()) {
                                ToastCheese(getResources().getString(R.string.str_one_key_add_success));
                            }
                            EventBus.getDefault().post(1, "getCartCnt");
                        }

                    }

                });
    }
    private void viewLoad(String detail){
        // A style block is prepended so that tables span the full width at 14px. jsoup runs before
        // clearStyle, so the width="100%" that jsoup writes survives: the pattern width="[0-9]*"
        // matches "100" but fails at "%".
        String str=replacImgSrcWidth("<style type='text/css'>table{width:100%;font-size:14px;}</style>"+detail,"",getScreenWidth(getActivity()));
        str=clearStyle(str);
        // Passes a null base URL, so the page loads from an in-memory string as UTF-8 HTML.
        webDetail.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
    }

    /**
     * 去除富文本多余的标签
     */
    public static String clearStyle(String strHTML) {

        // Line breaks are stripped, with the CRLF pair handled before the single LF and CR
        // characters.
        strHTML = strHTML.replaceAll("\\r\\n", "");
        strHTML = strHTML.replaceAll("\\n", "");
        strHTML = strHTML.replaceAll("\\r", "");
        // &nbsp; is removed outright rather than turned into a space, so two words joined only by
        // it run together.
        strHTML = strHTML.replaceAll("\\&nbsp\\;", "");
        // Strips the attribute up to the next whitespace, '|' or '>'; for example <p class=x>
        // becomes <p >.
        strHTML = strHTML.replaceAll("class=[^\\s|>]*", "");
        strHTML = strHTML.replaceAll("align=[^\\s|>]*", "");
        // Tags that carry attributes lose them all; tags written with no space after the name are
        // left as they are.
        strHTML = strHTML.replaceAll("<b [^>]*>", "<b>");
        strHTML = strHTML.replaceAll("<br [^>]*>", "<br />");
        strHTML = strHTML.replaceAll("<i [^>]*>", "<i>");
        strHTML = strHTML.replaceAll("<li [^>]*>", "<li>");
        strHTML = strHTML.replaceAll("<ul [^>]*>", "<ul>");
        strHTML = strHTML.replaceAll("<em>", "<i>");
        strHTML = strHTML.replaceAll("<\\/em>", "</i>");
        strHTML = strHTML.replaceAll("<\\?xml:[^>]*>", "");
        strHTML = strHTML.replaceAll("<\\/?st1:[^>]*>", "");
        // Removes any tag with a one-letter namespace prefix, opening or closing, such as <o:p>
        // and </o:p>, while their inner text stays.
        strHTML = strHTML.replaceAll("<\\/?[a-z]\\:[^>]*>", "");
        // These tags are removed but their text content is kept, so headings and blocks collapse
        // into the surrounding text.
        strHTML = strHTML.replaceAll("<\\/?font[^>]*>", "");
        strHTML = strHTML.replaceAll("<\\/?span[^>]*>", "");
        strHTML = strHTML.replaceAll("<\\/?div[^>]*>", "");
        strHTML = strHTML.replaceAll("<\\/?pre[^>]*>", "");
        strHTML = strHTML.replaceAll("<\\/?h[1-6][^>]*>", "");
        strHTML = strHTML.replaceAll("width=\"[0-9]*\"", "");//去掉图片的原始宽度
        strHTML = strHTML.replaceAll("height=\"[0-9]*\"", "");//去掉图片的原始高度
        return strHTML;
    }

    /**
     * 为相对路径的img补全src，并将img宽度设为100%
     */
    private String replacImgSrcWidth(String str, String replacement, int displayWidth) {
        // Jsoup.parse wraps the fragment in html, head and body elements, and doc.toString()
        // returns that whole document.
        Document doc = Jsoup.parse(str);
        Elements images = doc.select("img");
        for (Element element : images) {
            String src = element.attr("src");
            int height=0;
            try {
                height = Integer.valueOf(element.attr("height"));
            }catch (Exception e){
            }
            // Only a src beginning with "/", after trimming, gets the replacement prefix; a
            // missing src reads as an empty string and is left unchanged.
            if (src.trim().startsWith("/")) {
                src = replacement + src;
                element.attr("src", src);
            }
            // Every img gets width="100%", overwriting any width it already had.
            element.attr("width", 100 + "%");
        }
        return doc.toString();
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every recommendation row's RecyclerView has the id recycler_goods, so touches on any row
        // take this branch. Returning false lets the RecyclerView still handle the event itself.
        switch (v.getId()) {
            case R.id.recycler_goods:
                //请求view不要拦截Touch
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }
    private void getDet(String guid){
        // Requests the goods detail as a raw string, showing the loading dialog in onBefore and
        // hiding it in onAfter.
        OkHttpClientManager.getAsyn(apiClients.getGoodsDet(guid),new OkHttpClientManager.ResultCallback<String>() {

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
            public void onResponse(String response) {
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() frees the WebView, and webDetail must not be
        // used after this call.
        webDetail.removeAllViews();
        webDetail.destroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent and performs no other action.
        VdsAgent.onClick(this, v);
    }
}
