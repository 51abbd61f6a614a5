/*
 * Stand-in for the account SDK's order.
 */
package com.torrora.android.sdk.bean;

public class QGOrderInfo {
    private String productOrderId;
    private String qkOrderNo;
    private String orderSubject;
    private String goodsId;
    private double amount;
    private String suggestCurrency;
    private String extrasParams;
    private int payType;

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getQkOrderNo() {
        return qkOrderNo;
    }

    public void setQkOrderNo(String qkOrderNo) {
        this.qkOrderNo = qkOrderNo;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    /**
     * The payment channel that handles the order.
     */
    public void changeType(int payType) {
        this.payType = payType;
    }

    /**
     * "inapp": the game sells one-time products, no subscriptions.
     */
    public String getSkuType() {
        return "inapp";
    }
}
