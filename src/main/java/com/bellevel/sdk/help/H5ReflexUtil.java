package com.bellevel.sdk.help;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Customer-service entry points found by reflection, so the shell runs with whichever SDK is
 * packed.
 */
public class H5ReflexUtil {
	private static final String CMGE_PLATFORM = "com.ly.sdk.platform.LYPlatform";

	private static Object invoke(String className, String method, Class<?>[] types, Object... args) {
		try {
			Class<?> clazz = Class.forName(className);
			Object target = clazz.getMethod("getInstance").invoke(null);
			Method m = clazz.getMethod(method, types);
			return m.invoke(target, args);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isCanOpenCmgeService() {
		return Boolean.TRUE.equals(invoke(CMGE_PLATFORM, "isCanShowServicer", new Class<?>[0]));
	}

	public static void openCmgeService(Context context) {
		invoke(CMGE_PLATFORM, "showServicer", new Class<?>[]{com.ly.sdk.UserExtraData.class}, (Object) null);
	}

	/**
	 * The JinSi customer service is not in this build.
	 */
	public static boolean isCanOpenJinSiService() {
		return false;
	}

	public static void openJingSiService(Context context) {
	}
}
