package com.lbwd.runtime;

import android.content.Context;

/**
 * Stand-in for the micro-client (LBWD) host runtime, which this build lacks: it keeps the loads
 * and the extracting flag that it is told.
 */
public class LbRuntime {
    public static int twiceLoads;
    public static boolean resExtracting;

    public static void setPrivacyChecked(boolean checked) {
    }

    public static void queryUpdate() {
    }

    public static void twiceLoad(Context context) {
        twiceLoads++;
    }

    public static void setResExtracting(Context context, boolean extracting) {
        resExtracting = extracting;
    }
}
