/*
 * Rewarded video callbacks where onLoaded also hands over the loaded RewardedVideoAd object.
 */
package com.ly.sdk.ad;

public interface IRewardedAdListener {
    void onLoaded(RewardedVideoAd rewardedVideoAd);

    void onShow();

    void onFailed(int errorCode, String msg);

    void onClicked();

    void onClosed();

    void onSkip();

    void onReward(String rewardName, int rewardAmount);
}
