package com.huawei.openalliance.ad.inter.data;

/**
 * Stand-in for the Huawei ads SDK: the app an ad promotes.
 */
public class AppInfo {
    private final String appName;

    public AppInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
