/*
 * Holds a server order's id, product id and extension, all set in the constructor; getOrder
 * returns the order id.
 */
package com.ly.sdk.verify;

/**
 * 服务器订单
 */
public class UOrder {
    private String orderID;
    private String productId;
    private String extension;

    public UOrder(String orderID, String productId, String extension) {
        this.orderID = orderID;
        this.productId = productId;
        this.extension = extension;
    }

    public String getOrder() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }
}
