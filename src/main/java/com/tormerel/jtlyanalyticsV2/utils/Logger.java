package com.tormerel.jtlyanalyticsV2.utils;

/**
 * Analytics log with a default tag.
 */
public class Logger extends com.ly.sdk.log.Log {

    public static void e(String msg) {
        e("Point", msg);
    }
}
