/*
 * Holds one order to pay. goods_id is not a constructor argument and stays null until setGoods_id
 * is called.
 */
package com.dalmeza.domain;

/**
 * An order to pay; price is in cents.
 */
public class YYWOrder {
    public String orderId;
    public String goodName;
    public long price;
    public String extInfo;
    public String goods_id;

    public YYWOrder(String orderId, String goodName, long price, String extInfo) {
        this.orderId = orderId;
        this.goodName = goodName;
        this.price = price;
        this.extInfo = extInfo;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
