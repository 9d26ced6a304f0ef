/*
 * One-method callback that returns a token string when asked.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

public interface AliyunSLSTokenProxy {
    String getToken();
}
