/*
 * Singleton that forwards privacy consent, update checks, a second load and the
 * resource-extracting flag to static LbRuntime calls.
 */
package com.ly.sdk.plugin;

import android.content.Context;

import com.lbwd.runtime.LbRuntime;

/**
 * 微端（LBWD）运行时调用
 */
public class LYLb {
    private static LYLb instance;

    public static LYLb getInstance() {
        if (instance == null) {
            instance = new LYLb();
        }
        return instance;
    }

    public void setPrivacyChecked() {
        // Always passes true; nothing here withdraws consent.
        LbRuntime.setPrivacyChecked(true);
    }

    public void queryUpdate() {
        LbRuntime.queryUpdate();
    }

    public void lbTwiceLoad(Context context) {
        LbRuntime.twiceLoad(context);
    }

    public void lbSetResExtracting(Context context, boolean isExtracting) {
        LbRuntime.setResExtracting(context, isExtracting);
    }
}
