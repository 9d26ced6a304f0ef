/*
 * Static helpers for device and app facts. The user agent and the first-launch flag live in the
 * private "ly_gutils" SharedPreferences. lastClickTime is static state shared by every isFastClick
 * caller, and toastMsg posts to the main thread through LYSDK. setWebViewUA must run before
 * getWebViewUA can return the WebView agent; until then getWebViewUA falls back to the http.agent
 * system property.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.ly.sdk.LYSDK;
import com.ly.sdk.protocol.WebViewPositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Device and app facts.
 */
public class GUtils {
    private static final String SP_NAME = "ly_gutils";
    private static long lastClickTime = -1;

    public static void setWebViewUA(Context context) {
        String ua;
        try {
            // getDefaultUserAgent can throw, in which case the JVM's http.agent value is stored
            // instead.
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        sp(context).edit().putString("webview_ua", ua).apply();
    }

    public static String getWebViewUA(Context context) {
        String ua = sp(context).getString("webview_ua", "");
        return ua.length() > 0 ? ua : System.getProperty("http.agent");
    }

    /**
     * False when called again within a second of the last accepted call.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // -1 marks that no call has been accepted yet, and elapsedRealtime ignores wall-clock
        // changes. After a call accepted at 4500 ms, a call at 5000 returns false and keeps 4500,
        // and a call at 5600 returns true.
        if (lastClickTime >= 0 && now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * display_mode 0 follows the game, 1 is portrait, any other value landscape.
     */
    public static WebViewPositionBean setDisplayModeValue(String url) {
        // The query form is tried first; otherwise the path form is read by the regex.
        // "h/p?display_mode=1" gives (1, 1) and ".../display_mode/2/x" gives (2, 0). With neither
        // form present, replaceAll leaves the whole URL, parseInt fails and null is returned.
        String value = Uri.parse(url).getQueryParameter("display_mode");
        if (value == null) {
            value = url.replaceAll(".*display_mode/([0-9]+).*", "$1");
        }
        int mode;
        try {
            mode = Integer.parseInt(value);
        } catch (Exception e) {
            return null;
        }
        return new WebViewPositionBean(mode, mode == 1 ? 1 : 0);
    }

    public static String getDeviceID(Context context) {
        return Installation.id(context);
    }

    public static List<String> getPkgList(Context context, boolean withoutSystem) {
        List<String> list = new ArrayList<String>();
        // A package counts as system only when its applicationInfo has FLAG_SYSTEM; when
        // withoutSystem is false, every installed package is listed.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!withoutSystem || !system) {
                list.add(info.packageName);
            }
        }
        return list;
    }

    public static String getPhoneMod(Context context) {
        return Build.MODEL;
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Null when there is no connectivity service or no active network.
        return info == null ? null : info.getTypeName();
    }

    public static void toastMsg(final String msg) {
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LYSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getAppSignatureMD5(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed, taken from its hex character form; no signatures
            // or any lookup error gives an empty string.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return EncryptUtils.md5(signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCurrentImsi(Context context) {
        try {
            // A missing phone permission throws SecurityException, which is caught and returns an
            // empty string; the platform call itself may also return null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only on the first call after install.
     */
    public static boolean isFirstLaunch(Context context) {
        // apply() updates the in-memory preferences at once, so a second call returns false even
        // before the write reaches disk.
        boolean first = sp(context).getBoolean("first_launch", true);
        if (first) {
            sp(context).edit().putBoolean("first_launch", false).apply();
        }
        return first;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
