package com.pellevo.wochu.net;

import android.content.Context;

import com.google.gson.Gson;
import com.pellevo.wochu.bean.ErrList;

/**
 * Turns the old API's error answers (ErrList) into the text shown to the user.
 */
public class ApiGetErr {

    /** Text for an error code; code 100 is goods out of stock. */
    public static String getCodeStr(String code, Context context) {
        if ("100".equals(code)) return "商品库存不足";
        if ("101".equals(code)) return "商品已下架";
        return "操作失败";
    }

    /** Text for the error answer of a one-item request. */
    public static String UpdateItemErr(Object body, Context context) {
        return UpdateListErr(body, context);
    }

    /** Text for the error answer of a list request: a "U" answer's own text, else its code's. */
    public static String UpdateListErr(Object body, Context context) {
        ErrList err;
        try {
            err = new Gson().fromJson(String.valueOf(body), ErrList.class);
        } catch (RuntimeException e) {
            return getCodeStr(null, context);
        }
        if (err == null) return getCodeStr(null, context);
        if ("U".equals(err.getType()) && err.getContent() != null) return err.getContent();
        return getCodeStr(err.getCode(), context);
    }
}
