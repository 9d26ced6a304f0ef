package com.huawei.hms.ads.reward;

/**
 * Stand-in for the Huawei ads SDK.
 */
public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
