package com.ly.sdk;

/**
 * 中台下单支付参数
 */
public class MPPayParams extends PayParams {
}
