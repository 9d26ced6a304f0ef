/*
 * Reads single values from ly_developer_config.properties in the app assets through SDKTools. Each
 * getter maps to one key: the project id to subpackageId, the channel sort id to channelSortId and
 * the channel id to channelSelf. The class also loads classes by name, returning null when one is
 * missing, and turns a throwable's stack trace into a string.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.ly.sdk.SDKTools;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Values of the developer config in the assets.
 */
public class AssetsUtil {
    private static final String DEVELOPER_CONFIG = "ly_developer_config.properties";

    private static String getConfig(Context context, String key) {
        return SDKTools.getAssetPropConfig(context, DEVELOPER_CONFIG).get(key);
    }

    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getProjectId(Context context) {
        return getConfig(context, "subpackageId");
    }

    public static String getChannelSortId(Context context) {
        return getConfig(context, "channelSortId");
    }

    public static String getChannelId(Context context) {
        return getConfig(context, "channelSelf");
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
