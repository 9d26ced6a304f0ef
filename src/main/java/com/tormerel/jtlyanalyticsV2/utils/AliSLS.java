/*
 * Debug-log helpers: one reports whether DebugHelper has debug on, the other forwards a message
 * map to Point.reportCustomLog with fixed strings for its category fields.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

public class AliSLS {

    /**
     * Whether debug logs are reported.
     */
    public static boolean aliYunSls_debug_log() {
        return DebugHelper.getInstance().isDebugOn();
    }

    public static void aliYunSls_debug_log(Context context, HashMap<String, Object> msg) {
        Point.reportCustomLog(context, "log", "utility", "ly_debug_log", "sdkclient", msg);
    }
}
