/*
 * Singleton facade over the ad plugin: init asks PluginFactory for plugin type 20 and keeps the
 * result. Each show, hide or load method first checks that the plugin exists and reports that
 * method's name as supported. When either check fails, the call returns silently and no listener
 * callback fires, so nothing happens until init has run with a configured plugin.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.IAd;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.base.PluginFactory;

/**
 * 广告插件，插件 id 20。Each call reaches the plugin when it is loaded and supports it.
 */
public class LYAd {
    private static LYAd instance;
    /**
     * Null until init runs, and still null when no plugin class is configured or its construction
     * failed.
     */
    private IAd adPlugin;

    private LYAd() {
    }

    public static LYAd getInstance() {
        if (instance == null) {
            instance = new LYAd();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException if the configured class does not implement IAd.
        adPlugin = (IAd) PluginFactory.getInstance().initPlugin(20);
    }

    private boolean isSupport(String method) {
        // The strings passed in must match the plugin's own method names exactly, e.g.
        // "showBannerAd".
        return adPlugin != null && adPlugin.isSupportMethod(method);
    }

    public void showBannerAd(int position, IAdListener listener) {
        if (isSupport("showBannerAd")) {
            adPlugin.showBannerAd(position, listener);
        }
    }

    public void hideBannerAd() {
        if (isSupport("hideBannerAd")) {
            adPlugin.hideBannerAd();
        }
    }

    public void showNativeAd(Activity activity, int type, int x, int y, int w, int h, IAdListener listener) {
        if (isSupport("showNativeAd")) {
            adPlugin.showNativeAd(activity, type, x, y, w, h, listener);
        }
    }

    public void hideNativeAd(Activity activity, int type) {
        if (isSupport("hideNativeAd")) {
            adPlugin.hideNativeAd(activity, type);
        }
    }

    public void showPopupAd(IAdListener listener) {
        if (isSupport("showPopupAd")) {
            adPlugin.showPopupAd(listener);
        }
    }

    public void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener) {
        if (isSupport("loadRewardVideoAd")) {
            adPlugin.loadRewardVideoAd(itemName, itemNum, listener);
        }
    }

    public void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener) {
        if (isSupport("showRewardVideoAd")) {
            adPlugin.showRewardVideoAd(itemName, itemNum, listener);
        }
    }
}
