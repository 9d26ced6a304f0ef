package com.tormerel.jtlyanalyticsV2.utils;

/**
 * Analytics log, the same as the SDK's.
 */
public class Log extends com.ly.sdk.log.Log {
}
