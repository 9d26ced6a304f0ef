/*
 * Places an order at the middle platform, then pays it through the channel pay plugin. mpPay fills
 * the device id and package name into params on the caller's thread and fetches the order with
 * LYProxy.getOrder on a new thread. It then hands the result to the main thread, where payOrder
 * reads orderID and extension from the result data and calls the plugin's pay. Any failure,
 * including a missing plugin, ends in onResult(11, ...).
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.MPPayParams;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.LyResult;

import org.json.JSONObject;

/**
 * 中台下单支付：orders at the given middle platform, then pays with the channel's pay plugin.
 */
public class MPPay {
    private static MPPay instance;

    public static MPPay getInstance() {
        if (instance == null) {
            instance = new MPPay();
        }
        return instance;
    }

    public void mpPay(final MPPayParams params, final String baseUrl) {
        params.setDeviceId(GUtils.getDeviceID(LYSDK.getInstance().getContext()));
        params.setPackageName(LYSDK.getInstance().getContext().getPackageName());
        new Thread() {
            @Override
            public void run() {
                final LyResult result = LYProxy.getOrder(params, baseUrl);
                LYSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        payOrder(params, result);
                    }
                });
            }
        }.start();
    }

    private void payOrder(MPPayParams params, LyResult result) {
        IPay payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        try {
            // Only a result with state 1 and a loaded plugin goes on to pay, and success returns
            // early. A missing orderID throws a JSONException that is caught, so it falls through
            // to the same failure result as a bad state.
            if (result != null && result.getState() == 1 && payPlugin != null) {
                JSONObject data = new JSONObject(result.getData());
                params.setOrderID(data.getString("orderID"));
                params.setExtAppData(data.optString("extension"));
                payPlugin.pay(params);
                return;
            }
        } catch (Exception e) {
            Log.e("LYSDK", "mpPay failed", e);
        }
        LYSDK.getInstance().onResult(11, "sdk pay failed.");
    }
}
