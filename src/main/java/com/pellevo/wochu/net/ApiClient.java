/*
 * Wraps each server endpoint the app calls in a static method that builds the request and hands it
 * to RestClient with a JsonHandler attached. Requests go out either as form fields through
 * RequestParams, or as a JSON string body, which is serialized with Gson or prepared by the
 * caller. Every call returns at once and the result arrives later as an android.os.Message on the
 * caller's Handler. In that message, what is DATA_OK, DATA_ERR or SER_ERR, and obj holds the
 * payload or an error text. With the standard flag set, a JSON object response must be an envelope
 * holding HasError plus an Error or Data node.
 */
package com.pellevo.wochu.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velnerel.wochu.Constant;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.model.AfterSalesInfo;
import com.velnerel.wochu.model.PhoneInfos;
import com.pellevo.wochu.bean.Cart;
import com.pellevo.wochu.bean.CreditListInfo;
import com.velnerel.wochu.utils.FileUtils;
import com.velnerel.wochu.utils.StringUtils;

import java.util.Random;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端接口：用于访问网络数据
 */
public class ApiClient {

    /**
     * Negative codes mark failures. DATA_ERR means the server answered but the envelope reported
     * an error or could not be read. SER_ERR means the request itself failed or returned an error
     * status. Callers tell outcomes apart only by comparing msg.what with these codes and DATA_OK.
     */
    public final static int DATA_ERR = -1;
    public final static int SER_ERR = -2;
    /**
     * Fallback text sent as msg.obj with SER_ERR whenever a failure carries no readable
     * error_description.
     */
    private final static String SER_TITLE = "亲，网络不给力!";
    /**
     * Keys of the standard envelope: HasError decides whether the Error node or the Data node is
     * forwarded.
     */
    private final static String RES_ERR = "Error";
    private final static String RES_DATA = "Data";
    /**
     * Fallback text sent with DATA_ERR when a standard envelope lacks HasError or the node it
     * points to.
     */
    private final static String DATA_TITLE = "亲，数据出错!";
    /**
     * Field read from the JSON body of a 400 failure; error_description is the OAuth 2.0 error
     * field, matching the password grant that Login posts.
     */
    private final static String RES_ERR_400= "error_description";
    private final static String RES_HAS_ERR = "HasError";
    /**
     * On success msg.obj holds the Data node, the whole JSON object or array, or an empty string
     * for the config download.
     */
    public final static int DATA_OK = 0;

    /**
     * Same shape as most methods below: build a JsonHandler, give it the path for logging, then
     * send through RestClient. A standard handler means only the Data node reaches the caller.
     */
    public static void GetVersion(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("Config/GetVersion");
        RestClient.get("Config/GetVersion", jsonHandler);
    }

    /**
     * uuid goes out as the Id query parameter; SendSMS and SendForgetPwdSMS post a field with the
     * same name alongside Captcha.
     */
    public static void GetCaptchaCode(String uuid, Handler handler) {
        Log.e("TAG", "uuid:" + uuid);
        RequestParams params = new RequestParams();
        params.put("Id", uuid);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetCaptchaCode?");
        RestClient.get("UserAppUser/GetCaptchaCode?", params, jsonHandler);
    }

    public static void SendSMS(String Id, String Captcha, String Phone, Handler handler) {
        RequestParams params = new RequestParams();
        // Id and Captcha are optional here: when StringUtils.isEmpty reports a value empty the
        // field is left out, while Phone is always added.
        if (!StringUtils.isEmpty(Id))
            params.put("Id", Id);
        if (!StringUtils.isEmpty(Captcha))
            params.put("Captcha", Captcha);
        params.put("Phone", Phone);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/SendSMS?");
        RestClient.post("UserAppUser/SendSMS?", params, jsonHandler);
    }

    public static void SendForgetPwdSMS(String Id, String Captcha, String Phone, Handler handler) {
        RequestParams params = new RequestParams();
        Log.e("TAG", "uuid:" + Id);
        // Unlike SendSMS, all three fields are added with no emptiness check.
        params.put("Id", Id);
        params.put("Captcha", Captcha);
        params.put("Phone", Phone);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/SendForgetPwdSMS?");
        RestClient.post("UserAppUser/SendForgetPwdSMS?", params, jsonHandler);
    }

// UserName Password DisplayName InviteCode
    public static void Create(String UserName, String Password, String DisplayName, String InviteCode, String uuid, String icode, Handler handler) {
        // InviteCode is the only field skipped when empty; uuid and icode are added unchecked.
        RequestParams params = new RequestParams();
        params.put("UserName", UserName);
        params.put("Password", Password);
        params.put("DisplayName", DisplayName);
        if (!StringUtils.isEmpty(InviteCode)) {
            params.put("InviteCode", InviteCode);
        }
        params.put("uuid", uuid);
        params.put("icode", icode);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/Create?");
        RestClient.post("UserAppUser/Create?", params, jsonHandler);
    }

    /**
     * 登陆
     * 
     * @param username
     * @param password
     * @param handler
     */
    public static void Login(String username, String password, Handler handler) {
        RequestParams params = new RequestParams();
        // Form fields of an OAuth 2.0 resource owner password grant, posted to Token through
        // postBase rather than post.
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        // Non-standard handler: the token response is not wrapped in the HasError envelope, so the
        // whole JSON object is forwarded. A 400 failure delivers its error_description text with
        // SER_ERR.
        JsonHandler jsonHandler = new JsonHandler(handler, false);
        jsonHandler.setApiUrl("Token?");
        RestClient.postBase("Token?", params, jsonHandler);
    }

    public static void ResetPwd(String Tel, String Password, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("Tel", Tel);
        params.put("Password", Password);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/ResetPassword?");
        RestClient.post("UserAppUser/ResetPassword?", params, jsonHandler);
    }

    public static void UpdatePwd(String OldPassword, String NewPassword, String userId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("OldPassword", OldPassword);
        params.put("NewPassword", NewPassword);
        params.put("UserId", userId);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/UpdatePassword?");
        RestClient.post("UserAppUser/UpdatePassword?", params, jsonHandler);
    }

    public static void Update(String Alias, String Email, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("Alias", Alias);
        params.put("Email", Email);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/Update?");
        RestClient.post("UserAppUser/Update?", params, jsonHandler);
    }

    /**
     * Always asks for the first page (pageIndex 0) of 10 comments; there is no paging argument.
     */
    public static void GetComments(int goodsId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("pageIndex", 0);
        params.put("pageSize", 10);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/GetComments?");
        RestClient.get("UserAppGoods/GetComments?", params, jsonHandler);
    }

    public static void getRestoreGoods(String orderNo, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("ordersn", orderNo);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetRestoreGoods");
        RestClient.get("UserAppOrder/GetRestoreGoods", params, jsonHandler);
    }

    // 提交商品评论到服务器端
    public static void CommentCreate(Context context, String json, Handler handler) {
        // The caller supplies the comment payload already serialized as JSON; it is sent through
        // postJsonComment as a body, not as form fields.
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/InsertComments");
        RestClient.postJsonComment(context, "UserAppGoods/InsertComments", json, jsonHandler);
    }

    public static void GetArticleNotify(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("ActivityInfo/GetArticleList");
        RestClient.get("ActivityInfo/GetArticleList", jsonHandler);
    }

    public static void GetArticle(int articleId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("ActivityInfo/GetArticleByArticleId?");
        RequestParams params = new RequestParams();
        params.put("articleId", articleId);
        RestClient.get("ActivityInfo/GetArticleByArticleId?", params, jsonHandler);
    }

    public static void GetPayPoints(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetPayPoints?");
        RestClient.get("UserAppUser/GetPayPoints?", jsonHandler);
    }

    public static void getInterList(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetPayPointDetails?");
        RestClient.get("UserAppUser/GetPayPointDetails?", jsonHandler);
    }

    public static void getCollectList(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoodsCollect/List?");
        RestClient.get("UserAppGoodsCollect/List?", jsonHandler);
    }

    public static void collectCreate(String goods_id, Handler handler) {
        // Single goods id, posted as a form field named goods_id.
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoodsCollect/Create?");
        RequestParams params = new RequestParams();
        params.put("goods_id", goods_id);
        RestClient.post("UserAppGoodsCollect/Create?", params, jsonHandler);
    }

    /**
     * Ids is one string here, while cartAction takes a String array and orderAction a single int;
     * Action picks the batch operation.
     */
    public static void collectAction(String Ids, final int action, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoodsCollect/BatchAction?");
        RequestParams params = new RequestParams();
        params.put("Ids", Ids);
        params.put("Action", action);
        RestClient.post("UserAppGoodsCollect/BatchAction?", params, jsonHandler);
    }

    public static void addGoods2Cart(String goodsId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/AddToCart?");
        RequestParams params = new RequestParams();
        // Adds one goods id per call; no quantity field is sent.
        params.put("GoodsId", goodsId);
        RestClient.post("UserAppCart/AddToCart?", params, jsonHandler);
    }

    public static void getCartList(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/List?");
        RestClient.get("UserAppCart/List?", jsonHandler);
    }

    /**
     * Gson serializes the whole Cart bean; the resulting JSON is logged and then posted as the
     * request body through postJson.
     */
    public static void updateCartList(Context context, Cart cart, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/Update?");
        String params = new Gson().toJson(cart);
        Log.e("ApiClient", "update cart goods :" + params);
        RestClient.postJson(context, "UserAppCart/Update?", params, jsonHandler);
    }

    // 提交预售商品到服务器端
    public static void presellorderCreate(Context context, String json, Handler handler) {
        // json is forwarded unchanged to postJsonPre.
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/PreSaleGoodsCreateOrder");
        RestClient.postJsonPre(context, "UserAppOrder/PreSaleGoodsCreateOrder", json, jsonHandler);
    }

    public static void getCartGoodsCount(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/GetCartGoodsCount?");
        RestClient.get("UserAppCart/GetCartGoodsCount?", jsonHandler);
    }

    public static void cartAction(String[] Ids, final int action, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/BatchAction?");
        RequestParams params = new RequestParams();
        // The array is handed to RequestParams as is, so its encoding follows that library's rules
        // for arrays.
        params.put("Ids", Ids);
        params.put("Action", action);
        RestClient.post("UserAppCart/BatchAction?", params, jsonHandler);
    }

    public static void getOrderList(int status, int pageIndex, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/List?");
        // The query string is built by concatenation instead of RequestParams, with page size
        // fixed at 5. For status 2 and pageIndex 1 the path is
        // UserAppOrder/List?status=2&pageIndex=1&pageSize=5. The logged path leaves these values
        // out.
        RestClient.get("UserAppOrder/List?status=" + status + "&pageIndex=" + pageIndex + "&pageSize=5", jsonHandler);
    }

    public static void orderCreate(int pointId, int AddressId, String ShippingId, String ShippingFee, String[] CartIds, String BestTime, String Postscript, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/Create?");
        RequestParams params = new RequestParams();
        // Either branch sends AddressId, and PointId is either the given id or 0, so both fields
        // always go out.
        if (pointId != 0) {
            params.put("PointId", pointId);
            params.put("AddressId", AddressId);
        } else {
            params.put("PointId", 0);
            params.put("AddressId", AddressId);
        }
        // PayId is always the constant 5 here; selectPayType is the only method in this class that
        // sends a caller-chosen payId.
        params.put("PayId", 5);
        params.put("ShippingId", ShippingId);
        params.put("ShippingFee", ShippingFee);
        params.put("CartIds", CartIds);
        params.put("BestTime", BestTime);
        // Client and Postscript are added last; Postscript is sent even when the caller passes an
        // empty note.
        params.put("Client", "A");// 标记请求的终端
        params.put("Postscript", Postscript); // 订单备注信息
        RestClient.post("UserAppOrder/Create?", params, jsonHandler);
    }

    // 订单确认
    public static void confirmOrder(String[] CartIds, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/GetCartPromotionVerification");
        RequestParams params = new RequestParams();
        // The key is cartIds in lower case, unlike the CartIds field in orderCreate.
        params.put("cartIds", CartIds);
        RestClient.post("UserAppCart/GetCartPromotionVerification", params, jsonHandler);
    }

    public static void orderAction(int Ids, final int action, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/BatchAction?");
        RequestParams params = new RequestParams();
        // A single order id goes out under the plural key Ids.
        params.put("Ids", Ids);
        params.put("Action", action);
        RestClient.post("UserAppOrder/BatchAction?", params, jsonHandler);
    }

    public static void orderComplete(int orderId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/Complete?");
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        RestClient.get("UserAppOrder/Complete?", params, jsonHandler);
    }

    /* 
     * 【智能提示】 AND 【订单结算】首页信息
     */
    public static void getInitPayInfo(int orderId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetInitPayInfo?");
        RequestParams params = new RequestParams();
        // orderId is the only parameter; the same key is used by listPayments and
        // getCouponPayments.
        params.put("orderId", orderId);
        RestClient.get("UserAppOrder/GetInitPayInfo?", params, jsonHandler);
    }

    /**
     * 订单支付
     * 
     * @param orderId
     * @param handler
     */
    public static void listPayments(int orderId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/ListPayments?");
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        RestClient.get("UserAppOrder/ListPayments?", params, jsonHandler);
    }

    public static void getShippingModes(int addressId, String cartId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/ListShippingModes?");
        RequestParams params = new RequestParams();
        params.put("addressId", addressId);
        // A single string is sent under the plural key cartIds, so any list must already be in the
        // form the server expects.
        params.put("cartIds", cartId);
        RestClient.get("UserAppOrder/ListShippingModes?", params, jsonHandler);
    }

    public static void getShippingTime(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetShippingTimeInfo?");
        RestClient.get("UserAppOrder/GetShippingTimeInfo?", jsonHandler);
    }

    public static void getShippingDate(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetShippingDateInfo");
        RestClient.get("UserAppOrder/GetShippingDateInfo", jsonHandler);
    }

    public static void getHomeAds(Handler handler) {
        // Non-standard handler: the carousel response is forwarded whole, with no Data unwrapping
        // or HasError check.
        JsonHandler jsonHandler = new JsonHandler(handler, false);
        jsonHandler.setApiUrl("UserAppGoods/GetCIndexSwiperContent");
        RestClient.get("UserAppGoods/GetCIndexSwiperContent", jsonHandler);
    }

    //预售
    public static void getPresell(Handler handler) {
        // Standard handler, so only the Data node of the presale list reaches the caller.
        JsonHandler jsonHandler = new JsonHandler(handler,true);
        jsonHandler.setApiUrl("UserAppGoods/GetPreSaleGoodsList");
        RestClient.get("UserAppGoods/GetPreSaleGoodsList", jsonHandler);
    }
    //大闪购
    public static void getFlashsales(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler,true);
        jsonHandler.setApiUrl("UserAppGoods/GetFlashSaleGoodsList");
        RestClient.get("UserAppGoods/GetFlashSaleGoodsList", jsonHandler);
    }
    //今日鲜
    public static void getFresh(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler,true);
        jsonHandler.setApiUrl("UserAppGoods/GetFlashSaleGoodsPoopList");
        RestClient.get("UserAppGoods/GetFlashSaleGoodsPoopList", jsonHandler);
    }

    public static void getHomeGoods(Handler handler) {
        // Non-standard like getHomeAds, so the shelf content arrives as the complete JSON object.
        JsonHandler jsonHandler = new JsonHandler(handler, false);
        jsonHandler.setApiUrl("UserAppGoods/GetCIndexShelfContent");
        RestClient.get("UserAppGoods/GetCIndexShelfContent", jsonHandler);
    }

    // 充值卡
    public static void getRecharge(String rechargeCardNo, String pwd, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/Recharge?");
        RequestParams params = new RequestParams();
        // Card number and password are sent as POST form fields.
        params.put("CardNo", rechargeCardNo);
        params.put("Password", pwd);
        RestClient.post("UserAppUser/Recharge?", params, jsonHandler);
    }

    public static void getRightGoods(Handler handler) {
        // Non-standard handler, and no keyword or paging is sent; getSearchResult is the
        // parameterised search.
        JsonHandler jsonHandler = new JsonHandler(handler, false);
        jsonHandler.setApiUrl("UserAppSearch/SearchGoods");
        RestClient.get("UserAppSearch/SearchGoods", jsonHandler);
    }

    public static void getAddressList(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppAddress/ListByUserIdNew");
        RestClient.get("UserAppAddress/ListByUserIdNew", jsonHandler);
    }

    public static void getAddressById(int addressId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        RequestParams params = new RequestParams();
        params.put("id", addressId);

        jsonHandler.setApiUrl("UserAppAddress/getbyidNew?");
        RestClient.get("UserAppAddress/getbyidNew?", params, jsonHandler);
    }

    // type 0 create, 1 update
    public static void addressCreateUpdate(int type, int AddressId, String Consignee, String Tel, String ProvinceId, String CityId, String DistrictId, String Address, String ZipCode, boolean is_Default, String mLocationPoint, String mLatitude, String mLongitude, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        RequestParams params = new RequestParams();
        // AddressId is added only when type is 1, while any type other than 0 is routed to the
        // update path below. Type 0 creates with no AddressId.
        if (1 == type)
            params.put("AddressId", AddressId);
        params.put("Consignee", Consignee);
        params.put("Tel", Tel);
        params.put("Province", ProvinceId);
        params.put("City", CityId);
        params.put("District", DistrictId);
        params.put("Address", Address);
        params.put("ZipCode", ZipCode);
        // IsDefault goes out as a boolean; LocationPoint, Latitude and Longitude are passed
        // through as strings.
        params.put("IsDefault", is_Default);
        params.put("LocationPoint", mLocationPoint);
        params.put("Latitude", mLatitude);
        params.put("Longitude", mLongitude);
        // The logging path and the request path repeat the same type test and must be kept in
        // step.
        jsonHandler.setApiUrl(0 == type ? "UserAppAddress/CreateNew?" : "UserAppAddress/updateNew?");
        RestClient.post(0 == type ? "UserAppAddress/CreateNew?" : "UserAppAddress/updateNew?", params, jsonHandler);
    }

    public static void addressDelete(String Ids, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppAddress/BatchAction?");
        RequestParams params = new RequestParams();
        // Deletion is the batch endpoint with Action fixed at 0.
        params.put("Action", 0);
        params.put("Ids", Ids);
        RestClient.post("UserAppAddress/BatchAction?", params, jsonHandler);
    }

    public static void getRegions(String parentId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetKeyValueRegionsByParentId?");
        RequestParams params = new RequestParams();
        // parentId is sent as a string, so a level of the region tree is fetched one parent at a
        // time.
        params.put("parentId", parentId);
        RestClient.get("UserAppUser/GetKeyValueRegionsByParentId?", params, jsonHandler);
    }

    // 商品详情
    public static void getGoodsDetail(String id, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/Get?");
        RequestParams params = new RequestParams();
        // id is a string here, while getAddressById takes an int.
        params.put("id", id);
        RestClient.get("UserAppGoods/Get?", params, jsonHandler);
    }

    // 更新支付方式
    public static void selectPayType(String couponId, int orderId, int integral, int payId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/SelectPayType?");
        RequestParams params = new RequestParams();
        // All four values travel as query parameters of a GET.
        params.put("orderId", orderId);
        params.put("integral", integral);
        params.put("payId", payId);
        params.put("couponId", couponId);
        RestClient.get("UserAppOrder/SelectPayType?", params, jsonHandler);
    }

    // 检查电话号码
    public static void checkTelExist(String mobileNum, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/CheckTelExist?");
        RequestParams params = new RequestParams();
        // The phone number is sent under the lower-case key tel.
        params.put("tel", mobileNum);
        RestClient.get("UserAppUser/CheckTelExist?", params, jsonHandler);
    }

    // 获取不同状态各订单数量
    public static void getOrderCenterCount(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetUserCenterCountData?");
        RestClient.get("UserAppOrder/GetUserCenterCountData?", jsonHandler);
    }

    /**
     * 获取用于APP版本检测URL的xml文件
     * 
     * @param handler
     */
    public static void getHttpAppConifg(final Handler handler) {
        String url = "";
        // url starts empty and is set only when Constant.environment equals test, develop or
        // release. Any other value passes the empty string to RestClient.get.
        if (Constant.environment.equals("test")) {
            url = ApiConstants.host("http://192.168.15.153:9999") + "/app/V2/appConfig.xml";
        } else if (Constant.environment.equals("develop")) {
            url = ApiConstants.host("http://203.0.113.10:8055") + "/app/V2/appConfig.xml";
        } else if (Constant.environment.equals("release")) {
            url = ApiConstants.host("http://www.shop.example") + "/app/V2/appConfig.xml";
        }
        // A plain AsyncHttpResponseHandler is used because the body is an XML file saved to disk,
        // not JSON to parse.
        RestClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("TAGaaa", "onSuccess");
                // The raw bytes are written to appConfig.xml under ApiConstants.PATH_APPCONFIG
                // before the caller is notified. The message carries an empty string, so the
                // content is only available from that file.
                FileUtils.byte2File(responseBody, ApiConstants.PATH_APPCONFIG, "appConfig.xml");
                sendMsg(handler, DATA_OK, "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("TAGaaa", "onFailure");
                // Failure sends SER_ERR with an empty string rather than SER_TITLE.
                sendMsg(handler, SER_ERR, "");
            }

        });
    }

    public static void getSearchResult(String searchContent, int orderType, int sortType, int pageIndex, int pageSize, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/List");
        RequestParams params = new RequestParams();
        params.put("keyword", searchContent);
        // orderType and sortType go out as orderType and orderDirection; unlike GetComments and
        // getOrderList, paging comes from the caller.
        params.put("orderType", orderType);// 排序规则
        params.put("orderDirection", sortType);
        params.put("pageSize", pageSize);// 每页数量
        params.put("pageIndex", pageIndex);
        RestClient.get("UserAppGoods/List", params, jsonHandler);
    }

    public static void getHotSearch(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/ListKeywords");
        RestClient.get("UserAppGoods/ListKeywords", jsonHandler);
    }

    public static void getSwitchState(Handler handler) {
        // A random three-character suffix is appended after the question mark, so each call
        // requests a different URL. With 62 symbols there are 62^3 = 238328 possible suffixes.
        // getBase is used instead of get, and the suffixed path is also what gets logged.
        String randomKey = randomString(3);
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("json/DeliOpen.json?" + randomKey);
        RestClient.getBase("json/DeliOpen.json?" + randomKey, jsonHandler);
    }

    /**
     * Picks each character on its own: nextInt(62) returns 0 to 61, exactly the indexes of the
     * 62-character alphabet, so charAt stays in range. A length of 0 or less skips the loop and
     * returns an empty string. A new Random is created on every call.
     */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(62);
            buf.append(chars.charAt(num));
        }
        return buf.toString();
    }

    public static void getGetRegions(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetRegions");
        RestClient.get("UserAppUser/GetRegions", jsonHandler);
    }

    public static void getInviteNum(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetInviteCodebyUserId");
        RestClient.get("UserAppUser/GetInviteCodebyUserId", jsonHandler);
    }

    public static void getPriceList(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/VirtualGoodsList");
        RestClient.get("UserAppGoods/VirtualGoodsList", jsonHandler);
    }

    public static void setOrderInfoList(Context ctx, final CreditListInfo beans, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/VirtualGoodsCreateOrder");
        // Gson serializes the CreditListInfo bean into the JSON body that postJsonAlipay posts.
        String params = new Gson().toJson(beans);
        RestClient.postJsonAlipay(ctx, "UserAppOrder/VirtualGoodsCreateOrder", params, jsonHandler);
    }

    public static void uploadPhoneInfo(Context ctx, final PhoneInfos infos, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/AddMobileLog");
        // The PhoneInfos bean is serialized with Gson and posted as a JSON body through postJson.
        String params = new Gson().toJson(infos);
        RestClient.postJson(ctx, "UserAppUser/AddMobileLog", params, jsonHandler);
    }

    //单品退订
    public static void uploadAllAfterSalesDataInfo(Context ctx, final AfterSalesInfo infos, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/AddRestoreGoods");
        // The AfterSalesInfo bean becomes the JSON body, and that JSON is logged before sending.
        String params = new Gson().toJson(infos);
        Log.i("单品退订", params);
        RestClient.postJson(ctx, "UserAppOrder/AddRestoreGoods", params, jsonHandler);
    }

    public static void getPaymentTipsInfo(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppGoods/RechargeDescription?");
        RestClient.get("UserAppGoods/RechargeDescription?", jsonHandler);
    }

    // // ============================支付信息====================================
    public static void listCreditPayments(Handler handler, String code) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetLimitListPayments?");
        // code is appended after the question mark verbatim, so the caller must pass a ready query
        // string; the logged path leaves it out.
        RestClient.get("UserAppOrder/GetLimitListPayments?" + code, jsonHandler);
    }

    // // ============================跟优惠券相关的信息==========================================================//

    public static void getCouponList(int Index, int step, String type, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppUser/GetUserCenterCouponCodeList");
        RequestParams params = new RequestParams();
        // Index and step map straight to pageIndex and pageSize, and couponType is a string
        // filter.
        params.put("pageIndex", Index);
        params.put("pageSize", step);
        params.put("couponType", type);
        RestClient.get("UserAppUser/GetUserCenterCouponCodeList", params, jsonHandler);
    }

    public static void getCouponPayments(int orderId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetOrderAvailableCouponCodeList");
        RequestParams params = new RequestParams();
        // Lists the coupons that can be used on the given order.
        params.put("orderId", orderId);
        RestClient.get("UserAppOrder/GetOrderAvailableCouponCodeList", params, jsonHandler);
    }

    public static void UseCouponByCouponNo(int orderId, String coupon_no, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/UseCouponByCouponNo");
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("coupon_no", coupon_no);
        // Applies a coupon number to an order through GET, with both values as query parameters.
        RestClient.get("UserAppOrder/UseCouponByCouponNo", params, jsonHandler);
    }

    public static void getImmInfo(Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/GetSameDayAdressAndShippingDateList");
        RestClient.get("UserAppCart/GetSameDayAdressAndShippingDateList", jsonHandler);
    }

    // 获取默认的默认地址和默认配送时间
    public static void getDefaultImmInfo(String userId, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/GetLoadHomeSameDayInfo");
        RestClient.get("UserAppCart/GetLoadHomeSameDayInfo", jsonHandler);
    }

    public static void updateImmInfo(int addressId, String date, String time, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppCart/UpdateSameDayInfo");
        RequestParams params = new RequestParams();
        // date and time are sent as opaque strings under shipping_date and shipping_time, together
        // with the int address id.
        params.put("address_id", addressId);
        params.put("shipping_date", date);
        params.put("shipping_time", time);
        RestClient.post("UserAppCart/UpdateSameDayInfo", params, jsonHandler);
    }

    // 获取停车信息
    public static void getPositionMark(String orderNum, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppOrder/GetPositionMark");
        RequestParams params = new RequestParams();
        // The order number goes out under the key orderNo, while getRestoreGoods uses ordersn.
        params.put("orderNo", orderNum);
        RestClient.get("UserAppOrder/GetPositionMark", params, jsonHandler);
    }

    // 地址使用简单模式时使用
    public static void getRegionByDistrictName(String districtName, Handler handler) {
        JsonHandler jsonHandler = new JsonHandler(handler, true);
        jsonHandler.setApiUrl("UserAppAddress/GetRegionByDistrictName");
        RequestParams params = new RequestParams();
        // Looks up a region by its district name, sent as the districtName query parameter.
        params.put("districtName", districtName);
        RestClient.get("UserAppAddress/GetRegionByDistrictName", params, jsonHandler);
    }

    private static void sendMsg(Handler handler, int status, Object obj) {
        // A null handler drops the result. Message.obtain takes a message from the shared pool,
        // and sendMessage queues it for the thread that owns the handler.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = status;
            handler.sendMessage(msg);
        }
    }

    /**
     * 拆分返回数据类，取出“Data”数据部分
     * 
     */
    public static class JsonHandler extends JsonHttpResponseHandler {

        /**
         * Path used only in the success log; it does not affect where the request goes.
         */
        private String mApiUrl;
        private Handler mhandler;
        /**
         * When true, object responses are unwrapped from the HasError, Error and Data envelope;
         * when false they are forwarded whole.
         */
        private boolean mStandard;

        /**
         * handler may be null, in which case sendMsg discards every result.
         */
        public JsonHandler(Handler handler, boolean standard) {
            this.mhandler = handler;
            this.mStandard = standard;
        }

        /**
         * Set before the request is sent so the success log names the endpoint; if never set, the
         * log shows null.
         */
        public void setApiUrl(String apiUrl) {
            this.mApiUrl = apiUrl;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            // Array responses skip the envelope check whatever mStandard is and are forwarded as
            // the JSONArray with DATA_OK.
            sendMsg(mhandler, DATA_OK, response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // The body is not logged since it may carry an access token
            Log.e("ApiClient", "onSuccess" + "-->Api Url:" + mApiUrl);
            if (mStandard) {
                try {
                    // 返回"Error"或"Data"节点
                    boolean hasErr = response.getBoolean(ApiClient.RES_HAS_ERR);// HasError
                    if (hasErr) {
                        // The Error node is forwarded as is, so obj may be a string, an object or
                        // any other JSON type.
                        sendMsg(mhandler, DATA_ERR, response.get(RES_ERR)); // Error
                    } else {
                        sendMsg(mhandler, DATA_OK, response.get(RES_DATA)); // Data
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the chosen Error or Data key is absent. For example,
                    // {"HasError":false} with no Data ends here, so the caller gets DATA_ERR with
                    // DATA_TITLE instead of server text.
                    sendMsg(mhandler, DATA_ERR, DATA_TITLE);
                }
            } else {
                // Non-standard path: the whole JSONObject, such as a token response, becomes
                // msg.obj.
                sendMsg(mhandler, DATA_OK, response);
            }
        }

        @Override
        public void onStart() {
            // Only logs; nothing is reported to the caller when a request starts.
            Log.e("ApiClient", "onStart");
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Server text is forwarded only for a 400 with a parsed JSON body. Its
            // error_description goes out with SER_ERR. A 400 without that field, a null body, or
            // another status such as 500 all send SER_TITLE.
            if (statusCode == 400 && errorResponse != null) {
                Log.e("ApiClient", "onFailure" + errorResponse.toString());
                try {
                    String err = errorResponse.getString(RES_ERR_400); //error_description
                    sendMsg(mhandler, SER_ERR, err);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMsg(mhandler, SER_ERR, ApiClient.SER_TITLE);
                }
            } else {
                Log.e("ApiClient", "onFailure");
                sendMsg(mhandler, SER_ERR, ApiClient.SER_TITLE);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Called when the failure body is not JSON; only the status code is logged, and
            // SER_TITLE is sent.
            Log.e("ApiClient", "onFailure:" + statusCode);
            sendMsg(mhandler, SER_ERR, ApiClient.SER_TITLE);
        }

    }

}
