package com.velnerel.wochu.constant;

import com.velnerel.wochu.beans.EvaluateItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request bodies shared by several screens.
 */
public class Constants {

    /** Base address of an uploaded OSS image: add the object key to get the image's URL. */
    public static final String OSS_IMG_UPLOAD_SUCCESS_BASE_URL = "http://img-bucket.oss.example/";

    /**
     * Builds the "Comments" object for /client/v1/comment/create: the order, its five ratings
     * (1 to 5 stars), whether the goods were checked on receipt, and one entry per goods with its
     * text, star rating and uploaded picture URLs. The goods keep the order of their keys.
     *
     * @param checkGoods 1 when the goods were checked on receipt, 0 when not
     * @param items      position -> the goods' evaluation
     * @return the object, or null when there are no goods or it cannot be built
     */
    public static JSONObject evaluateParams(long orderId, String orderSn, int packageSatisfyLevel,
                                            int serviceSatisfyLevel, int logisticsSatisfyLevel,
                                            int deliverySatisfyLevel, int appSatisfyLevel, int checkGoods,
                                            Map<Integer, EvaluateItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("orderId", orderId);
            params.put("orderSn", orderSn);
            params.put("packageSatisfyLevel", packageSatisfyLevel);
            params.put("serviceSatisfyLevel", serviceSatisfyLevel);
            params.put("logisticsSatisfyLevel", logisticsSatisfyLevel);
            params.put("deliverySatisfyLevel", deliverySatisfyLevel);
            params.put("appSatisfyLevel", appSatisfyLevel);
            params.put("isCheckGoods", checkGoods);

            JSONArray goods = new JSONArray();
            for (EvaluateItem item : new TreeMap<>(items).values()) {
                if (item == null) {
                    continue;
                }
                JSONObject g = new JSONObject();
                g.put("goodsSn", item.getGoodsSn());
                g.put("goodsComment", item.getIntro() == null ? "" : item.getIntro());
                g.put("goodsSatisfyLevel", item.getStar());
                JSONArray pics = new JSONArray();
                List<String> urls = item.getImgNetUrl();
                if (urls != null) {
                    for (String url : urls) {
                        if (url != null && url.length() > 0) {
                            pics.put(url);
                        }
                    }
                }
                g.put("goodsCommentPics", pics);
                goods.put(g);
            }
            if (goods.length() == 0) {
                return null;
            }
            params.put("goodsComments", goods);
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
