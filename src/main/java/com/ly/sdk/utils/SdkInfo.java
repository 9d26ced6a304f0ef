package com.ly.sdk.utils;

/**
 * SDK的信息
 */
public class SdkInfo {
    /**
     * SDK版本号
     */
    public static int sdkVersionCode = 135;

    /**
     * SDK版本名称
     */
    public static String sdkVersionName = "1.3.5";

    /**
     * SDK构建版本号
     */
    public static String SDK_BUILD_VERSION = "202402271451";
}
