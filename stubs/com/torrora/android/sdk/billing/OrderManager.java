/*
 * Stand-in for the account SDK's order store: the order being paid and the orders waiting for
 * delivery, by the SDK's order number.
 */
package com.torrora.android.sdk.billing;

import com.torrora.android.sdk.bean.QGOrderInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrderManager {
    private static final OrderManager instance = new OrderManager();
    private final Map<String, QGOrderInfo> orders = new HashMap<>();
    private final Set<String> cachedOrders = new HashSet<>();
    private QGOrderInfo orderInfo;

    public static OrderManager getInstance() {
        return instance;
    }

    public QGOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(QGOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderSku() {
        return orderInfo.getGoodsId();
    }

    public void cacheOrder(String qkOrderNo) {
        orders.putIfAbsent(qkOrderNo, orderInfo);
        cachedOrders.add(qkOrderNo);
    }

    public boolean isCached(String qkOrderNo) {
        return cachedOrders.contains(qkOrderNo);
    }

    public QGOrderInfo getOrderInfo(String qkOrderNo) {
        return orders.get(qkOrderNo);
    }

    public void removeOrderInfo(QGOrderInfo info) {
        orders.values().remove(info);
    }

    public void removeCachedOrder(String qkOrderNo) {
        cachedOrders.remove(qkOrderNo);
    }
}
