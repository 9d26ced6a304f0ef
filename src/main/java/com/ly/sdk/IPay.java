/*
 * Payment plugin contract: a check for optional methods plus one pay call taking PayParams.
 */
package com.ly.sdk;

/**
 * 支付插件
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
