/*
 * Builds the request URL strings the app uses for its goods, member, cart, order, invoice and
 * payment endpoints; nothing here opens a connection or sends a request. Most instance methods put
 * request fields into an org.json JSONObject, turn it into text, and pass that text to a static
 * helper. The helper URL-encodes the text as UTF-8 and appends it to a path that follows a host
 * constant from ApiConstants. The helpers differ only in which host they prefix: API_SERVER_HOST,
 * CART_HOST, PAY_SERVER_HOST, IMAGE_UPLOAD_HOST or CMS_HOST. The remaining methods join a host
 * constant, BASE_SERVER_HOST among them, to a fixed path, or build a query string by hand without
 * encoding. There are no fields and no shared state, so the methods can be called in any order.
 */
package com.velnerel.wochu.net;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.velnerel.wochu.utils.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.velnerel.wochu.constant.ApiConstants.API_SERVER_HOST;
import static com.velnerel.wochu.constant.ApiConstants.BASE_SERVER_HOST;
import static com.velnerel.wochu.constant.ApiConstants.CART_HOST;
import static com.velnerel.wochu.constant.ApiConstants.CMS_HOST;
import static com.velnerel.wochu.constant.ApiConstants.IMAGE_UPLOAD_HOST;
import static com.velnerel.wochu.constant.ApiConstants.PAY_SERVER_HOST;
import static com.velnerel.wochu.constant.ApiConstants.URL_ALIPAY;

/**
 * Declares no fields, so each URL depends only on the arguments and the imported host values, and
 * one instance can serve every caller. Callers hold an instance for the builders, while the
 * encoding helpers and urlPay are static.
 */
public class ApiClients {

    /**
     * 获取商品分类
     * @return
     */
    public String GetCategory(){
        // Sends a fixed menu value of 0. The helper encodes {"menu":0} to %7B%22menu%22%3A0%7D, so
        // the URL is API_SERVER_HOST, the path, then that text after parameters=. org.json's
        // put(String,int) throws only for a null key, so with a literal key the catch does not
        // run.
        JSONObject json = new JSONObject();
        try {
            json.put("menu", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/goods/GetCategoryListByMenuId?parameters=",
                json.toString());
    }

    /**
     * 根据分类ID获取商品列表
     * @param categoryId
     * @param pageIndex
     * @return
     */
    public String GetGoodsByCategoryId(int categoryId,int pageIndex, int orderId){
        // The page size is fixed at 12, so callers page only through pageIndex. If a put threw,
        // the catch would print the trace and the URL would still be built from the fields added
        // before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("categoryId", categoryId);
            json.put("pageIndex", pageIndex);
            json.put("pageSize", 12);
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/goods/SearchByCategoryId?parameters=",
                json.toString());
    }

    /**
     * 获取商品评价列表
     * @param goodsSn
     * @param evaluateFlag
     * @param pageIndex
     * @return
     */
    public String GetEvaluateList(String goodsSn,int evaluateFlag,int pageIndex){
        // org.json removes a key whose value is null, so a null goodsSn leaves goodsSn out of the
        // JSON instead of sending null. evaluateFlag goes out under the key commentFlag.
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", 10);
            json.put("pageIndex", pageIndex);
            json.put("goodsSn", goodsSn);
            json.put("commentFlag", evaluateFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/satisfaction/goods/list?parameters=",
                json.toString());
    }

    /**
     * 发表商品评论
     * @return
     */
    public String createEvaluate(){
        // With an empty parameter string, URLEncoder returns an empty string, so the URL is just
        // API_SERVER_HOST plus the path, with no query at all.
        return setRealURL("/client/v1/comment/create","");
    }


    // 用户账户
    // 注册
    public String CreateUser(){
        // Joins the host to the path directly and skips encoding. The result equals what
        // setRealURL gives for an empty parameter string.
        return API_SERVER_HOST+"/client/v1/member/register";
    }

    // 登陆
    public String login(){
        // The token path sits at the host root, not under /client/v1 like the other member calls.
        return API_SERVER_HOST+"/token";
    }

    /**
     * 同步购物车
     * @param deviceNumber
     * @return
     */
    public String syncCart(String deviceNumber){
        // setRealURLNoHost prefixes CART_HOST. This sync call therefore goes to a different host
        // than getCartData and getCartCount, which use API_SERVER_HOST.
        JSONObject json = new JSONObject();
        JSONUtil.put(json, "deviceNumber", deviceNumber);
        return setRealURLNoHost("/client/v1/shopcart/SyncMemberCart?parameters=",
                json.toString());
    }

    // 重设用户密码
    public String resetPassword(){
        return API_SERVER_HOST+"/client/v1/member/password/reset";
    }

    // 获取图形验证码
    public String getImgCode(){
        // The string ends at Id= with no value, so whatever is appended becomes the Id value;
        // nothing here encodes it.
        return API_SERVER_HOST+"/Common/Captcha.aspx?Id=";
    }

    // 获取验证码
    public String SendSMS(String mobileNumber){

        // A null mobileNumber drops the mobile key, because org.json removes null mappings; the
        // encoded JSON follows ?parameters=.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/member/sendSMS?parameters=",
                json.toString());
    }

    // 获取验证码
    public String getCaptchaCode(){
        return API_SERVER_HOST+"/client/v1/member/getCaptchaCode";
    }

    // 重设密码时校验验证码
    public String checkcode(){
        return API_SERVER_HOST+"/client/v1/member/password/checkcode";
    }

    // 通过用户名检查用户是否已经存在
    public String checkNameExist(String name){
        // The name is sent under the key account. For the name abc the query is
        // ?parameters=%7B%22account%22%3A%22abc%22%7D.
        JSONObject json = new JSONObject();
        try {
            json.put("account", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/member/name/exists?parameters=",
                json.toString());
    }

    // 获取当前用户信息
    public String getInfo(){
        return API_SERVER_HOST+"/client/v1/member/info/get";
    }

    // 获取个人中心
    public String getIndividualCenter(){
        return API_SERVER_HOST+"/client/v1/member/individual/get";
    }

    // 获取个人账户
    public String getAccount(){
        return API_SERVER_HOST+"/client/v1/member/account/get";
    }

    // 用户中心
    public String memberCenter(){
        return API_SERVER_HOST+"/client/v1/member/center/get";
    }

    // 创建问题反馈
    public String createFeedback(){
        return API_SERVER_HOST+"/client/v1/member/feedback/create";
    }

    // 更改别名
    public String updateAlias(){
        return API_SERVER_HOST+"/client/v1/member/info/alias/update";
    }

    // 更新性别
    public String updateGender(){
        return API_SERVER_HOST+"/client/v1/member/info/gender/update";
    }

    // 更新生日
    public String updateBirthday(){
        return API_SERVER_HOST+"/client/v1/member/info/birthday/update";
    }

    // 上传图片
    public String uploadImage(){
        return API_SERVER_HOST+"/client/v1/image/upload";
    }

    // 用户头像URL
    public String updateMemberIcon(){
        return API_SERVER_HOST+"/client/v1/member/info/icon/update";
    }

    /**
     * 优惠券列表
     * @param pageIndex
     * @param state
     * @return
     */
    public String GetCouponList(int pageIndex, int state){
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", 10);
            json.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/member/voucher/list?parameters=",
                json.toString());
    }

    /**
     * 获取订单列表
     * @param pageIndex
     * @param orderStatus
     * @return
     */
    public String GetOrderList(int pageIndex, int orderStatus, String version){
        // orderStatus goes out as waitForStatus. version is a String, and a null version drops
        // that key because org.json removes null values.
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", 10);
            json.put("pageIndex", pageIndex);
            json.put("waitForStatus", orderStatus);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/order/list?parameters=",
                json.toString());
    }

    /**
     * 取消订单
     * @return
     */
    public String CancelOrder(){
        // The order actions (cancel, anytime cancel, receive, delete) build no JSON. Each returns
        // host plus path, because encoding the empty string adds nothing.
        return setRealURL("/client/v1/order/cancle","");
    }
    /**
     * 取消订单(随时退)
     * @return
     */
    public String CancelOrderAnytime(){
        return setRealURL("/client/v1/order/anytime/cancel","");
    }
    /**
     * 确认订单
     * @return
     */
    public String ConfirmOrder(){
        return setRealURL("/client/v1/order/receive","");
    }
    /**
     * 删除订单
     * @return
     */
    public String DelOrder(){
        return setRealURL("/client/v1/order/delete","");
    }

    /**
     * 积分列表
     * @param pageIndex
     * @param type
     * @return
     */
    public String GetPointsList(int pageIndex, int type){
        // type is passed through unchanged. Paging is fixed at 10 per page, and the caller picks
        // pageIndex.
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", 10);
            json.put("pageIndex", pageIndex);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/member/score/change/list?parameters=",
                json.toString());
    }

    /**
     * 请求充值链接
     * @param versionNo
     * @return
     */
    public String getRechargeOL(String versionNo){
        // source is always the literal A here, as in the notice, layout, activity and top-image
        // calls; only versionNo varies.
        JSONObject json = new JSONObject();
        try {
            json.put("versionNo", versionNo);
            json.put("source", "A");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/order/recharge?parameters=",
                json.toString());
    }

    /**
     * 充值码充值
     * @param cardNo
     * @param password
     * @return
     */
    public String RechargeCDKey(String cardNo,String password){
        // Both the card number and the password are encoded into the query string by setRealURL. A
        // null for either drops that key from the JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("cardNo", cardNo);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/member/prepaidCard?parameters=",
                json.toString());
    }

    /**
     * Encodes parameters with URLEncoder in UTF-8, which turns a space into + and {, ", : and }
     * into %7B, %22, %3A and %7D. It then returns API_SERVER_HOST + url + the encoded text.
     * Nothing is put between the path and the encoded text, so url must already end with whatever
     * the server expects, such as ?parameters=. An empty string encodes to empty. UTF-8 is a
     * charset every Java platform must support, so the catch is not expected to run.
     */
    public static String setRealURL(String url,String parameters){
        String temp = null;
        try {
            temp = URLEncoder.encode(parameters,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return API_SERVER_HOST+url+temp;
    }

    /**
     * Encodes exactly as setRealURL does but prefixes CART_HOST. The shopcart create, update,
     * delete, sync, list-info and package calls use it, and so do getPromation and
     * getRecommendList.
     */
    public static String setRealURLNoHost(String url,String parameters){
        String temp = null;
        try {
            temp = URLEncoder.encode(parameters,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CART_HOST+url+temp;
    }

    /**
     * Encodes exactly as setRealURL does but prefixes PAY_SERVER_HOST. The do...Pay builders,
     * getCCBPayResult and getUnionPayTn go through it.
     */
    public static String setPayRealURL(String url,String parameters){
        String temp = null;
        try {
            temp = URLEncoder.encode(parameters,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return PAY_SERVER_HOST+url+temp;
    }

    /**
     * Prefixes IMAGE_UPLOAD_HOST. imageNewUpload is the only caller, while uploadImage puts the
     * same path on API_SERVER_HOST.
     */
    public static String setImageUploadRealURL(String url,String parameters){
        String temp = null;
        try {
            temp = URLEncoder.encode(parameters,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return IMAGE_UPLOAD_HOST+url+temp;
    }

    /**
     * Prefixes CMS_HOST, using the same UTF-8 encoding as setRealURL.
     */
    public static String setCmsRealURL(String url,String parameters){
        String temp = null;
        try {
            temp = URLEncoder.encode(parameters,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CMS_HOST+url+temp;
    }

    // 获取商品详情图片集合
    public String getGoodsImgs(String goodsGuid){
        // goodsGuid is encoded inside the JSON, so any characters in it survive in the URL.
        // getGoodsDet, by contrast, appends the guid as given.
        JSONObject json = new JSONObject();
        try {
            json.put("goodsGuid", goodsGuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/goods/imgLoopList?parameters=",
                json.toString());
    }
    // 获取商品分类和对应的商品
    public String getCategoryWithGoods(int orderId,int catId){
        // catId is sent as categoryId.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        JSONUtil.put(json,"categoryId", catId);
        return setRealURL("/client/v1/goods/SearchAndCategoryByCategoryId?parameters=",
                json.toString());
    }
    // 根据Parentid得到分类list
    public String getCategoryByPid(int parentId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"parentId", parentId);
        return setRealURL("/client/v1/goods/GetCategoryListFromPid?parameters=",
                json.toString());
    }
    // 得到商品详情
    public String getGoodsDet(String goodsGuid){
        // Uses CMS_HOST with a plain query parameter instead of encoded JSON. goodsGuid is
        // appended as given, so it must already be valid inside a query string.
        return CMS_HOST+"/api/goods/goods/detail?goodsGuid="+goodsGuid;
    }
    // 得到商品关联
    public String getGoodsRelevant(String goodsGuid){
        JSONObject json = new JSONObject();
        try {
            json.put("goodsGuid", goodsGuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/goods/getGoodsRelevantList?parameters=",
                json.toString());
    }
    //根据商品的guid获取组合列表
    public String getGoodsCombine(String goodsGuid){
        JSONObject json = new JSONObject();
        try {
            json.put("goodsGuid", goodsGuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/goods/getPlanInfo?parameters=",
                json.toString());
    }
    // 根据标签获得商品列表
    public String getGoodsByTag(String tagName){
        // Sends the tag under the key name. getSearchByTagNameResult hits the same path with the
        // key tagname plus paging and order fields.
        JSONObject json = new JSONObject();
        try {
            json.put("name", tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/goods/SearchByTagName?parameters=",
                json.toString());
    }

    // 关注商品
    public String favoriteGoods(){
        return setRealURL("/client/v1/member/favorite/create","");
    }

    // 取消关注商品,参数targetId是商品的guid
    public String delFavorite(String targetId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"targetId", targetId);
        return setRealURL("/client/v1/member/favorite/delete?parameters=",
                json.toString());
    }

    // 是否关注过商品,参数targetId是商品的guid
    public String isFavorite(int type,String targetId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"targetId", targetId);
        JSONUtil.put(json,"type", type);
        return setRealURL("/client/v1/member/favorite/IsFavotite?parameters=",
                json.toString());
    }

    // 获取商品关注列表
    public String favoriteList(int pageSize,int pageIndex){
        // Unlike most list builders here, this one lets the caller choose pageSize.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"pageSize", pageSize);
        JSONUtil.put(json,"pageIndex", pageIndex);
        return setRealURL("/client/v1/member/favorite/list?parameters=",
                json.toString());
    }
    // 添加购物车
    public String addCart(){
        // Goes to CART_HOST through setRealURLNoHost, while getCartData and getCartInfo read the
        // cart from API_SERVER_HOST.
        return setRealURLNoHost("/client/v1/shopcart/create","");
    }

    // 获取购物车
    public String getCartData(){
        return setRealURL("/client/v1/shopcart/list","");
    }

    // 根据version获取购物车
    public String getCartInfo(String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version", version);
        return setRealURL("/client/v1/shopcart/list?parameters=",json.toString());
    }

    // 用于同步本地购物车和服务器购物车
    public String getCartList(String deviceNumber,String deliveryTime){
        // Only deliveryTime is guarded. It is added only when it is not null, so an empty string
        // passes the check and is put as an empty value.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"deviceNumber", deviceNumber);
        if(deliveryTime!=null) {
            JSONUtil.put(json, "deliveryTime", deliveryTime);
        }
        return setRealURLNoHost("/client/v1/shopcart/ListCartInfo?parameters=",
                json.toString());
    }

    // 根据金额获取凑单提示信息
    public String getPromation(double amount){
        // amount is appended through Java's double-to-string conversion, so 100 gives amount=100.0
        // and 12.5 gives amount=12.5. The empty parameters add nothing after it, and the host is
        // CART_HOST.
        return setRealURLNoHost("/client/v1/shopcart/addonitem/message?amount="+amount,"");
    }

    // 获取购物车数目
    public String getCartCount(String deviceNumber){
        // Reads the count from API_SERVER_HOST, although it is keyed by deviceNumber like the
        // CART_HOST sync and list calls.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"deviceNumber", deviceNumber);
        return setRealURL("/client/v1/shopcart/GetCartGoodsCount?parameters=",
                json.toString());
    }

    // 立即购买生成订单
    public String preOrder(){
        // Returns host plus path only, as createOrder below does; no order data is placed in the
        // URL.
        return setRealURL("/client/v1/order/checkout","");
    }

    // 生成真正订单
    public String createOrder(){
        return setRealURL("/client/v1/order/create","");
    }

    // 获取订单详情
    public String getOrderDet(long orderId,String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId", orderId);
        JSONUtil.put(json,"version", version);
        return setRealURL("/client/v1/order/get?parameters=",json.toString());
    }

    // 获取满额活动的单品列表
    public String getCartSingle(double total,double fullAmount,int fullActivityId, int pageSize,int pageIndex){
        // total goes out as totalAmount, fullAmount as needAmount and fullActivityId as id; the
        // caller chooses both pageSize and pageIndex.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"totalAmount", total);
        JSONUtil.put(json,"needAmount", fullAmount);
        JSONUtil.put(json,"id", fullActivityId);
        JSONUtil.put(json,"pageSize", pageSize);
        JSONUtil.put(json,"pageIndex", pageIndex);
        return setRealURL("/client/v1/cart/singleGoodsList?parameters=",json.toString());
    }

    // 更新购物车商品
    public String updateCart(String goodsGuid,int count,boolean ischeck,String cartId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"goodsGuid", goodsGuid);
        JSONUtil.put(json,"count", count);
        // The boolean is sent as the integer 1 or 0 rather than as a JSON boolean.
        JSONUtil.put(json,"ischeck", ischeck?1:0);
        JSONUtil.put(json,"cartId", cartId);
        return setRealURL("/client/v1/shopcart/update",json.toString());
    }

    // 更新购物车商品
    public String updateCart(){
        // This overload takes no arguments and uses CART_HOST, while the four-argument overload
        // above uses API_SERVER_HOST.
        return setRealURLNoHost("/client/v1/shopcart/update","");

    }

    // 批量删除购物车的商品
    public String deleteCartGoods(){
        return setRealURLNoHost("/client/v1/shopcart/goods/delete","");

    }

    // 清空购物车（含优惠赠品)
    public String clearCart(){
        return setRealURLNoHost("/client/v1/shopcart/delete","");

    }

    // 获取优惠列表
    public String promotions(){
        return setRealURL("/client/v1/promotion/promotions","");

    }

    // 获取运费优惠列表
    public String promotionFreight(){
        return setRealURL("/client/v1/promotion/shippingPromotions","");

    }
    //获取最新公告
    public String indexNotice(String version,int pageSize,int pageIndex){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version", version);
        JSONUtil.put(json,"pageSize", pageSize);
        JSONUtil.put(json,"pageIndex", pageIndex);
        JSONUtil.put(json,"source", "A");
        return setRealURL("/client/v1/notice?parameters=",json.toString());
    }

    //获取首页滚动信息
    public String indexInfo(String version){
        // version and the fixed source A are the only fields, the same pair that getMyIndexActs,
        // getAppLayoutAmend and getActsAmend send to their own paths.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version", version);
        JSONUtil.put(json,"source", "A");
        return setRealURL("/client/v1/app/layout?parameters=",json.toString());
    }

    //添加收货地址
    public String postNewRecAdd(){

        // postNewRecAdd and createAddress return the same string, and so do updateRecAdd and
        // updateAddress.
        return setRealURL("/client/v1/member/address/create","");
    }
    //更新收货地址
    public String updateRecAdd(){

        return setRealURL("/client/v1/member/address/update","");
    }

    //获取收货地址列表
    public String getAddressList(){

        return setRealURL("/client/v1/member/address/list","");
    }

    //根据标签获取商品
    public String getSearchByTag(){

        return setRealURL("/client/v1/goods/SearchByTag","");
    }

    //删除收货地址
    public String deleteAddById(int id){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"id", id);
        return setRealURL("/client/v1/member/address/delete?parameters=",json.toString());
    }

    //获取地区列表
    public String getRegionList(){
        return setRealURL("/client/v1/member/address/region/list","");
    }

    //获取首页当日送信息
    public String getLoadHomeSameDayInfo(){
        return setRealURL("/client/v1/sameday/getLoadHomeSameDayInfo","");
    }

    //查询进行中的活动, 根据版本
    public String getMyIndexActs(String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version", version);
        JSONUtil.put(json,"source", "A");
        return setRealURL("/client/v1/acts?parameters=",json.toString());
    }

    //获取当日送地址配送时间列表
    public String getSameDayAdressShippingDateList(long deliveryTimeBegin,long deliveryTimeEnd){
        // The two longs go out as deliveryTimeBegin and deliveryTimeEnd under the sameday path on
        // API_SERVER_HOST.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"deliveryTimeBegin", deliveryTimeBegin);
        JSONUtil.put(json,"deliveryTimeEnd", deliveryTimeEnd);
        return setRealURL("/client/v1/sameday/getSameDayAdressShippingDateList?parameters=",json.toString());
    }
    //获取当日送地址配送时间列表
    public String getSameDayAdressShippingDateList(String deviceId,String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"deviceId", deviceId);
        JSONUtil.put(json,"version", version);
        return setRealURL("/client/v1/sameday/getSameDayAdressShippingDateList?parameters=","");
    }

    //获取符合条件的优惠券列表（我可用的优惠券）
    public String getValidPromotions(){
    return setRealURL("/client/v1/promotion/validPromotions","");
}
    //支付方式列表 ,排序方式：sort Asc desc
    public String getPaytypeList(int pageSize, int pageIndex, String sort, String versionNo, String seType){
        // seType is added only when TextUtils.isEmpty is false, so null and "" both leave it out.
        // The full JSON, versionNo and sort included, is logged at error level through LogUtils
        // before the URL is built.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"pageSize", pageSize);
        JSONUtil.put(json,"pageIndex", pageIndex);
        JSONUtil.put(json,"sort", sort);
        JSONUtil.put(json,"versionNo", versionNo);
        JSONUtil.put(json,"source", "A");
        if (!TextUtils.isEmpty(seType))
            JSONUtil.put(json,"seType", seType);
        LogUtils.e("请求支付方式列表"+json.toString());
        return setRealURL("/client/v1/order/paytype/list?parameters=",json.toString());
    }

    //关键词搜索商品
    public String getSearchByKeywordResult(String keyword,int pageIndex,int orderId){
        // Builds the query by hand on CMS_HOST, with pageSize fixed at 20. For keyword tea, page 1
        // and orderId 0 the result ends in
        // /api/goods/searchbykeyword?orderId=0&pageIndex=1&pageSize=20&keyword=tea. keyword is not
        // encoded, so it must already be valid inside a query string.
        String temp = "?orderId="+orderId;
        temp = temp + "&pageIndex="+pageIndex;
        temp = temp + "&pageSize=20";
        temp = temp + "&keyword="+keyword;
        return CMS_HOST+"/api/goods/searchbykeyword"+temp;
    }

    /**
     * 标签(搜索)
     * @param tagName
     * @param pageIndex
     * @param orderId
     * @return
     */
    public String getSearchByTagNameResult(String tagName,int pageIndex,int orderId){
        // Sends the tag under the lowercase key tagname, with a fixed pageSize of 10.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"tagname",tagName);
        JSONUtil.put(json,"pageSize",10);
        JSONUtil.put(json,"pageIndex",pageIndex);
        JSONUtil.put(json,"orderId",orderId);
        return setRealURL("/client/v1/goods/SearchByTagName?parameters=",
                json.toString());
    }

    // 设为默认地址
    public String setDefaultAddress(){
        return setRealURL("/client/v1/member/address/default/set","");
    }

    //个人消息
    public String getMessageSingle(){
        return setRealURL("/client/v1/member/message/single/get","");
    }

    //支付宝回调
    public static String urlPay(){
        // Static; returns URL_ALIPAY unchanged, with no host or encoding added.
        return URL_ALIPAY;
    }

    //根据消息类型获取消息列表
    public String getMsgByMsgTypeId(int msgType){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"type",msgType);
        return setRealURL("/client/v1/member/message/list?parameters=",
                json.toString());
    }
    //获取返单商品列表
    public String getRestoreGoodsList(int pageIndex){
        JSONObject json = new JSONObject();
        // The sort text contains a space, which URLEncoder turns into +, so the query carries
        // %22createTime+desc%22. pageSize is fixed at 100.
        JSONUtil.put(json,"sort","createTime desc");
        JSONUtil.put(json,"pageSize",100);
        JSONUtil.put(json,"pageIndex",pageIndex);
        return setRealURL("/client/v1/order/restoreGoods/list?parameters=",
                json.toString());
    }

    //返单商品详情获取方法
    public String getRestoreGoodsById(int Id,int changeType){
        // changeType goes out under the key type, next to id.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"id",Id);
        JSONUtil.put(json,"type",changeType);
        return setRealURL("/client/v1/order/restoreGoods/get?parameters=",
                json.toString());
    }

    //问题反馈类型
    public String getFaqTypeList(){
        return setRealURL("/client/v1/member/faq/type/list","");
    }

    //根据类型获取问题列表
    public String getFaqTypeListById(int Id){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"id",Id);
        return setRealURL("/client/v1/member/faq/list?parameters=",
                json.toString());
    }

    // 获取顶部图片
    public String getTopImage(String type,String version){
        // Unlike getAdvertisement, type is a String here and is sent with version and the fixed
        // source A as encoded JSON.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"type",type);
        JSONUtil.put(json,"version",version);
        JSONUtil.put(json,"source", "A");
        return setRealURL("/client/v1/app/topimage?parameters=",json.toString());
    }

    //构造同步当日送信息
    public String updateSameDayInfo(Map<String,Object> data){
        // Each map entry becomes a field of the JSON, so the caller decides the field names;
        // nothing is added or checked here.
        JSONObject json = new JSONObject(data);
        return setRealURL("/client/v1/sameday/updateSameDayInfo?parameters=",json.toString());
    }

    // 返单购买
    public String postRestoreGoods(){
        return setRealURL("/client/v1/order/restoreGoods/create","");
    }
    // 下返单订单
    public String createRestoreOrder(){
        return setRealURL("/client/v1/order/restoreOrders/create","");
    }
    // 更新订单配送时间
    public String postChangeShippingtime(){
        return setRealURL("/client/v1/order/change/shippingtime","");
    }

    // 更新返单购买
    public String updateRestoreGoods(){
        return setRealURL("/client/v1/order/restoreGoods/update","");
    }

    //分享获取推荐信息及分享网页推荐信息
    public String getShareIndex(){
        return setRealURL("/client/v1/member/GetShareIndex","");
    }

    //发票
    public String getInvoice(){
        return setRealURL("/client/v1/member/invoice/remark","");
    }

    //生成分享链接
    public String getShareUrl(int ShareType,int source){
        // source here is an int supplied by the caller, unlike the calls that hard-code A. The key
        // ShareType keeps its capital S.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"ShareType",ShareType);
        JSONUtil.put(json,"source",source);
        return setRealURL("/client/v1/member/GetShareUrl?parameters=",json.toString());
    }

    /**
     *  call后台邀请老用户，实现返券等等操作
     * @return
     */
    public String getRewardShareMember(){
        return setRealURL("/client/v1/member/RewardShareMember","");
    }

    /**
     * 确认是否支付成功
     * @param orderSn 订单号
     * @return
     */
    public String isPayByOrderNoSuccess(String orderSn,int payId,String payName){
        // orderSn, payId and payName all go into one JSON on API_SERVER_HOST, not through the pay
        // host.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderSn",orderSn);
        JSONUtil.put(json,"payId",payId);
        JSONUtil.put(json,"payName",payName);
        return setRealURL("/client/v1/order/pay/WhetherPayByOrderNo?parameters=",json.toString());
    }

    /**
     * 从微信那查询某订单是否支付成功
     * @param orderSn
     * @return
     */
    public String doWXQueryUerOrder(String orderSn){
        // This query goes through setRealURL to API_SERVER_HOST, not through setPayRealURL to
        // PAY_SERVER_HOST as doAliPay and the other pay builders do.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderSn",orderSn);
        return setRealURL("/client/v1/order/pay/WXQueryUerOrder?parameters=",json.toString());
    }

    /**
     * Keys the lookup on the order-number string orderSn, not on the numeric orderId that
     * getOrderDet uses.
     */
    public String getOrderLogisticsStatusList(String orderSn){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderSn",orderSn);
        return setRealURL("/client/v1/order/shipping/getOrderLogisticsStatusList?parameters=",json.toString());
    }
    /**
     * 获取APP版本
     * @return
     */
    public String getVersion(){
        return setRealURL("/client/v1/version/getVersion","");
    }

    /**
     * 将错误信息发送到服务端
     * @return
     */
    public String postErrorMsg(){
        return setRealURL("/client/v1/apperrorlog/create","");
    }

    /**
     * @param json 分享Json
     * @return
     */
    public String getGroupShareUrl(JSONObject json){
        // The caller builds the whole JSON. A null json throws NullPointerException at toString,
        // because nothing here checks it.
        return setRealURL("/client/v1/member/GroupShare?parameters=",json.toString());
    }

    // 获取时间列表
    public String getMShippingDateList(){
        return setRealURL("/client/v1/sameday/getMShippingDateList","");
    }

    // 当日送更新收货地址时间
    public String getUpdateShippingDate(String shippingDate,String shippingTime){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"shippingDate",shippingDate);
        JSONUtil.put(json,"shippingTime",shippingTime);
        return setRealURL("/client/v1/sameday/updateShippingDate?parameters=",json.toString());
    }

    // 商品记录点击日志
    public String createClickgoodslog(){
       return setRealURL("/client/v1/goods/clickgoodslog/create","");
    }

    /**
     * Returns only host and path; no data is placed in the URL.
     */
    public String deliverPromoCode(){
        return setRealURL("/client/v1/order/deliverpromocode/get","");
    }

    /**
     * 查询优惠券列表，根据标签查询优惠券列表
     * @param pageIndex
     * @param tagType
     * @return
     */
    public String getCouponNewList(int pageIndex,int tagType){
        // pageSize is fixed at 99 here, against 10 in GetCouponList; tagType selects which list
        // comes back.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"pageSize",99);
        JSONUtil.put(json,"pageIndex",pageIndex);
        JSONUtil.put(json,"tagType",tagType);
        return setRealURL("/client/v1/member/voucher/list/tagType?parameters=",json.toString());
    }
    // 根据token获得用户ID
    public String getMemberIdByToken(String version){
        // The path built is /client/v1/member/group/getGroupUrl, carrying version and a fixed
        // source of A.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version",version);
        JSONUtil.put(json,"source","A");
        return setRealURL("/client/v1/member/group/getGroupUrl?parameters=",json.toString());
    }
    // 订单再次购买
    public String doBuyAgain(long orderId,String version){
        // The path sits under /client/v1/cart, not /shopcart, and the host is API_SERVER_HOST, not
        // CART_HOST.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        JSONUtil.put(json,"version",version);
        return setRealURL("/client/v1/cart/againBuy?parameters=",json.toString());
    }

    // 订单是否被支付了
    public String orderIsPayed(long orderId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        return setRealURL("/client/v1/order/status?parameters=",json.toString());
    }

    /**
     * 发送保阁短信
     * @return
     */
    public String sendSmsBaogang(){
        // sendSmsBaogang and expendIntegration share the pay/baogang path prefix but go to
        // API_SERVER_HOST, unlike the do...Pay builders.
        return setRealURL("/client/v1/pay/baogang/getPayUserIntegralVerificationCode","");

    }

    public String expendIntegration(){
        return setRealURL("/client/v1/pay/baogang/checkIntegralConsumption","");
    }

    // 招行支付参数
    public String doCMBPay(long orderId,double mount){
        // mount is sent under the key amount. The path keeps its slash before ?parameters= exactly
        // as written.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        JSONUtil.put(json,"amount",mount);
        return setPayRealURL("/client/v1/pay/CMBPay/?parameters=",json.toString());
    }

    // 招商一网通支付参数
    public String doCMBCPay(){
        // The path ends in ?parameters= but the empty string encodes to nothing, so the URL ends
        // at the equals sign.
        return setPayRealURL("/client/v1/pay/CMBCPay/?parameters=","");
    }

    // 建行支付
    public String getCCBPayResult(long orderId, String versionNo){
        // orderId and versionNo go to PAY_SERVER_HOST; the same pair appears in getRechargeOL only
        // as versionNo.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        JSONUtil.put(json,"versionNo",versionNo);
        return setPayRealURL("/client/v1/pay/CCBPay?parameters=",json.toString());
    }

    // 获取银联支付的流水TN
    public String getUnionPayTn(){
        return setPayRealURL("/client/v1/Pay/UnionPay","");
    }

    // 获取配送地区
    public String getDistributionRegion(){
        return setRealURL("/client/v1/order/shippingRegion/get","");
    }

    // 给朋友分享当日送
    public String getGiftShareUrl(){
        return setRealURL("/client/v1/member/GetGiftShareUrl","");
    }

    // 获取套餐列表
    public String getPackageList(){
        return setRealURL("/client/v1/goods/package/list","");
    }

    // 获取一个独立的套餐
    public String getPackage(int packageId){
        JSONObject json = new JSONObject();
        // packageId goes out under the key pId.
        JSONUtil.put(json,"pId",packageId);
        return setRealURL("/client/v1/goods/package/get?parameters=",json.toString());
    }

    // 创建一个套餐
    public String postPackageSave(){
        return setRealURL("/client/v1/goods/package/save","");
    }

    // 创建一个套餐 数量等于个数
    public String postPackageCreate(){
        // Creates on CART_HOST, while postPackageSave above goes to API_SERVER_HOST.
        return setRealURLNoHost("/client/v1/shopcart/package/create","");
    }

   // 获取首页布局
    public String getAppLayoutAmend(String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version",version);
        JSONUtil.put(json,"source", "A");
        return setRealURL("/client/v1/app/layoutamend?parameters=",json.toString());
    }
    // 查询进行中的活动正常尺寸
    public String getActsAmend(String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"version",version);
        JSONUtil.put(json,"source", "A");
        return setRealURL("/client/v1/actsamend?parameters=",json.toString());
    }

    //查看配置广告
    public String getAd(String type){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"tpye",type);
        return setRealURL("/client/v1/app/adviertisement?parameters=",json.toString());
    }
    //获取分类及推荐商品
    public String getCategoryRecommendList(){
        return setRealURL("/client/v1/goods/GetCategoryRecommendList","");
    }

    // 获取时间列表 当日送
    public String getShippingDate(String deviceId,String version){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"deviceId",deviceId);
        return setRealURLNoHost("/client/v1/shopcart/GetShippingDateList?parameters=",json.toString());
    }

    // 更新收货地址时间 当日送
    public String updateShippingTime(){
        return setRealURLNoHost("/client/v1/shopcart/UpdateShippingDate?parameters=","");
    }
    // 获取商品推荐列表
    public String getRecommendList(int pageSize,int pageIndex,String type){
        // The path is a goods path but goes to CART_HOST through setRealURLNoHost; type is a
        // String.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"pageSize",pageSize);
        JSONUtil.put(json,"pageIndex",pageIndex);
        JSONUtil.put(json,"type",type);
        return setRealURLNoHost("/client/v1/goods/GoodsRecommendList?parameters=",json.toString());
    }

    // 预售订单立即购买
    public String postPresaleCheckout(){
        return setRealURL("/client/v1/presale/order/checkout","");
    }

    // 农业银行支付
    public String doABCPay(long orderId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        // paymentLinkType is fixed at 2, the same value doBocomPay sends.
        JSONUtil.put(json,"paymentLinkType",2);
        return setPayRealURL("/client/v1/pay/ABCPay?parameters=",json.toString());
    }

    // 翼支付
    public String doBestPay(long orderId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        // Only orderId is sent; unlike doABCPay and doBocomPay there is no paymentLinkType.
        return setPayRealURL("/client/v1/pay/BestPayCreareOrder?parameters=",json.toString());
    }

    /**
     * 交通银行支付
     * @param orderId
     * @return
     */
    public String doBocomPay(long orderId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        JSONUtil.put(json,"paymentLinkType",2);
        return setPayRealURL("/client/v1/pay/bocompay?parameters=",json.toString());
    }

    public String getAfterSaleGuide(){
        return setRealURL("/client/v1/order/restoreGoods/afterSaleGuide","");
    }

    public String setNewDefaultAddress(){
        return setRealURL("/client/v1/member/address/isDefaults/set","");
    }

    public String getShippingareasList(){
        return setRealURL("/client/v1/member/shippingareas/list","");
    }

    public String createAddress(){
        return setRealURL("/client/v1/member/address/create","");
    }
    /**
     * id is a String here, while deleteAddById takes an int; either way it goes into the JSON
     * under the key id.
     */
    public String getAddressById(String id){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"id",id);
        return setRealURL("/client/v1/member/address/get?parameters=",json.toString());
    }

    public String updateAddress(){
        return setRealURL("/client/v1/member/address/update","");
    }

    // 支付宝支付
    public String doAliPay(long orderId){
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"orderId",orderId);
        return setPayRealURL("/client/v1/pay/alipay?parameters=",json.toString());
    }

    //触屏版页面 param : deviceIdentificationCode  mac operation
    public String refreshIndex(String deviceIdentificationCode,String mac,int operation){
        // Builds the query by hand, with os fixed to android and nothing encoded. For operation 1
        // the URL ends in &os=android&operation=1, after deviceIdentificationCode and mac exactly
        // as given.
        String url = API_SERVER_HOST+"/client/v1/member/fresh"+"?deviceIdentificationCode="+deviceIdentificationCode
                +"&mac="+mac
                +"&os=android"
                +"&operation="+operation;
        return url;
    }

    /**
     * Uses the same path as uploadImage but on IMAGE_UPLOAD_HOST, reached through
     * setImageUploadRealURL.
     */
    public String imageNewUpload(){
        return setImageUploadRealURL("/client/v1/image/upload","");
    }
    //处理设备激活
    public String signDevice(){
        return setRealURL("/client/v1/member/appactivation","");
    }
    //查询历史发票
    public String getInvoiceHistory(){
        return API_SERVER_HOST+"/client/v1/invoicetitle/getinvoicetitlebyuser";
    }

    /**
     * mobileModel is sent under the name deviceVersion, and all four values go in unencoded. For
     * version 1 and source A the query starts ?version=1&source=A.
     */
    public String getRechargeList(String version,String source,String systemVersion,String mobileModel) {
        String url = CMS_HOST+"/api/recharge"+
                "/list?version="+version+"&source="+source+"&systemVersion="+systemVersion+"&deviceVersion="+mobileModel;
        return url;
    }

    /**
     * 获取充值说明
     * @return
     */
    public String getRechargeGuideline() {
        String url = CMS_HOST+"/api/recharge/guideline";
        return url;
    }
    //查看配置广告
    public String getAdvertisement(int tpye){
        // Takes an int type as a plain query value on CMS_HOST, while getAd takes a String and
        // sends encoded JSON to API_SERVER_HOST.
        return CMS_HOST+"/api/advertisement/position/list"+"?type="+tpye;
    }

    /**
     * 获取本人的账户信息
     * @return
     */
    public String  getMemberAccount(){
        String url = CMS_HOST+"/api/member/account/get";
        return url;
    }

    /**
     * cms 进行中的活动
     * @param version
     * @param source
     * @return
     */
    public String  getHomePage(String version,String source ){
        // getMyIndexActs sends version, with source fixed to A, as encoded JSON. Here source comes
        // from the caller, and both values are raw query parameters on CMS_HOST.
        String url = CMS_HOST+"/api/app/acts"+"?version="+version+"&source="+source;
        return url;
    }

    /**
     * 获取首页的广告
     * @return
     */
    public String  getHomeAd(int homePageType ){
        // homePageType is an int appended as a plain query value on CMS_HOST.
        String url = CMS_HOST+"/api/app/homepagepop"+"?homePageType="+homePageType;
        return url;
    }

    /**
     * The only method here that uses BASE_SERVER_HOST; its path starts with /api, like the CMS
     * calls.
     */
    public String getSpdbPayUrl(){
        return  BASE_SERVER_HOST + "/api/pay/GetPayUrl";
    }

    /**
     * 校验短信验证码
     */
    public String getCheckInfo(String phone, String ImgVeriCode){
        // ImgVeriCode is sent as imgCode and phone as mobilePhone, with type fixed to A.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"mobilePhone",phone);
        JSONUtil.put(json,"imgCode",ImgVeriCode);
        JSONUtil.put(json,"type","A");
        return setRealURL("/client/v1/member/verificationcode/check?parameters=",json.toString());

    }

    /**
     * 注册页面校验验证码
     */
    public String getCheckInfoForRegister(){
        return setRealURL("/client/v1/member/checkverificationcode","");

    }

    /**
     * Takes orderId and categoryId as Strings and uses CMS_HOST. getCategoryWithGoods sends the
     * same two fields as encoded JSON to API_SERVER_HOST.
     */
    public String getSubCategory(String orderId,String categoryId){
        // Both values are appended unencoded.
        return CMS_HOST+"/api/goods/getcategoryandgoods"+"?orderId="+orderId+"&categoryId="+categoryId;
    }

    public String getVeriImgUrl(String verCode, String phone) {
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"imgCode",verCode);
        JSONUtil.put(json,"mobilePhone",phone);
        return setRealURL("/client/v1/member/verificationcode/getImgUrl",json.toString());
    }

    /**
     * Same path as getVeriImgUrl, but imgCode and mobilePhone are plain query parameters, in that
     * order.
     */
    public String getImgById(String verCode,String phone){
        return  API_SERVER_HOST + "/client/v1/member/verificationcode/getImgUrl?imgCode="+verCode+"&mobilePhone="+phone;
    }

    //登录新增验证码登录方式
    public String quickLogin(){
        // quickLogin, register and passwordLogin return only host and path; none of them puts
        // credentials into the URL.
        return setRealURL("/client/v1/member/newquicklogin","");
    }
    //注册
    public String register(){
        return setRealURL("/client/v1/member/newregester","");
    }

    //密码登录
    public String passwordLogin(){
        return setRealURL("/client/v1/member/login","");
    }

    /**
     * 登录页面发送验证码
     */
    public String sendVerificationCode(String phone,boolean isRefresh){

        // isRefresh is passed to JSONUtil.put as a boolean, unlike updateCart, which turns its
        // flag into 1 or 0.
        JSONObject json = new JSONObject();
        JSONUtil.put(json,"mobilePhone",phone);
        JSONUtil.put(json,"isRefresh",isRefresh);
        JSONUtil.put(json,"type","A");
        return setRealURL("/client/v1/member/verificationcode/send?parameters=",json.toString());

    }

    /**
     * 注册页面发送验证码
     */
    public String sendVerificationCodeForRegister(){

        return setRealURL("/client/v1/member/sendverificationcode","");

    }


    //获取爆款推荐数据
    public String getcampaigninfo(){

        return setRealURL("/client/v1/member/getcampaigninfo","");

    }

    //获取地址列表以及区域规定
    public String getAreaInfo(){
        return setRealURL("/client/v1/order/getarea","");
    }
    //推荐邮箱
    public String getTaxEmails(){
        return setRealURL("/client/v1/member/info/invoicemail","");
    }
    //获取发票模块备注
    public String getInvoiceRemark(String versionNo){
        JSONObject json = new JSONObject();
        try {
            // versionNo is sent as appVersion; getInvoice hits the same path with no parameters.
            json.put("appVersion", versionNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/member/invoice/remark?parameters=",
                json.toString());
    }
    //保存用户发票
    public String saveInvoice(){
        return setRealURL("/client/v1/invoicetitle/create","");
    }
    //打开订单发票
    public String openOrderInvoice(){
        return setRealURL("/client/v1/order/openorderinvoice","");
    }
    //获取订单开票详情
    public String getOrderInvoiceDetail(long  orderId){
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setRealURL("/client/v1/order/orderinvoice/get?parameters=",
                json.toString());
    }
    //更改订单发票邮箱
    public String changeOrderInvoiceEmail(){
        return setRealURL("/client/v1/order/change/orderinvoiceemail","");
    }
    //重发订单发票邮箱
    public String resendOrderInvoiceEmail(){
        return setRealURL("/client/v1/order/sendorderinvoice","");
    }

    //查看用户赠品列表
    public String  getRedemptionList(String amount){
        // The JSON is built by string concatenation and amount goes in unquoted, so amount must be a
        // numeric literal for the text to be valid JSON. For example, "25.5" gives
        // {"amount":25.5}.
        return setRealURL("/client/v1/redemption/list?parameters=","{\"amount\":"+amount+"}");
    }
    //领取赠品
    public String addRedemption(){
        // The redemption add, create and remove builders carry no data in the URL, only host and
        // path.
        return setRealURL("/client/v1/redemption/add","");

    }
    //创建赠品
    public String createRedemption(){
        return setRealURL("/client/v1/redemption/create","");

    }
    // 赠品删除
    public String removeRedemption(){
        return setRealURL("/client/v1/redemption/remove","");

    }
    //打点统计
    public String clickstatistics(){
        return setRealURL("/client/v1/member/clickstatistics","");

    }

    /**
     * 调 getCCBOrderNo 之后能得到 requestId 。
     * 再次拿burl
     * @param memberId
     * @param requestId
     * @return
     */
    public String getCcbUrl(String memberId,String requestId){
        // memberId and requestId are written into the url argument unencoded, and the empty
        // parameters add nothing. For memberId 7 and requestId r1 the result is
        // API_SERVER_HOST/client/v1/doencrypt?memberid=7&requestid=r1.
        return setRealURL("/client/v1/doencrypt?memberid="+memberId+"&requestid="+requestId,"");
    }



    //授权变更1
    public String sendCode(){
        // This builder, verifyCode and choiceLogoutReason join API_SERVER_HOST and a path
        // directly, matching setRealURL with an empty parameter string.
        return API_SERVER_HOST+"/client/v1/member/sendSMSCode";
    }

    //授权变更2
    public String verifyCode(){
        return API_SERVER_HOST+"/client/v1/member/checkUser";
    }

    // 选择注销原因
    public String choiceLogoutReason(){
        return API_SERVER_HOST+"/client/v1/member/writtenOff";
    }
}
