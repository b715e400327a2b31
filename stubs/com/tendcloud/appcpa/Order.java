// Stand-in for the TalkingData Ad Tracking SDK's order record (com.tendcloud.appcpa.Order), which no
// registry serves. It only holds what the app puts in; TalkingDataAppCpa drops it.
package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.List;

public class Order {

    private final String orderId;
    private final int total;
    private final String currencyType;
    private final List<Object[]> items = new ArrayList<>();

    private Order(String orderId, int total, String currencyType) {
        this.orderId = orderId;
        this.total = total;
        this.currencyType = currencyType;
    }

    /** @param total amount in the currency's smallest unit (fen for "CNY") */
    public static Order createOrder(String orderId, int total, String currencyType) {
        return new Order(orderId, total, currencyType);
    }

    /** Adds one line: name, category, unit price (smallest unit) and count. */
    public Order addItem(String name, String category, int unitPrice, int amount) {
        items.add(new Object[]{name, category, unitPrice, amount});
        return this;
    }
}
