/*
 * Callbacks for showing a rewarded video, adding onReward with the reward's name and amount.
 */
package com.ly.sdk.ad;

public interface IRewardVideoAdListener {
    void onShow();

    void onLoaded();

    void onFailed(int errorCode, String msg);

    void onClicked();

    void onClosed();

    void onSkip();

    void onReward(String rewardName, int rewardAmount);
}
