/*
 * Turns a string map into three fields, resultStatus, memo and result, and can pull an
 * out_trade_no value out of the result text. The constructor reads only those three keys.
 * getResultDetail then scans the stored result, so it needs a map that supplied a non-null result.
 */
package com.velnerel.wochu.beans.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 同步返回结果解析后存放的类。
 */
public class PayResult {

    @Override
    public String toString() {
        // Produces resultStatus={a};memo={b};result={c}, and a field that was never set prints as
        // null inside its braces.
        StringBuilder sb = new StringBuilder();
        sb.append("resultStatus=");
        sb.append("{");
        sb.append(resultStatus);
        sb.append("};");
        sb.append("memo=");
        sb.append("{");
        sb.append(memo);
        sb.append("};");
        sb.append("result=");
        sb.append("{");
        sb.append(result);
        sb.append("}");
        return sb.toString();
    }

    public PayResult(Map<String, String> rawResult) {

        // A null map leaves all three fields null, so every getter returns null.
        if (rawResult == null) {
            return;
        }

        // Any other keys are ignored. TextUtils.equals also copes with a null key, which simply
        // matches none of the three.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * These are declared after the constructor but have no initializers, so the values the
     * constructor assigns are kept.
     */
    private String resultStatus;
    private String memo;
    private String result;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    /**
     * 获取返回的out_trade_no值
     */
    public String getResultDetail(){
        // Throws NullPointerException when result is null. If out_trade_no is absent, an empty
        // string is returned.
        int keyIndex = result.indexOf("out_trade_no");
        if (keyIndex < 0) {
            return "";
        }
        int out_trade_noPoint = keyIndex + 12; // 12 是 "out_trade_no" 的长度
        StringBuilder out_trade_no = new StringBuilder();
        for (int i = out_trade_noPoint; i < result.length(); i++) {
            String dotString = result.charAt(i) + "";
            // The first 14 characters after the key, offsets 0 to 13, are skipped whatever they
            // are, quotes included. From offset 14 on, characters are copied until the first
            // double quote or the end of the string. For example, a key at index 8 makes
            // out_trade_noPoint 20, so copying starts at index 34.
            if (dotString.equals("\"") && (i - out_trade_noPoint) > 13)
                break;
            if (!dotString.equals("\"") && (i - out_trade_noPoint) > 13) {
                out_trade_no.append(result.charAt(i));
            }
        }

        return out_trade_no.toString();
    }
}
