/*
 * Static helpers that build explicit Intents for the app's screens, attach the arguments each
 * target reads as extras or a Bundle, and start them from the given Context or Activity. Helpers
 * taking an Activity use startActivityForResult with fixed request codes (1, 2 or 3), so the
 * caller's onActivityResult must match on those codes; the others start screens without expecting
 * a result. Extra keys are plain string literals that the target screen must read with identical
 * spelling. Only showSearchResult does more than navigate: it writes the query into the search
 * history before opening results.
 */
package com.velnerel.wochu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnerel.wochu.model.GoodsOrderForAfterSales;
import com.velnerel.wochu.ui.AddressChoose;
import com.velnerel.wochu.ui.AddressMgr;
import com.velnerel.wochu.ui.DateChoose;
import com.velnerel.wochu.ui.EditAddress;
import com.velnerel.wochu.ui.GoodsDetail;
import com.velnerel.wochu.ui.LogResetPwd;
import com.velnerel.wochu.ui.Main;
import com.velnerel.wochu.ui.MyLogin;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;
import com.velnerel.wochu.ui.activity.cart.view.PayAct;
import com.velnerel.wochu.ui.PayMentsChoose;
import com.velnerel.wochu.ui.PayMentsCouponChoose;
import com.velnerel.wochu.ui.PresellOrderConfirm;
import com.velnerel.wochu.ui.RegCheckCode;
import com.velnerel.wochu.ui.RegCreate;
import com.velnerel.wochu.ui.SearchResultActivity;
import com.velnerel.wochu.ui.ShippingArea;
import com.velnerel.wochu.ui.ShippingPoint;
import com.velnerel.wochu.ui.ShippingWay;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.ui.activity.aftershop.AftShopRefundAct;
import com.pellevo.wochu.bean.GoodsDetailModel;
import com.pellevo.wochu.bean.ItemCart;
import com.pellevo.wochu.bean.OrderModel;
import com.pellevo.wochu.bean.PayMent;
import com.pellevo.wochu.bean.ShipMode;
import com.pellevo.wochu.db.SearchRecordDao;
import com.pellevo.wochu.net.RestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * UI跳转接口
 *
 */

public class UIHelper {

    /** 检验验证码页面 */
    public static void showRegCheckCode(Context mContext, String uuid,
                                        String phone, String code,
                                        String codeSMS, int state) {
        // The int state is stored under the key "type", not "state", so the receiving screen reads
        // it by that name.
        Intent i = new Intent(mContext, RegCheckCode.class);
        i.putExtra("uuid", uuid);
        i.putExtra("phone", phone); // 手机号
        i.putExtra("code", code);
        i.putExtra("codeSMS", codeSMS);
        i.putExtra("type", state);
        mContext.startActivity(i);
    }

    /**创建密码*/
    public static void showRegCreate(Context mContext, String phone) {
        Intent createPwsIntent = new Intent(mContext, RegCreate.class);
        createPwsIntent.putExtra("phone", phone);
        mContext.startActivity(createPwsIntent);
    }

    /** 忘记密码 */
    public static void showResetPwd(Context mContext, String phone) {
        Intent intent = new Intent(mContext, LogResetPwd.class);
        intent.putExtra("phone", phone);
        mContext.startActivity(intent);
    }

    /**订单确认页面*/
    public static void showOrderConfirm(Context context ,List<ItemCart> itemCarts){
        // The cast picks the putExtra(String, Serializable) overload; it succeeds only when the
        // list's runtime class implements Serializable, such as ArrayList, and throws
        // ClassCastException otherwise.
        Intent intent = new Intent(context, OrderConfirm.class);
        intent.putExtra("listCart", (Serializable) itemCarts);
        context.startActivity(intent);
    }
    /** 地址管理页面 */
    public static void showAddrMgr(Activity activty) {

        Intent intent = new Intent(activty, AddressMgr.class);
        activty.startActivity(intent);
    }

    /** 选择收货地址 */
    public static void showAddrChoose(Activity activty, int received_addressId) {
        Intent intent = new Intent(activty, AddressChoose.class);
        intent.putExtra("addressId", received_addressId);
        // Request code 2 identifies this address-choice result in the calling activity's
        // onActivityResult; the current address id travels under the key "addressId".
        activty.startActivityForResult(intent, 2);
    }

    /** 地址编辑页面(修改地址) */
    public static void showAddressEdit(Context context, int addressId,
                                       int districtId, String provinceName, String cityName, String districtName) {
        // Takes a plain Context and uses startActivity, so no result comes back to the caller from
        // the edit screen.
        Intent addrEdit = new Intent(context, EditAddress.class);
        addrEdit.putExtra("addressId", addressId); // 地址id
        addrEdit.putExtra("districtId", districtId); // 市地区id
        addrEdit.putExtra("provinceName", provinceName); // 省
        addrEdit.putExtra("cityName", cityName); // 市
        addrEdit.putExtra("districtName", districtName);// 地区
        context.startActivity(addrEdit);

    }

    /** 选择日期 */
    public static void showDateChoose(Activity activity, ArrayList<String> date) {
        Intent intent = new Intent(activity, DateChoose.class);
        // Request code 1 is the same code showPayMents uses.
        intent.putStringArrayListExtra("listTime", date);
        activity.startActivityForResult(intent, 1);
    }

    /**登录界面*/
    public static void showLogin(Context context){
        Intent intent = new Intent(context, MyLogin.class);
        context.startActivity(intent);
    }

    /**商品详情界面*/
    public static void showGoodsDetail(Context context ,String goodsId){
        Intent intent = new Intent(context, GoodsDetail.class);
        intent.putExtra("goodsId",goodsId);
        context.startActivity(intent);
    }

    /**订单支付页面*/
    public static void showOrderPay(Context context,int orderId,String remark){
        Intent intent = new Intent(context, PayAct.class);
        // The int id is widened to long under "ORDER_ID", so the receiver must read it as a long;
        // for example 42 arrives as 42L.
        intent.putExtra("ORDER_ID", (long) orderId);
        // The remark is attached only when it is not exactly "": an empty remark leaves "info"
        // absent, while a null remark is not equal to "" and is put as a null value, and " " is
        // put as is.
        if(!"".equals(remark)){
            intent.putExtra("info",remark);
        }
        context.startActivity(intent);
    }

    /**订单售后页面*/
    public static void showAfterSales(Context context ,GoodsOrderForAfterSales goodsOrders,OrderModel ordermodel){
        Intent intent = new Intent(context, AftShopRefundAct.class);
        Bundle bundle=new Bundle();
        // The image URL is formed by prefixing RestClient.getUrlImg() to the record's relative
        // thumbnail path, e.g. base + "a.jpg".
        bundle.putSerializable(AftShopRefundAct.INTENT_AFTSHOPREFUNDACT, OrderGoods.of(goodsOrders.getRec_id(),
                goodsOrders.getGoods_name(), RestClient.getUrlImg() + goodsOrders.getGoods_thumb(),
                goodsOrders.getGoods_number(), goodsOrders.getGoods_price()));
        // ordermodel must be non-null because getOrderSN is called on it directly.
        bundle.putString(AftShopRefundAct.INTENT_ORDER_SN, ordermodel.getOrderSN());
        // NEW_TASK lets this start from a non-Activity Context; setFlags replaces all flags, which
        // loses nothing here as none were set before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**预售下单确认页面*/
    public static void showPreselloreder(Context context,double ShippingFee, int GoodsId,
                                         List<GoodsDetailModel> list, int MinDate,
                                         int MaxDate,String CurrentDate,String TimeAreas){
        Intent intent = new Intent(context, PresellOrderConfirm.class);
        // The fee goes as a double and the date bounds as ints, while CurrentDate and TimeAreas
        // pass as strings, each under its own parameter name as key.
        intent.putExtra("ShippingFee",ShippingFee);
        intent.putExtra("GoodsId", GoodsId);
        intent.putExtra("list",(Serializable) list);

        intent.putExtra("MinDate",MinDate);
        intent.putExtra("MaxDate",MaxDate);
        intent.putExtra("CurrentDate",CurrentDate);
        intent.putExtra("TimeAreas",TimeAreas);
        context.startActivity(intent);
    }

    /** 搜索首页返回搜索结果页 */
    public static void showSearchResult(Context context, String searchString) {
        // Null, "" and whitespace-only input such as "  " return without saving or navigating; the
        // trim check catches the blank strings that isEmpty lets through.
        if (TextUtils.isEmpty(searchString) || "".equals(searchString.trim())) {
            return;
        } else {
            // The query is recorded with the current epoch milliseconds as its timestamp before
            // the results screen opens.
            SearchRecordDao searchDao = new SearchRecordDao(context);
            searchDao.saveSearchRecord(searchString,
                    System.currentTimeMillis());
            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("Search_Content", searchString);
            context.startActivity(intent);
        }
    }

    /** 选择支付方式页面 */
    public static void showPayMents(Activity activity, List<PayMent> list) {
        Intent intent = new Intent(activity, PayMentsChoose.class);
        intent.putExtra("PayMentList", (Serializable) list);
        // Request code 1, the same code showDateChoose uses.
        activity.startActivityForResult(intent, 1);
    }

    /** 选择优惠券页面 */
    public static void showCoupon(Activity activity,int orderId) {
        Intent intent = new Intent(activity, PayMentsCouponChoose.class);
        intent.putExtra("orderId",orderId);
        // Request code 3, the same code showShippWay uses.
        activity.startActivityForResult(intent, 3);
    }


    /** 主页 */
    public static void showMain(Context context, int msgType) {
        Intent intent = new Intent(context, Main.class);
        // msgType is passed under the key "type".
        intent.putExtra("type", msgType);
        context.startActivity(intent);
    }

    /**配送方式列表页面*/
    public static void showShippWay(Activity context,int addressId,int shippingId,int areaId,int pointId,String cart_id){
        // cart_id is stored under the differently spelled key "cartId".
        Intent intent = new Intent(context, ShippingWay.class);
        intent.putExtra("addressId", addressId);
        intent.putExtra("shippingId", shippingId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("pointId", pointId);
        intent.putExtra("cartId", cart_id);
        // Request code 3 identifies the shipping-way result in the calling activity.
        context.startActivityForResult(intent, 3);
    }

    /**区域列表页面*/
    public static void showShipArea(Context context,int areaId,List<ShipMode.EcsShippingAreas> ecsShippingAreas,int pointId){
        // Unlike showShippWay, this takes a Context and expects no result.
        Intent intent = new Intent(context, ShippingArea.class);
        intent.putExtra("EcsShippingAreas", (Serializable) ecsShippingAreas);
        intent.putExtra("areaId",areaId);
        intent.putExtra("pointId",pointId);
        context.startActivity(intent);
    }

    /**自提点列表页面*/
    public static void showShipPoint(Context context,int pointId,List<ShipMode.EcsShippingPoints> ecsShippingPoints){
        Intent intent = new Intent(context, ShippingPoint.class);
        intent.putExtra("EcsShippingPoints", (Serializable) ecsShippingPoints);
        intent.putExtra("pointId",pointId );
        context.startActivity(intent);
    }
}
