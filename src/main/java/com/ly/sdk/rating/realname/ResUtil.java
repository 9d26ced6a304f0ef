/*
 * Looks up resource ids by type and name with Resources.getIdentifier in the context's package.
 * Each lookup returns 0 when no such resource exists. getStringFromRes then reads the string and
 * throws Resources.NotFoundException for an id that does not exist.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;

/**
 * Resource ids by name in the app's package.
 */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getStringFromRes(Context context, int id) {
        return context.getString(id);
    }
}
