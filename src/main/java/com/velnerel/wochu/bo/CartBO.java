package com.velnerel.wochu.bo;

import android.content.Context;
import android.text.TextUtils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.cart.OneCartInfo;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.utils.JSONUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.cart.CartUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The cart operations shared by the goods, activity and cart screens. The cart belongs to the
 * device (its id is sent as deviceNumber), so no login is needed; after a login the device cart
 * is merged into the member's cart by CartModel.syncCart.
 * <p>
 * Adding goods is handled here completely: the request, the loading dialog, the messages and the
 * "getCartCnt" event that refreshes the cart badges. Update, delete and clear only send the
 * request and hand the raw reply to the caller, which redraws its cart from it.
 */
public class CartBO {

    /**
     * Error codes of the add call that only carry a message for the user. Any other error code
     * is about the delivery time and is shown by CartUtils.showAddTimeDialog.
     */
    private static final String[] MESSAGE_ONLY_CODES = {"001", "002", "003"};

    private static final MediaType JSON_TYPE = MediaType.parse("text/json");

    private static volatile CartBO instance;

    private CartBO() {
    }

    public static CartBO getInstance() {
        if (instance == null) {
            synchronized (CartBO.class) {
                if (instance == null) {
                    instance = new CartBO();
                }
            }
        }
        return instance;
    }

    /**
     * Told when goods were really added (the server returned a cart entry with an id above 0).
     */
    public interface AddCartSuccess {
        void onAddSuccess();
    }

    /**
     * Adds count units of one goods to the cart.
     */
    public void addCart(BaseActivity activity, String goodsGuid, int count) {
        addCart(activity, goodsGuid, count, null);
    }

    /**
     * Adds count units of one goods to the cart and tells callback when it worked. A null or
     * empty guid, or a count below 1, sends nothing.
     */
    public void addCart(BaseActivity activity, String goodsGuid, int count, AddCartSuccess callback) {
        if (TextUtils.isEmpty(goodsGuid) || count < 1) {
            return;
        }
        JSONArray goods = new JSONArray();
        JSONObject item = new JSONObject();
        JSONUtil.put(item, "goodsGuid", goodsGuid);
        JSONUtil.put(item, "count", count);
        goods.put(item);
        postAddCart(activity, goods, callback);
    }

    /**
     * Adds several goods at once. goods holds one object per goods, each with "goodsGuid" and
     * "count"; an empty array sends nothing.
     */
    public void addCart(BaseActivity activity, JSONArray goods) {
        postAddCart(activity, goods, null);
    }

    /**
     * Sends the changed cart lines (a JSON array of {goodsGuid, count, ischeck, cartId, ...} as
     * built by the cart screen) to shopcart/update.
     */
    public void updateCart(Context context, String postParam, OkHttpClientManager.ResultCallback<String> callback) {
        OkHttpClientManager.postAsyn(new ApiClients().updateCart(), postParam, JSON_TYPE, callback);
    }

    /**
     * Removes the cart lines with the given ids: the body is {"ids": [...]}.
     */
    public void deleteCartGoods(Context context, List<Long> itemIds, OkHttpClientManager.ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        JSONUtil.put(body, "ids", new JSONArray(itemIds));
        OkHttpClientManager.postAsyn(new ApiClients().deleteCartGoods(), body.toString(), JSON_TYPE, callback);
    }

    /**
     * Empties the cart, gifts included. postParam names the cart, e.g. {"deviceNumber": ...}.
     */
    public void clearCart(Context context, String postParam, OkHttpClientManager.ResultCallback<String> callback) {
        OkHttpClientManager.postAsyn(new ApiClients().clearCart(), postParam, JSON_TYPE, callback);
    }

    private void postAddCart(final BaseActivity activity, JSONArray goods, final AddCartSuccess callback) {
        if (activity == null || goods == null || goods.length() == 0) {
            return;
        }
        // baseHasNet tells the user when there is no network.
        if (!activity.baseHasNet()) {
            return;
        }
        // Every line names the device whose cart it goes to.
        String deviceNumber = Utils.getDeviceId(activity);
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.optJSONObject(i);
            if (item != null && !item.has("deviceNumber")) {
                JSONUtil.put(item, "deviceNumber", deviceNumber);
            }
        }
        OkHttpClientManager.postAsyn(new ApiClients().addCart(), goods.toString(), JSON_TYPE,
                new OkHttpClientManager.ResultCallback<BaseBean<OneCartInfo>>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        activity.showLoadingDialog("");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        if (!activity.isFinishing()) {
                            activity.ToastCheese("加入购物车失败，请重试");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        activity.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<OneCartInfo> response) {
                        if (response == null || activity.isFinishing()) {
                            return;
                        }
                        if (response.isHasError()) {
                            String code = response.getErrorCode();
                            if (isMessageOnly(code)) {
                                activity.ToastCheese(response.getErrorMessage());
                                return;
                            }
                            // A delivery time problem: the dialog explains it, and goods the
                            // server still added are reported below.
                            CartUtils.showAddTimeDialog(activity, code, response.getErrorMessage());
                        }
                        if (response.getData() != null && response.getData().getId() > 0) {
                            activity.ToastCheese(activity.getString(R.string.str_one_key_add_success));
                            EventBus.getDefault().post(1, "getCartCnt");
                            if (callback != null) {
                                callback.onAddSuccess();
                            }
                        }
                    }
                });
    }

    private static boolean isMessageOnly(String code) {
        for (String c : MESSAGE_ONLY_CODES) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
