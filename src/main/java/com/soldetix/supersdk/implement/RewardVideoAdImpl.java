/*
 * Loads and shows a rewarded video ad through a single shared instance. loadRewardVideoAd must
 * come first: it stores the activity, builds a new RewardAd from the reward position id in
 * ParamsTools and requests an ad, reporting the outcome to the load listener. playRewordAd then
 * shows the loaded ad on that stored activity and forwards open, close, failure and reward events
 * to the listener passed to it.
 */
package com.soldetix.supersdk.implement;

import android.app.Activity;
import android.util.Log;

import com.soldetix.supersdk.ParamsTools;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.ly.sdk.ad.IRewardVideoAdListener;
import com.ly.sdk.ad.IRewardedAdListener;

/**
 * 激励视频广告
 */
public class RewardVideoAdImpl {

    private final static String TAG = "LYSDK_AD";

    /**
     * Created lazily by getInstance; the shared instance keeps the last loaded ad and activity
     * between the load and play calls.
     */
    private static RewardVideoAdImpl instance;

    private static String AD_ID = "testx9dtjwj8hp";
    private RewardAd rewardAd;
    private Activity mActivity;
    private IRewardedAdListener mAdListener;
    private IRewardVideoAdListener playAdListener;

    private RewardVideoAdImpl() {
    }

    //单例模式
    public static RewardVideoAdImpl getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdImpl();
        }
        return instance;
    }


    public void loadRewardVideoAd(Activity activity, String itemName, int itemNum, IRewardedAdListener adListener) {
        mActivity = activity;
        AD_ID = ParamsTools.REWARD_VIDEO_POS_ID;
        // A fresh RewardAd replaces any earlier one on every call, so a play call targets the most
        // recent load.
        rewardAd = new RewardAd(mActivity, AD_ID);
        mAdListener = adListener;
        Log.i(TAG, "AD_ID = " + AD_ID);
        // 激励广告监听加载
        RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                Log.d(TAG, "on rewarded video ad loaded");
                // The callback reads the mAdListener field when it runs, so if load is called
                // again before this ad finishes loading, its result goes to the newer listener.
                mAdListener.onLoaded(null);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.d(TAG, "on reward video ad failed to load: " + errorCode);
                mAdListener.onFailed(errorCode, "on reward ad failed to load");
            }
        };

        rewardAd.loadAd(new AdParam.Builder().build(), listener);
    }

    /**
     * Only this call's listener receives show callbacks, even when a later call shows another ad.
     * itemName, itemNum and adListener are final so the anonymous listener can capture them.
     */
    public void playRewordAd(final String itemName, final int itemNum, final IRewardVideoAdListener adListener) {
        playAdListener = adListener;
        // Without a prior load there is no ad, and the method returns without calling the
        // listener; it is just as silent when the ad has not finished loading.
        if (rewardAd == null) {
            return;
        }
        // 激励广告开关事件回调接口
        if (rewardAd.isLoaded()) {
            rewardAd.show(mActivity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    super.onRewardAdClosed();
                    Log.d(TAG, "on reward video ad closed");
                    adListener.onClosed();
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    super.onRewardAdFailedToShow(errorCode);
                    Log.e(TAG, "on reward video ad failed to show");
                    adListener.onFailed(errorCode, "onRewardAdFailedToShow");
                }

                @Override
                public void onRewardAdOpened() {
                    super.onRewardAdOpened();
                    Log.d(TAG, "on reward video ad opened");
                    adListener.onShow();
                }

                @Override
                public void onRewarded(Reward reward) {
                    super.onRewarded(reward);
                    Log.d(TAG, "on reward video ad rewarded");
                    // The item name and count given to this play call are passed back unchanged as
                    // the reward.
                    adListener.onReward(itemName,itemNum);
                }
            });
        }
    }
}
