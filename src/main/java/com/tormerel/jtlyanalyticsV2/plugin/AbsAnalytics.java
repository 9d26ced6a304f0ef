/*
 * Sets out what each analytics plugin implements: init, pause and resume, and the login, register,
 * order, payment, role and custom events. It also gives the shared reads of the developer config.
 * isEnable needs both isSupport and isTurnoff to be true, so a plugin whose isSupport is false
 * stays off whatever the config says.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;

import com.ly.sdk.SDKTools;

import java.util.HashMap;

/**
 * Base of the analytics plugins. A plugin is enabled when its SDK is present and its config
 * switch is on.
 */
public abstract class AbsAnalytics {
    private static final String DEVELOPER_CONFIG = "ly_developer_config.properties";

    public abstract boolean isSupport();

    public abstract boolean isTurnoff(Context context);

    public abstract String getAnalyticsPluginName();

    protected abstract String getSimpleName();

    public abstract void init(Context context);

    public abstract void onPause(Activity context);

    public abstract void onResume(Activity context);

    public abstract void loginPoint(Context context, String userId);

    public abstract void registPoint(Context context, String registType);

    public abstract void preOrder(Context context, HashMap<String, Object> data);

    public abstract void payPoint(Context context, HashMap<String, Object> data);

    public abstract void doPointRole(Context context, String roleUpdateAction, HashMap<String, Object> roleData);

    public abstract void doCustomizeEvent(Context context, String actionType, HashMap<String, Object> data);

    public boolean isEnable(Context context) {
        return isSupport() && isTurnoff(context);
    }

    public String getParams(Context context, String key) {
        return SDKTools.getAssetPropConfig(context, DEVELOPER_CONFIG).get(key);
    }

    public boolean getConfigParamsEnable(Context context, String key) {
        // Only the exact text "true" enables a switch; "TRUE", "yes" or a missing key all count as
        // off.
        return "true".equals(getParams(context, key));
    }
}
