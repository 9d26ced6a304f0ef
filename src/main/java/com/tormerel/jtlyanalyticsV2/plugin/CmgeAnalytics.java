/*
 * Lazily created single object whose doCrashReport only writes the crash data's text to the error
 * log under the tag "Point".
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.utils.Log;

/**
 * Crash reports are only logged in this build.
 */
public class CmgeAnalytics {
    private static CmgeAnalytics instance;

    public static CmgeAnalytics getInstance() {
        if (instance == null) {
            instance = new CmgeAnalytics();
        }
        return instance;
    }

    public void doCrashReport(Context context, CrashLogInfoData data) {
        Log.e("Point", "crash report " + data);
    }
}
