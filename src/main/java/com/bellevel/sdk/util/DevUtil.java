/*
 * Produces a device identifier: getImeiAndroidId prefers the telephony device id and falls back to
 * the Settings ANDROID_ID when that is empty.
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DevUtil {

	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * "" when the phone state may not be read.
	 */
	public static String getImei(Context context) {
		if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		// Without this catch, a SecurityException from getDeviceId would escape; it is raised on
		// newer Android even when READ_PHONE_STATE is granted, and here any failure gives the same
		// empty result as a missing grant.
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getImeiAndroidId(Context context) {
		String imei = getImei(context);
		// Both null and empty IMEI fall back; the ANDROID_ID lookup can itself return null.
		return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
	}
}
