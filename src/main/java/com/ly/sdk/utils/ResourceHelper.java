/*
 * Splits a name such as "R.layout.main" on dots and passes the second part as the type and the
 * third as the name to getIdentifier in the context's package. A name with fewer than three parts
 * throws ArrayIndexOutOfBoundsException. An unknown resource gives id 0, on which showTip's
 * Toast.makeText throws Resources.NotFoundException.
 */
package com.ly.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Resources named as "R.type.name".
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static View getView(Activity activity, String name) {
        return activity.findViewById(getIdentifier(activity, name));
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getIdentifier(window.getContext(), name));
    }

    public static void showTip(Activity activity, String name) {
        Toast.makeText(activity, getIdentifier(activity, name), Toast.LENGTH_SHORT).show();
    }
}
