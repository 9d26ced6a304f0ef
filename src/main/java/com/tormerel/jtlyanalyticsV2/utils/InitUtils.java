/*
 * Static device helpers for the analytics layer. Most of them pass straight through to GUtils, the
 * channel ids come from AssetsUtil, and the session id is made here.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.ly.sdk.utils.GUtils;

import java.util.UUID;

/**
 * Device facts for the default data proxy.
 */
public class InitUtils {
    /**
     * Kept for the life of the process, so every caller gets the same value.
     */
    private static String sessionId;

    public static String getCurrentImei(Context context) {
        return GUtils.getCurrentImei(context);
    }

    public static String getCurrentImsi(Context context) {
        return GUtils.getCurrentImsi(context);
    }

    public static String getWebViewUA(Context context) {
        return GUtils.getWebViewUA(context);
    }

    public static void setWebViewUA(Context context) {
        GUtils.setWebViewUA(context);
    }

    public static String getNetworkTypeName(Context context) {
        return GUtils.getNetworkTypeName(context);
    }

    public static String getPhoneMod(Context context) {
        return GUtils.getPhoneMod(context);
    }

    public static String getAndroidId(Context context) {
        return GUtils.getAndroidId(context);
    }

    /**
     * One session id per process.
     */
    public static synchronized String getSessionId(Context context) {
        // Because the method is synchronized, two first callers on different threads get one
        // random UUID and not two different ones.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public static String getChannelSortId(Context context) {
        return AssetsUtil.getChannelSortId(context);
    }

    public static String getChannelId(Context context) {
        return AssetsUtil.getChannelId(context);
    }
}
