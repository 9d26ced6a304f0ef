/*
 * Static Android helpers: loads a UTF-8 properties file from the app assets into a string map,
 * checks for an active connected network, shows and hides a non-cancelable spinner dialog, and
 * reads this app's version name and code. Version lookups give empty strings when package info
 * can't be read.
 */
package com.ly.sdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    public enum WattingDailogType {
        LOGIN_AUTH, PAY
    }

    /**
     * An absent or unreadable file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetFile) {
        Map<String, String> configs = getAssetPropConfigNormal(context, assetFile);
        return configs == null ? new HashMap<String, String>() : configs;
    }

    /**
     * An absent or unreadable file gives null.
     */
    public static Map<String, String> getAssetPropConfigNormal(Context context, String assetFile) {
        try {
            InputStream in = context.getAssets().open(assetFile);
            Properties prop = new Properties();
            // Reading through a UTF-8 reader lets values hold non-Latin text; Properties.load on
            // the raw stream would decode as ISO-8859-1.
            prop.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            Map<String, String> configs = new HashMap<String, String>();
            // Copies each string key and value into a plain HashMap, so callers get a Map<String,
            // String> and not the Properties object.
            for (String key : prop.stringPropertyNames()) {
                configs.put(key, prop.getProperty(key));
            }
            return configs;
        } catch (Exception e) {
            // Any failure, such as a missing asset, becomes null here; getAssetPropConfig turns
            // that null into an empty map.
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Dialog showProgressTip(Context context, String msg, WattingDailogType type) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // Not cancelable, so the back key can't close it; the caller keeps the returned dialog and
        // passes it to hideProgressTip.
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(Dialog dialog) {
        // A null or already hidden dialog is ignored, so calling this twice does nothing the
        // second time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static String getVerionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode as decimal text, e.g. 12 gives "12"; empty when the package info lookup
        // fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic PackageInfo of this app's own package; any exception gives
            // null, which the callers turn into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
