// Stand-in for the pay-result holder of the Alipay Cordova pay plugin
// (com.opensource.pay.cordova.alipay), which no registry serves. It parses the string that
// PayTask.pay answers, resultStatus={...};memo={...};result={...}, and carries the order number and
// amount the app attaches for its reports.
package com.opensource.pay.cordova.alipay;

public class Result {

    /** e.g. "9000" paid, "8000" waiting for confirmation, "6001" cancelled; "" when absent. */
    public String resultStatus = "";
    public String memo = "";
    public String result = "";

    private String orderSn;
    /** Amount in fen (cents). */
    private int ammount;

    /**
     * @param rawResult the string PayTask.pay returned; null or missing parts stay ""
     */
    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /**
     * The text of key={...} in raw: from after "key={" to the next "};" (or the last "}" for the
     * final part), so values may hold ';' or '}' themselves.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        int from = start + prefix.length();
        int end = raw.indexOf("};", from);
        if (end < 0) {
            end = raw.lastIndexOf("}");
        }
        if (end < from) {
            return "";
        }
        return raw.substring(from, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getAmmount() {
        return ammount;
    }

    public void setAmmount(int ammount) {
        this.ammount = ammount;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
