// Stand-in for the TalkingData Ad Tracking SDK (com.tendcloud.appcpa.TalkingDataAppCpa), which no
// registry serves. Every call is accepted and dropped; nothing is sent.
package com.tendcloud.appcpa;

import android.content.Context;

public final class TalkingDataAppCpa {

    private TalkingDataAppCpa() {
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onLogin(String accountId) {
    }

    public static void onRegister(String accountId) {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currencyType,
                                      String payType) {
    }

    public static void onCustEvent3() {
    }

    public static void onCustEvent4() {
    }

    public static void onCustEvent5() {
    }

    public static void onCustEvent6() {
    }
}
