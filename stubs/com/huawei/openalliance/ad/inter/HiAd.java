/*
 * Hands out one shared object and ignores the user-info switch.
 */
package com.huawei.openalliance.ad.inter;

import android.app.Activity;

/**
 * Stand-in for the Huawei ads SDK.
 */
public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Activity activity) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
    }
}
