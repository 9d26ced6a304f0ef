/*
 * Process-wide server type text, empty until setSdkServerType replaces it.
 */
package com.tormerel.jtlyanalyticsV2.utils;

public class Config {
    public static String SDKSERVERTYPE = "";

    public static void setSdkServerType(String serverType) {
        SDKSERVERTYPE = serverType;
    }
}
