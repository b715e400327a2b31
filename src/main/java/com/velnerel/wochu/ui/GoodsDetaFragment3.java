/*
 * Shows a product's introduction HTML in a WebView and can add rows of related goods below it,
 * each with a one-tap add-to-cart button. The HTML is prefixed with a table style block, then its
 * img tags are rewritten with Jsoup, then tags and attributes are stripped with regular
 * expressions by clearStyle before loading. initFagment depends on onCreateView having run,
 * because it uses the views found in initView. The related-goods response is turned into
 * horizontal RecyclerView rows by setRef. A cart click posts a one-item JSON array to the cart API
 * when the user is logged in, and opens the login screen otherwise.
 */
package com.velnerel.wochu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsCellAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.beans.goods.GoodsDetInfo;
import com.velnerel.wochu.beans.goods.detail.GoodsDetRef;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.cart.CartUtils;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * goods 介绍 fragment
 */
public class GoodsDetaFragment3 extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Configured in initData and filled by viewLoad; its client shows a loading dialog while a
     * page is loading.
     */
    private WebView webDetail;
    /**
     * Builds the request URLs for the related-goods, cart and detail calls.
     */
    ApiClients apiClients = new ApiClients();
    private View introduceView;
    private LinearLayout rootLayout;
    private String  goodsGuid;

    /**
     * Both lists hold the most recent related-goods response and are overwritten on each response.
     */
    private List<GoodsGrid> ohterUserChoice;
    private List<GoodsGrid> userloving;
    private TextView titleTv;
    /**
     * Set to true once setRef has attached a row to rootLayout.
     */
    private boolean isUpload = false;
    private GoodsDetInfo goodsDetInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the inflated root is only returned here and attached by the
        // fragment machinery.
        View v = inflater.inflate(R.layout.fragment3_goods_details, null);
        // initView must run first, since initData dereferences webDetail, which is found only in
        // initView.
        initView(v);
        initData();
        return v;
    }

    /**
     * Must be called after onCreateView, or webDetail and introduceView are still null. goodsGuid
     * comes from the host activity's intent extras, so an intent without extras makes getExtras()
     * return null and this throws.
     */
    public void initFagment(GoodsDetInfo goodsDetInfo){
        viewLoad(goodsDetInfo.getDescriptionDetail());
        introduceView.setVisibility(View.VISIBLE);
        goodsGuid = getActivity().getIntent().getExtras().getString("goodsGuid");
    }

    /**
     * 配置详情 WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        webDetail.getSettings().setDefaultTextEncodingName("utf-8");//按照utf-8编码解析
        webDetail.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webDetail.getSettings();
        settings.setJavaScriptEnabled(true);//执行js
        settings.setNeedInitialFocus(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);//详情页缩放
        // NARROW_COLUMNS narrows text columns to fit the screen when possible, together with
        // overview mode so the page starts zoomed out to fit.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadsImagesAutomatically(true);//自动加载img
        // LOAD_DEFAULT uses cached resources when they are valid and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void initView(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        introduceView = view.findViewById(R.id.introduce_view);

        webDetail = (WebView) view.findViewById(R.id.web_detail);

        // Each page load shows the loading dialog on start and hides it on finish, so the two
        // callbacks always come as a pair.
        webDetail.setWebViewClient(new  WebViewClient(){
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
     * 您可能喜欢，其他用户选择
     */
    private void getGoodsRelevant(String goodsGuid) {
        // Both rows come from a single request, and a null response or null data adds nothing.
        OkHttpClientManager.getAsyn(apiClients.getGoodsRelevant(goodsGuid),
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

                            // "Guess you like" is added before "other users chose", so it appears
                            // above it in rootLayout; either row is skipped when its list is null.
                            if (userloving != null) {
                                setRef(userloving,getString(R.string.goods_guess_like));
                            }

                            if (ohterUserChoice != null) {
                                setRef(ohterUserChoice,getString(R.string.goods_other_choice));
                            }
                        }
                    }
                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                }
        );
    }

    /**
     * 您可能喜欢，其他用户选择 生成的view
     */
    void setRef(final List<GoodsGrid> list, String title) {
        // Each call inflates and appends a new row, so calling it twice with the same list gives
        // two identical rows. The local introduceView hides the field of the same name.
        if (list != null) {
            final View introduceView = getActivity().getLayoutInflater().inflate(R.layout.goods_horizontal_item, rootLayout, false);
            final RecyclerView mRecyclerView = (RecyclerView) introduceView.findViewById(R.id.recycler_goods);
            titleTv = (TextView) introduceView.findViewById(R.id.cell_title);
            // Lets onTouch stop parent containers from taking over horizontal swipes on this row.
            mRecyclerView.setOnTouchListener(this);
            titleTv.setText(title);
            mRecyclerView.setHasFixedSize(true);
            FullyLinearLayoutManager fullLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
            fullLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(fullLinearLayoutManager);

            // The row is attached to rootLayout without a parent during inflation so that it gets
            // that layout's params.
            rootLayout.addView(introduceView);

            final GoodsCellAdapter adapter= new GoodsCellAdapter(getActivity(), list);
            mRecyclerView.setAdapter(adapter);
            isUpload = true;
            // Only a click on the iv_to_cart view acts; position indexes into the list captured
            // for this row.
            adapter.setOnItemClickLitener(new GoodsCellAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_to_cart:
                            oneKeyAddToCart(list.get(position).getGoodsGuid());
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * 加入购物车
     */
    private void oneKeyAddToCart(String target) {
        // When not logged in, nothing is added and the item is not remembered after login.
        if (WochuApplication.getInstance().isLogin()) {
            addToCart(target, 1);
        }else {
            intentTo(getActivity(), MyLoginAct.class);
        }
    }



    /**
     * 添加到购物车
     */
    public void addToCart(String goodsGuid, int cnt) {
        // A null or empty guid is ignored without any feedback.
        if (goodsGuid != null && !goodsGuid.equals("")) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("goodsGuid", goodsGuid);
                jsonObj.put("count", cnt);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is an array with one entry, for example [{"goodsGuid":"G1","count":1}].
            jsonArray.put(jsonObj);
            OkHttpClientManager.postAsyn(apiClients.addCart(), jsonArray.toString(), MediaType.parse("text/json"),
                    new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The dialog shown here is hidden in onAfter.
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
                        public void onResponse(BaseBean<OneCartInfo> oneCartInfoBaseBean) {
                            if (oneCartInfoBaseBean.isHasError()) {
                                // Codes 001 to 003 only toast the server message and stop. Any
                                // other error code shows a dialog through CartUtils and then falls
                                // through, so the success toast can still follow if data has an id
                                // above 0.
                                if (oneCartInfoBaseBean.getErrorCode().equals("001")||oneCartInfoBaseBean.getErrorCode().equals("002")||oneCartInfoBaseBean.getErrorCode().equals("003")){
                                    ToastCheese(oneCartInfoBaseBean.getErrorMessage());
                                    return;
                                }else {
                                    CartUtils.showAddTimeDialog(getActivity(), oneCartInfoBaseBean
                                            .getErrorCode(), oneCartInfoBaseBean.getErrorMessage());
                                }
                            }
                            // The success toast appears only when the returned cart entry has an
                            // id greater than 0, and the page is still there.
                            if (oneCartInfoBaseBean != null && oneCartInfoBaseBean.getData() != null
                                    && oneCartInfoBaseBean.getData().getId() > 0 && isAdded()) {
                                ToastCheese(getResources()
                                        .getString(R.string.str_one_key_add_success));
                            }
                        }
                    });
        }
    }


    private void viewLoad(String html){
        // The steps run in this order on purpose. Jsoup sets each img width to "100%", and
        // clearStyle's width="digits" pattern runs later and does not match the "%". So
        // width="600" on a table is dropped while the image width survives. clearStyle also
        // removes the newlines that Jsoup's pretty-printed output contains.
        String detail = clearStyle(replacImgSrcWidth("<style type='text/css'>table{width:100%;font-size:14px;}</style>" +html,"",getScreenWidth(getActivity())));
        // With a null base URL, relative src values have no base to resolve against.
        webDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
    }


    /**
     * Removes line breaks and "&nbsp;" outright, without replacing them with spaces. The class=
     * and align= patterns stop at the first whitespace, '|' or '>'.
     */
    public static String clearStyle(String content){
        // Example trace: <p class="x">a&nbsp;b</p> followed by a newline becomes <p >ab</p>. The
        // newline and &nbsp; are removed, and class="x" is matched up to '>'. Single-letter
        // namespaced tags such as <o:p> are dropped, and <em> becomes <i>.
        return content
                .replaceAll("\\r\\n","")
                .replaceAll("\\n","")
                .replaceAll("\\r", "")
                .replaceAll("\\&nbsp\\;", "")
                .replaceAll("class=[^\\s|>]*","")
                .replaceAll("align=[^\\s|>]*","")
                .replaceAll("<b [^>]*>","<b>")
                .replaceAll("<br [^>]*>","<br />")
                .replaceAll("<i [^>]*>","<i>")
                .replaceAll("<li [^>]*>","<li>")
                .replaceAll("<ul [^>]*>","<ul>")
                //这里把em替换如i
                .replaceAll("<em>","<i>")
                .replaceAll("<\\/em>","</i>")
                .replaceAll("<\\?xml:[^>]*>","")
                .replaceAll("<\\/?st1:[^>]*>","")
                .replaceAll("<\\/?[a-z]\\:[^>]*>","")
                .replaceAll("<\\/?font[^>]*>","")
                .replaceAll("<\\/?span[^>]*>","")
                .replaceAll("<\\/?div[^>]*>","")
                .replaceAll("<\\/?pre[^>]*>","")
                //去除 h1-h6 标签
                .replaceAll("<\\/?h[1-6][^>]*>","")
                .replaceAll("width=\"[0-9]*\"","")
                .replaceAll("height=\"[0-9]*\"","");
    }

    /**
     * 处理 img：以 / 开头的 src 补上 urlImg 前缀，宽度统一设为 100%
     */
    private String replacImgSrcWidth(String html,String urlImg,int width){
        // Jsoup.parse builds a full document, so the returned string includes html, head and body
        // wrappers around the input.
        Document doc = Jsoup.parse(html);
        Elements pngs = doc.select("img");
        for (Element element : pngs) {
            String imgUrl = element.attr("src");
            int img_width = 0;
            try {
                // A missing or non-numeric height attribute throws, the exception is swallowed,
                // and the value stays 0.
                img_width = Integer.valueOf(element.attr("height"));
            } catch (Exception e) {}
            // trim is used only for the test, so the prefix is joined to the untrimmed src. For
            // example, prefix P with "/img/a.png" gives "P/img/a.png".
            if (imgUrl.trim().startsWith("/")) {
                imgUrl = urlImg + imgUrl;
                element.attr("src", imgUrl);
            }
                // Each img gets width 100%, whatever width it had before.
                element.attr("width", "100%");
        }

        return doc.toString();
    }


    /**
     * Converts dp to pixels and rounds half up for positive values. With density 1.5, 15dp gives
     * 22.5 + 0.5 = 23.0, which is 23; with density 2.0, 10dp gives 20.5, which truncates to 20.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the default display's width in pixels for its current orientation.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onClick(View v) {

    }



    /**
     * For the goods RecyclerView, asks its parent (and, through ViewGroup, each ancestor) not to
     * intercept this gesture, so horizontal swipes scroll the row. Returning false still lets the
     * RecyclerView handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.recycler_goods:
                 v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    /**
     * Requests the goods detail as a raw string, showing the loading dialog in onBefore and hiding
     * it in onAfter.
     */
    private void getDet(String goodsGuid) {
        OkHttpClientManager.getAsyn(apiClients.getGoodsDet(goodsGuid),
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
                    public void onResponse(String response) {

                    }
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideLoadingDialog();
                    }
                }
        );
    }

}
