/*
 * postActivationReport checks a private SharedPreferences flag and, when unset, builds app,
 * channel, device and package params, signs them with the app key, and posts them on a new thread
 * to the server's activation path. The flag is written only when the JSON answer has state 1, so a
 * failed or rejected post is sent again on a later call.
 */
package com.ly.sdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.MapsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the install to the SDK server once; a stored flag remembers that it was accepted.
 */
public class ActivationReportTool {
    private static final String SP_NAME = "ly_activation";
    private static final String REPORTED = "reported";
    private final Context context;

    private ActivationReportTool(Context context) {
        this.context = context;
    }

    public static ActivationReportTool getInstance(Context context) {
        // Each call builds a new object; no state beyond the context is kept between calls.
        return new ActivationReportTool(context);
    }

    public void postActivationReport() {
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(REPORTED, false)) {
            return;
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("appID", "" + LYSDK.getInstance().getAppID());
        params.put("channelID", "" + LYSDK.getInstance().getCurrChannelself());
        params.put("deviceID", GUtils.getDeviceID(context));
        params.put("packageName", context.getPackageName());
        // The sign is computed over the four params before it is added, so it does not cover
        // itself.
        params.put("sign", MapsUtils.sign(params, LYSDK.getInstance().getAppKey()));
        new Thread() {
            @Override
            public void run() {
                String result = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/user/activation", params);
                try {
                    // A null result or a missing state, which optInt reads as 0, leaves the flag
                    // unset; unparsable JSON is logged.
                    if (result != null && new JSONObject(result).optInt("state") == 1) {
                        sp.edit().putBoolean(REPORTED, true).apply();
                    }
                } catch (Exception e) {
                    Log.e("LYSDK", "activation report failed", e);
                }
            }
        }.start();
    }
}
