/*
 * Thin static wrappers that read and write single string, boolean and int values in a named
 * SharedPreferences file opened in private mode. Writes use apply, so memory updates at once while
 * the disk write happens in the background.
 */
package com.soldetix.supersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static SharedPreferences getSharedPreferences(Context context, String xmlFileName) {
        return context.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
    }

    public static void saveValueToXML(Context context, String xmlName, String key, String value) {
        SharedPreferences spf = getSharedPreferences(context, xmlName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void saveValueToXML(Context context, String xmlName, String key, boolean value) {
        SharedPreferences spf = getSharedPreferences(context, xmlName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void saveIntValueToXML(Context context, String xmlName, String key, int value) {
        SharedPreferences spf = getSharedPreferences(context, xmlName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getIntValueFormXML(Context context, String xmlName, String key) {
        SharedPreferences spf = getSharedPreferences(context, xmlName);
        // A missing key returns Integer.MIN_VALUE, so callers can tell absent from any stored
        // value except that one.
        return spf.getInt(key, Integer.MIN_VALUE);
    }

    public static String getStringValueFormXML(Context context, String xmlName, String key) {
        SharedPreferences spf = getSharedPreferences(context, xmlName);
        // A missing key reads as the empty string, which callers cannot tell apart from a stored
        // empty value.
        return spf.getString(key, "");
    }

    public static boolean getBooleanValueFormXML(Context context, String xmlName, String key) {
        SharedPreferences spf = getSharedPreferences(context, xmlName);
        // A missing key reads as false.
        return spf.getBoolean(key, false);
    }

}
