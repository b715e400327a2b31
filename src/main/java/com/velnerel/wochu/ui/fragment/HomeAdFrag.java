/*
 * Shows one advertising image and reacts to taps according to its type, with the image address,
 * type, goods flag, id, keyword and web URL all taken from the fragment arguments. For goods ads,
 * type G opens the goods detail for the keyword and type F asks the hosting activity to switch to
 * quick buy. For other ads, type T fetches a share configuration with Volley and opens
 * HomeAdWebviewActivity with the returned url, title and description. The request queue is created
 * on the first web tap and stopped in onDestroy.
 */
package com.velnerel.wochu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.common.HomeAdWebviewActivity;
import com.velnerel.wochu.utils.LogUtil;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.net.RestClient;
import com.pellevo.wochu.tools.ImageLoaderConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：广告图片显示
 */
public class HomeAdFrag extends BaseFragmentV4 {

    ImageView mImageView;
    /**
     * 是否是商品
     */
    private boolean mIsGoods = false;
    /**
     * 广告图片的类型
     * T：网页   G：商品   F：快速购买
     */
    private String mType;
    /**
     * 商品的id
     */
    private String mKeyword;
    /**
     * 传给网页的地址
     */
    private String mUrl;
    /**
     * 广告图片地址
     */
    private String mAdUrl;
    /**
     * 广告ID
     */
    private int mId = -1;
    /**
     * 请求队列
     */
    private RequestQueue mQueue;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_home_ad, container, false);
    }

    @Override
    public void initView(View currentView) {
        mImageView = (ImageView) currentView.findViewById(R.id.home_ad_img);
    }

    @Override
    public void initData() {
        // The creator of the fragment must supply these arguments; keys missing from the bundle
        // yield null strings, false and 0, which replaces the -1 default of mId.
        Bundle bundle = getArguments();
        mAdUrl = bundle.getString("PIC_URL");
        mType = bundle.getString("PIC_TYPE");
        mIsGoods = bundle.getBoolean("PIC_IS_GOODS");
        mId = bundle.getInt("PIC_ID");
        mKeyword = bundle.getString("PIC_KEYWORD");
        mUrl = bundle.getString("PIC_URLS");
        // The image loads asynchronously, using the display options from
        // ImageLoaderConfig.initImgGoods.
        ImageLoader.getInstance().displayImage(mAdUrl, mImageView, ImageLoaderConfig.initImgGoods());

    }

    @Override
    public void initListener() {
        // The listener is chosen once from mIsGoods, so the flag must already be read from the
        // arguments when this runs; type values not handled below make the tap do nothing.
        if (mIsGoods) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For G, an empty keyword turns the tap into a no-op; for F, the hosting
                    // activity must implement GotoQuickBuyListener or the cast throws
                    // ClassCastException.
                    if("G".equals(mType)) {
                        if(!StringUtils.isEmpty(mKeyword)) {
                            UIHelper.showGoodsDetail(getActivity(), mKeyword);
                        }
                    }else if("F".equals(mType)) {
                        ((GotoQuickBuyListener) getActivity()).gotoQuickBuy();
                    }
                }
            });
        } else {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mKeyword only decides whether the request is sent; the request uses a fixed
                    // endpoint and does not carry the keyword.
                    if("T".equals(mType)) {
                        if(!StringUtils.isEmpty(mKeyword)) {
                            getWebData();
                        }
                    }

                }
            });
        }
    }

    // 跳转至web页面
    private void getWebData(){
        // One queue per fragment, built on the application context so it does not hold the
        // activity; later taps reuse it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // GET with no body; the reply should be a JSON object whose Data object holds Url, Title
        // and Description.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, RestClient.getApiUrl("UserAppShare/getGroupbuyingSharingConfig"), (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            LogUtil.i("打印邀请好友json", response.toString());
                            // A missing key throws JSONException, which is only printed, so no
                            // page opens.
                            JSONObject data = (JSONObject) response.get("Data");
                            String url = (String)data.get("Url");
                            String title = (String) data.get("Title");
                            String description = (String) data.get("Description");
                            goToNext(url, title, description);//挑转之邀请好友webview页面。
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and server errors are ignored, so a failed request leaves the tap with no
            // visible effect.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the stored access token as a bearer authorization header,
                // read from the application properties when the request is sent.
                String access_token = WochuApplication.getInstance().getProperties().getProperty("user.access_token");
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", "Bearer " + access_token);
                return headers;
            }

        };
        mQueue.add(jsonRequest);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue and clearing the field means a later getWebData builds a fresh queue
        // instead of using the stopped one.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }


    // 接口回调
    public interface GotoQuickBuyListener {
        /**
         * Implemented by the hosting activity and called when an F-type goods ad is tapped.
         */
        public void gotoQuickBuy();
    }

    /**
     * 跳转
     *
     * @param url
     * @param title
     * @param description
     */
    private void goToNext(String url, String title, String description) {
        // Title, description and the share url go into one Bundle under their own keys, while mUrl
        // from the arguments travels separately as PIC_URLS; putExtras merges both into the same
        // intent.
        Intent intent = new Intent(getActivity(), HomeAdWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("invite_friend_title", title);
        bundle.putString("invite_friend_description", description);
        bundle.putString("furl", url);
        intent.putExtra("PIC_URLS", mUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
