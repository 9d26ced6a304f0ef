/*
 * Gives a channel's extra key-value data for placing an order.
 */
package com.ly.sdk;

import java.util.Map;

/**
 * 渠道下单附加信息
 */
public interface IOrder {
    Map<String, Object> orderExInfo();
}
