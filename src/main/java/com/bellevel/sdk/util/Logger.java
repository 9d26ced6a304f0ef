/*
 * Writes debug and info logs only when the app's debuggable flag was set at init.
 */
package com.bellevel.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logs only in a debuggable build.
 */
public class Logger {
	/**
	 * False until init runs, so any log before init is dropped.
	 */
	private static boolean debug = false;

	public static void init(Context context) {
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}
}
