/*
 * Application lifecycle hooks for the proxy application; only attaching the base context does
 * anything, and it logs an entry marker.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.content.res.Configuration;

import com.ly.sdk.IApplicationListener;
import com.ly.sdk.log.Log;

public class CSSuperSDKApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.d("LYSDK", "initEntry>>>");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyTerminate() {
    }
}
