package com.lbwd.runtime;

import android.content.Context;

/**
 * Stand-in for the micro-client (LBWD) host runtime, which this build lacks: it keeps what it is
 * told.
 */
public class LbRuntime {
    public static boolean privacyChecked;
    public static int updateQueries;
    public static int twiceLoads;
    public static boolean resExtracting;

    public static void setPrivacyChecked(boolean checked) {
        privacyChecked = checked;
    }

    public static void queryUpdate() {
        updateQueries++;
    }

    public static void twiceLoad(Context context) {
        twiceLoads++;
    }

    public static void setResExtracting(Context context, boolean extracting) {
        resExtracting = extracting;
    }
}
