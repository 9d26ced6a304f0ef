/*
 * Singleton that reads a class name from the SDK params and builds that plugin by reflection. A
 * missing name or any failure is logged and gives null.
 */
package com.ly.sdk.base;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;

/**
 * Creates the channel plugin whose class the SDK params name under "LY_PLUGIN_" + id.
 */
public class PluginFactory {
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int pluginType) {
        // E.g. plugin type 20 reads the key LY_PLUGIN_20.
        String className = LYSDK.getInstance().getSDKParams().getString("LY_PLUGIN_" + pluginType);
        if (className == null) {
            Log.i("LYSDK", "no plugin of type " + pluginType);
            return null;
        }
        try {
            // The class needs a public constructor taking exactly Activity, and LYSDK's context is
            // passed to it; otherwise an exception is caught and null returned.
            return Class.forName(className).getConstructor(Activity.class).newInstance(LYSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("LYSDK", "init plugin " + className + " failed", e);
            return null;
        }
    }
}
