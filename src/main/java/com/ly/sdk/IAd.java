/*
 * Contract for a channel ad plugin. It covers banner, splash, popup, plain video, reward video and
 * native ads, and each reports back through a listener.
 */
package com.ly.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.INativeAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.NativeAdData;

import java.util.List;

/**
 * 广告插件
 */
public interface IAd {
    boolean isSupportMethod(String methodName);

    void showBannerAd(int position, IAdListener listener);

    /**
     * Overload that places the banner in a container the caller supplies instead of at a position
     * code.
     */
    void showBannerAd(ViewGroup viewGroup, IAdListener listener);

    void hideBannerAd();

    void showSplashAd(IAdListener listener);

    void showPopupAd(IAdListener listener);

    void showVideoAd(IAdListener listener);

    void showNativeAd(Activity activity, int type, int x, int y, int w, int h, IAdListener listener);

    void hideNativeAd(Activity activity, int type);

    void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener);

    /**
     * Loading and showing a reward video are separate calls with different listener types.
     */
    void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener);

    void loadNativeAd(Activity activity, INativeAdListener listener);

    /**
     * A native ad is loaded as data first. Binding then attaches it to the caller's container and
     * names which views take clicks and which view closes it.
     */
    boolean bindAdToView(Activity activity, NativeAdData nativeAdData, ViewGroup adContainer, List<View> clickableViews, View closeView, IAdListener listener);
}
