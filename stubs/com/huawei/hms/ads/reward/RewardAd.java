package com.huawei.hms.ads.reward;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the Huawei ads SDK: a reward ad loads when its slot id is set and fails with
 * code 3 when empty; showing it opens, rewards and closes.
 */
public class RewardAd {
    private static final int AD_PARAM_INNER = 3;
    private final String slotId;
    private boolean loaded;

    public RewardAd(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        if (slotId == null || slotId.isEmpty()) {
            listener.onRewardAdFailedToLoad(AD_PARAM_INNER);
            return;
        }
        loaded = true;
        listener.onRewardedLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }
}
