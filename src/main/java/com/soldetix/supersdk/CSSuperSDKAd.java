/*
 * Ad bridge that hands native and reward-video requests to singleton implementations. The
 * constructor stores the activity and calls ParamsTools.getSDKParams before any ad call arrives.
 * loadRewardVideoAd passes that stored activity on, while showRewardVideoAd passes no activity.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldetix.supersdk.implement.NativeAdImplType;
import com.soldetix.supersdk.implement.RewardVideoAdImpl;
import com.ly.sdk.IAd;
import com.ly.sdk.ad.IAdListener;
import com.ly.sdk.ad.INativeAdListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;
import com.ly.sdk.ad.NativeAdData;
import com.ly.sdk.log.Log;

import java.util.List;

/**
 * Ad entry point. Only the reward-video and native calls do anything; every other method here is
 * empty.
 */
public class CSSuperSDKAd implements IAd {

    private final static String TAG = "LYSDK_AD";
    private Activity context;

    public CSSuperSDKAd(Activity activity) {
        this.context = activity;

        ParamsTools.getSDKParams(activity);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any name, so callers cannot use this check to skip calls that have no
        // effect here.
        return true;
    }

    @Override
    public void showBannerAd(int position, IAdListener listener) {
    }

    @Override
    public void showBannerAd(ViewGroup viewGroup, IAdListener listener) {
    }

    @Override
    public void hideBannerAd() {

    }

    @Override
    public void showSplashAd(IAdListener listener) {

    }

    @Override
    public void showPopupAd(IAdListener listener) {

    }

    @Override
    public void showVideoAd(IAdListener listener) {
    }

    @Override
    public void showNativeAd(Activity activity, int type, int x, int y, int w, int h, IAdListener listener) {
        // Position, size and listener are passed to the singleton unchanged.
        NativeAdImplType.getInstance().loadAd(activity, type, x, y, w, h, listener);
    }

    @Override
    public void hideNativeAd(Activity activity, int type) {
        // Only the singleton's hideNativeAd runs; the activity and type are not passed on.
        NativeAdImplType.getInstance().hideNativeAd();
    }

    @Override
    public void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener) {
        Log.d(TAG, "showRewardVideoAd");
        // Unlike the load call, no activity is passed here.
        RewardVideoAdImpl.getInstance().playRewordAd(itemName, itemNum, listener);
    }

    @Override
    public void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener) {
        Log.d(TAG, "loadRewardVideoAd");
        // Uses the activity saved at construction, not one supplied by the caller.
        RewardVideoAdImpl.getInstance().loadRewardVideoAd(context, itemName, itemNum, listener);
    }

    @Override
    public void loadNativeAd(Activity activity, INativeAdListener listener) {

    }

    @Override
    public boolean bindAdToView(Activity activity, NativeAdData nativeAdData, ViewGroup adContainer, List<View> clickableViews, View closeView, IAdListener listener) {
        // Always reports that no ad was bound.
        return false;
    }
}
