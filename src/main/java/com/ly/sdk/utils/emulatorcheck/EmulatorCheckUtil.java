/*
 * readSysProperty clears the shared reasons list and checks five Build fields case-insensitively
 * for known substrings. It records "field=value" for each field with a hit, and when any were
 * found it passes the list's text to the callback and returns true. A null callback only skips the
 * notice.
 */
package com.ly.sdk.utils.emulatorcheck;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟器检测：读取 Build 信息，命中的原因保存在 reasons 中
 */
public class EmulatorCheckUtil {
    /**
     * Public and static, so every caller sees the same list, and each readSysProperty call
     * replaces its contents.
     */
    public static List<String> reasons = new ArrayList<String>();
    private static EmulatorCheckUtil instance;

    public static EmulatorCheckUtil getSingleInstance() {
        if (instance == null) {
            instance = new EmulatorCheckUtil();
        }
        return instance;
    }

    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        reasons.clear();
        check("fingerprint", Build.FINGERPRINT, "generic", "unknown", "robolectric");
        check("model", Build.MODEL, "emulator", "android sdk built for", "robolectric");
        check("manufacturer", Build.MANUFACTURER, "genymotion", "unknown");
        check("hardware", Build.HARDWARE, "goldfish", "ranchu", "vbox86", "robolectric");
        check("product", Build.PRODUCT, "sdk", "vbox86p", "robolectric");
        if (reasons.isEmpty()) {
            return false;
        }
        if (callback != null) {
            callback.findEmulator(reasons.toString());
        }
        return true;
    }

    private void check(String name, String value, String... marks) {
        // Only the value is lower-cased, so every mark must be lowercase; a null value reads as
        // empty and matches nothing. Each field adds at most one reason, for example MODEL
        // "Android SDK built for x86" adds "model=Android SDK built for x86".
        String lower = value == null ? "" : value.toLowerCase();
        for (String mark : marks) {
            if (lower.contains(mark)) {
                reasons.add(name + "=" + value);
                return;
            }
        }
    }
}
